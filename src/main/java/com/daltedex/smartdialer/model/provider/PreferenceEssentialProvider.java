/*
 * Exposes one SQLite table of text key/value pairs through the ContentProvider interface. onCreate
 * first moves a database file left in the app's files directory to a path under the data
 * directory, then builds the open helper. The helper creates the table the first time the database
 * is opened. Every CRUD method ignores the Uri, works on the same table and passes selection and
 * arguments straight through. An SQLException is logged and turned into 0 or null rather than
 * reaching the caller.
 */
package com.daltedex.smartdialer.model.provider;

import android.annotation.SuppressLint;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.os.Environment;

import com.daltedex.base.tplog.TLog;
import com.daltedex.smartdialer.utils.FileUtils;

import java.io.File;

public class PreferenceEssentialProvider extends ContentProvider {

    public static final String PREFERENCE_AUTHORITY = "com.game.matrix_gamecenter.model.provider.PreferenceEssentialProvider";
    /**
     * Base for the Uris that insert returns; insert appends the new row id to it.
     */
    public static Uri BASE_URI = Uri.parse("content://" + PREFERENCE_AUTHORITY);
    private static final int DB_VERSION = 1;
    public static final String PREFERENCE_DB = "preference.db";

    private static class PrefDatabaseHelper extends SQLiteOpenHelper {

        public PrefDatabaseHelper(Context drivingContext) {
            super(drivingContext, PREFERENCE_DB, null, DB_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            StringBuilder stringBuilder = new StringBuilder();
            // The table has no primary key or unique constraint on key, so inserting the same key
            // twice stores two rows; to replace a value, callers must update with a selection.
            stringBuilder.append("CREATE TABLE IF NOT EXISTS ").append(ESSENTIAL).append(" (");
            stringBuilder.append(PreferenceColumns.KEY).append(" ").append("TEXT");
            stringBuilder.append(",");
            stringBuilder.append(PreferenceColumns.VALUE).append(" ").append("TEXT");
            stringBuilder.append(");");
            db.execSQL(stringBuilder.toString());
        }

        /**
         * With DB_VERSION fixed at 1 this never runs; raising the version without filling it in
         * leaves existing tables as they are.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }

    }

    public interface PreferenceColumns {
        public static final String KEY = "key";
        public static final String VALUE = "value";
    }

    private PrefDatabaseHelper mDBHelper;
    public static final String ESSENTIAL = "essential";

    String currentDBPath = "//data//com.daltedex.smartdialer//databases//preference.db";

    @Override
    public boolean onCreate() {
        File oldFile = new File(getContext().getFilesDir(), PREFERENCE_DB);
        if (oldFile.exists()) {
            // The move runs before the helper exists, and SQLiteOpenHelper only opens its file on
            // the first getReadableDatabase or getWritableDatabase call. So the moved file is in
            // place before any query.
            final File currentDB = new File(Environment.getDataDirectory(), currentDBPath);
            FileUtils.copyFile(oldFile, currentDB);
            oldFile.delete();
        }

        mDBHelper = new PrefDatabaseHelper(getContext());
        return true;
    }


    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        try {
            // Returns the number of deleted rows; a failure also yields 0, so callers see no
            // difference between an error and no match.
            return mDBHelper.getWritableDatabase().delete(ESSENTIAL, selection, selectionArgs);
        } catch (SQLException e) {
            TLog.printStackTrace(e);
            return 0;
        }
    }

    @SuppressLint("NewApi")
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        try {
            long rowId = mDBHelper.getWritableDatabase().insertOrThrow(ESSENTIAL, null, values);
            // For example, a new row id of 7 yields BASE_URI with /7 appended; on failure the
            // method falls through to return null.
            return ContentUris.withAppendedId(BASE_URI, rowId);
        } catch (SQLException e) {
            TLog.printStackTrace(e);
        }
        return null;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        try {
            return mDBHelper.getReadableDatabase().query(ESSENTIAL, projection, selection, selectionArgs, null, null, sortOrder);
        } catch (SQLException e) {
            TLog.printStackTrace(e);
        }
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        try {
            return mDBHelper.getWritableDatabase().update(ESSENTIAL, values, selection, selectionArgs);
        } catch (SQLException e) {
            TLog.printStackTrace(e);
        }
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return "vnd.android.cursor.item/vnd." + PREFERENCE_AUTHORITY + ".item";
    }
}
