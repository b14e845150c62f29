/*
 * Formats times for display with US locale digits.
 */
package com.daltedex.module_idiomhero.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

    /** A game time in ms as mm:ss, e.g. 90000 gives "01:30". */
    public static String getTimerTextForGame(long millis) {
        long sec = millis / 1000;
        // Minutes are not wrapped into hours: 3,723,000 ms gives "62:03".
        return String.format(Locale.US, "%02d:%02d", sec / 60, sec % 60);
    }

    public static String formatDate(long time, String pattern) {
        // Uses the device's default time zone.
        return new SimpleDateFormat(pattern, Locale.US).format(new Date(time));
    }
}
