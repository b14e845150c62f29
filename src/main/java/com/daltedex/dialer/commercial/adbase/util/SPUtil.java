/*
 * Keeps strings in a private SharedPreferences file; a missing key reads as the empty string,
 * never null.
 */
package com.daltedex.dialer.commercial.adbase.util;

import android.content.Context;

public class SPUtil {
    private static final String NAME = "commercial_sp";

    public static String getString(Context context, String key) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getString(key, "");
    }

    public static void putString(Context context, String key, String value) {
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
