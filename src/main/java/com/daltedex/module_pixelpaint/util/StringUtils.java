/*
 * Treats null, and any text that trim reduces to nothing such as "   ", as empty.
 */
package com.daltedex.module_pixelpaint.util;

public class StringUtils {

    public static boolean isEmptyOrNullStr(String s) {
        return s == null || s.trim().length() == 0;
    }
}
