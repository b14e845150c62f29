package com.daltedex.smartdialer.utils;

/**
 * Debug switches; both off in a release build.
 */
public class DebugUtil {
    public static boolean isdebug = false;
    public static boolean debugserver = false;
}
