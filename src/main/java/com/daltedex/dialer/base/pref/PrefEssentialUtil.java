/*
 * Stores preferences through a ContentResolver, keeping every value as a string in the value
 * column of the row whose key column matches. Readers parse the string back to a number, and
 * writers format it with String.valueOf. It needs BaseUtil.init to have run for the resolver.
 */
package com.daltedex.dialer.base.pref;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;

import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.smartdialer.model.provider.PreferenceEssentialProvider;
import com.daltedex.smartdialer.model.provider.PreferenceEssentialProvider.PreferenceColumns;

/**
 * Preferences kept in PreferenceEssentialProvider's "essential" table, one row per key.
 */
public class PrefEssentialUtil {
    private static final String WHERE_KEY = PreferenceColumns.KEY + "=?";

    /**
     * Returns def when there is no row or no cursor. A stored value that is not an int, such as
     * "true" from the boolean setter, makes parseInt throw NumberFormatException.
     */
    public static int getKeyInt(String key, int def) {
        String value = get(key);
        return value == null ? def : Integer.parseInt(value);
    }

    public static long getKeyLong(String key, long def) {
        String value = get(key);
        return value == null ? def : Long.parseLong(value);
    }

    public static void setKey(String key, int value) {
        set(key, String.valueOf(value));
    }

    public static void setKey(String key, long value) {
        set(key, String.valueOf(value));
    }

    public static void setKey(String key, boolean value) {
        set(key, String.valueOf(value));
    }

    private static ContentResolver resolver() {
        return BaseUtil.getAppContext().getContentResolver();
    }

    /**
     * Reads the value column of the first matching row and closes the cursor on every path,
     * including when getString throws.
     */
    private static String get(String key) {
        Cursor cursor = resolver().query(PreferenceEssentialProvider.BASE_URI,
                new String[]{PreferenceColumns.VALUE}, WHERE_KEY, new String[]{key}, null);
        if (cursor == null) {
            return null;
        }
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }

    private static void set(String key, String value) {
        // Deleting before inserting keeps one row per key; without it, repeated writes would add
        // rows and get would see only the first.
        resolver().delete(PreferenceEssentialProvider.BASE_URI, WHERE_KEY, new String[]{key});
        ContentValues values = new ContentValues();
        values.put(PreferenceColumns.KEY, key);
        values.put(PreferenceColumns.VALUE, value);
        resolver().insert(PreferenceEssentialProvider.BASE_URI, values);
    }
}
