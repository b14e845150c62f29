package com.daltedex.module_pixelpaint.util;

public class ValueOf {

    /**
     * Null-safe: anything but Boolean.TRUE or the text "true" is false.
     */
    public static boolean toBoolean(Object value) {
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        return value != null && Boolean.parseBoolean(value.toString());
    }
}
