/*
 * Stores each puzzle picture as one JSON row in a SQLite table keyed by realId. The Sync methods
 * run on the calling thread and share the class lock, so their reads and writes never overlap.
 * updateOrSave runs them on an io thread and reports the boolean result to the main thread, or
 * false on any exception.
 */
package com.daltedex.module_pixelpaint.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.module_pixelpaint.datacenter.model.ImageModel;
import com.daltedex.module_pixelpaint.framework.thread.Callback;
import com.daltedex.module_pixelpaint.puzzle.bean.PuzzleSlice;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The puzzle pictures and their saved state in a local database, one row per realId holding the
 * model as JSON. The async writes answer their callback on the main thread.
 */
public class DbImageModel {

    private static final String TAG = "DbImageModel";
    private static final String DB_NAME = "pixelpaint.db";
    private static final String TABLE = "image_model";
    private static final Gson sGson = new Gson();
    private static Helper sHelper;

    private static class Helper extends SQLiteOpenHelper {
        final Context context;

        Helper(Context context) {
            super(context, DB_NAME, null, 1);
            this.context = context;
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + TABLE + " (real_id TEXT PRIMARY KEY, json TEXT)");
        }

        /**
         * Schema version is 1 with no upgrade steps, so the table keeps the layout created in
         * onCreate.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    /**
     * The helper is rebuilt whenever the application context differs from the one it was made
     * with; otherwise the same helper and its open database are reused.
     */
    private static synchronized SQLiteDatabase db() {
        Context context = BaseUtil.getAppContext();
        if (sHelper == null || sHelper.context != context) {
            sHelper = new Helper(context);
        }
        return sHelper.getWritableDatabase();
    }

    public static synchronized boolean saveSync(ImageModel model) {
        ContentValues values = new ContentValues();
        values.put("real_id", model.realId);
        values.put("json", sGson.toJson(model));
        // REPLACE removes an existing row with the same real_id before inserting, so a save
        // overwrites the old state; insert returns -1 only on failure.
        return db().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE) != -1;
    }

    public static synchronized ImageModel findByIdSync(String id) {
        if (id == null) {
            return null;
        }
        // real_id is the primary key, so at most one row can match and only the first is read.
        try (Cursor cursor = db().query(TABLE, new String[]{"json"}, "real_id = ?", new String[]{id}, null, null, null)) {
            return cursor.moveToFirst() ? sGson.fromJson(cursor.getString(0), ImageModel.class) : null;
        }
    }

    public static synchronized List<ImageModel> findAllSync() {
        List<ImageModel> models = new ArrayList<>();
        // Rows come back in rowid order, which is insertion order; a replaced row is reinserted
        // and may move towards the end.
        try (Cursor cursor = db().query(TABLE, new String[]{"json"}, null, null, null, null, "rowid")) {
            while (cursor.moveToNext()) {
                models.add(sGson.fromJson(cursor.getString(0), ImageModel.class));
            }
        }
        return models;
    }

    public static void updateOrSave(ImageModel model, Callback<Boolean> callback) {
        // The clone is taken on the calling thread, so changes made to the model after this call
        // do not reach the background write; all fields are primitives or strings, so the shallow
        // copy shares nothing mutable.
        ImageModel copy = model.clone();
        async(() -> saveSync(copy), callback);
    }

    public static void updateOrSave(String gameId, float progress, long usedTime, List<PuzzleSlice> snapshot, Callback<Boolean> callback) {
        async(() -> {
            ImageModel model = findByIdSync(gameId);
            // A picture not yet in the database is not created here; the callback gets false.
            if (model == null) {
                return false;
            }
            model.progress = progress;
            model.usedTime = usedTime;
            model.setPuzzleSlices(snapshot);
            return saveSync(model);
        }, callback);
    }

    /**
     * Marks the picture's benefit piece as still to be claimed.
     */
    public static boolean benefitAvailable(ImageModel model) {
        // The caller's model is changed in place and written synchronously on the current thread.
        model.benefitState = ImageModel.BENEFIT_AVAILABLE;
        return saveSync(model);
    }

    private static void async(java.util.concurrent.Callable<Boolean> work, Callback<Boolean> callback) {
        Observable.fromCallable(work)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    if (callback != null) {
                        callback.call(result);
                    }
                }, e -> {
                    TLog.e(TAG, "save failed: " + e);
                    if (callback != null) {
                        callback.call(false);
                    }
                });
    }
}
