/*
 * Thin wrappers over android.util.Log that format the message with String.format only when
 * arguments are passed. With no arguments the message is logged as is, so a '%' in it is not read
 * as a format code. The Class overload uses the simple class name as the tag.
 */
package com.daltedex.base.tplog;

import android.util.Log;

/**
 * The app's log. A message with arguments is a String.format pattern.
 */
public class TLog {

    public static void i(String tag, String msg, Object... args) {
        Log.i(tag, format(msg, args));
    }

    public static void i(Class<?> cls, String msg, Object... args) {
        Log.i(cls.getSimpleName(), format(msg, args));
    }

    public static void d(String tag, String msg, Object... args) {
        Log.d(tag, format(msg, args));
    }

    public static void e(String tag, String msg, Object... args) {
        Log.e(tag, format(msg, args));
    }

    public static void printStackTrace(Throwable t) {
        Log.e("TLog", Log.getStackTraceString(t));
    }

    /**
     * Both a null and an empty args array count as no arguments.
     */
    private static String format(String msg, Object... args) {
        return args == null || args.length == 0 ? msg : String.format(msg, args);
    }
}
