/*
 * Turns epoch milliseconds into a yyyyMMdd day string, in the default time zone with US-locale
 * digits.
 */
package com.daltedex.smartdialer.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateAndTimeUtil {

    /** The day of time, as yyyyMMdd. */
    public static String getDate(long time) {
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date(time));
    }
}
