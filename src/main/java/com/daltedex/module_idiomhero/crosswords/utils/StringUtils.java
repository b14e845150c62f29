/*
 * True for null, empty, or the literal text "null".
 */
package com.daltedex.module_idiomhero.crosswords.utils;

public class StringUtils {

    public static boolean isEmptyOrNullStr(String s) {
        return s == null || s.length() == 0 || "null".equals(s);
    }
}
