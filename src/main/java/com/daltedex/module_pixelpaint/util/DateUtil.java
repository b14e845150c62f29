package com.daltedex.module_pixelpaint.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateUtil {

    /**
     * Formats ms with pattern in UTC, so a duration such as 160000 ms reads "02:40" with "mm:ss".
     */
    public static String formatDate(long ms, String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(ms));
    }
}
