/*
 * Builds the puzzle list on an io thread. It reads the bundled JSON array and inserts each picture
 * whose realId the database lacks, so saved progress is kept, then loads every row back from the
 * database. The loaded list replaces mImageModels, which later lookups and in-memory updates use.
 * All listener calls are posted to the main thread in the order they were raised.
 */
package com.daltedex.module_pixelpaint.datacenter;

import android.os.Handler;
import android.os.Looper;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.module_pixelpaint.data.DbImageModel;
import com.daltedex.module_pixelpaint.datacenter.listener.DataInitListener;
import com.daltedex.module_pixelpaint.datacenter.model.ImageModel;
import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * The puzzle catalogue. initData() reads the catalogue shipped in assets, adds the pictures the
 * database does not hold yet, loads them with their saved state and tells the listeners, on the
 * main thread, how far it got and whether it worked.
 */
public class ModelManager {

    private static final String TAG = "ModelManager";
    static final String CATALOGUE_PATH = "puzzle/catalogue.json";

    private static final ModelManager sInstance = new ModelManager();

    private final List<DataInitListener> mListeners = new ArrayList<>();
    /**
     * volatile because initData assigns it on an io thread while readers run on other threads.
     */
    private volatile List<ImageModel> mImageModels = new ArrayList<>();

    public static ModelManager getInstance() {
        return sInstance;
    }

    public void registerDataInitListener(DataInitListener listener) {
        synchronized (mListeners) {
            mListeners.add(listener);
        }
    }

    public void unregisterDataInitListener(DataInitListener listener) {
        synchronized (mListeners) {
            mListeners.remove(listener);
        }
    }

    public void initData() {
        Observable.fromCallable(this::loadCatalogue)
                .subscribeOn(Schedulers.io())
                .subscribe(models -> {
                    // This runs on the io thread because no observeOn is set; success is posted
                    // after every progress update, so listeners hear the last progress before
                    // onInitSuccess.
                    mImageModels = models;
                    notifyListeners(DataInitListener::onInitSuccess);
                }, e -> {
                    // Any exception ends here and leaves the previous list in place, including a
                    // missing asset, bad JSON, or a null array read from an empty file.
                    TLog.e(TAG, "init data failed: " + e);
                    notifyListeners(DataInitListener::onInitFailed);
                });
    }

    private List<ImageModel> loadCatalogue() throws Exception {
        ImageModel[] catalogue;
        try (InputStreamReader reader = new InputStreamReader(BaseUtil.getAppContext().getAssets().open(CATALOGUE_PATH), StandardCharsets.UTF_8)) {
            catalogue = new Gson().fromJson(reader, ImageModel[].class);
        }
        for (int i = 0; i < catalogue.length; i++) {
            if (DbImageModel.findByIdSync(catalogue[i].realId) == null) {
                DbImageModel.saveSync(catalogue[i]);
            }
            // Integer percent of pictures processed: with 3 pictures the updates are 33, 66 and
            // 100; an empty catalogue sends none.
            int progress = (i + 1) * 100 / catalogue.length;
            notifyListeners(l -> l.onProgressUpdate(progress));
        }
        return DbImageModel.findAllSync();
    }

    public List<ImageModel> getImageModels() {
        return mImageModels;
    }

    /**
     * Changes only the cached model; the database row keeps its unlockType until the model is
     * saved.
     */
    public void unlockImage(String realId) {
        ImageModel model = find(realId);
        if (model != null) {
            model.unlockType = 0;
        }
    }

    public void updateImageProgress(String gameId, float progress) {
        ImageModel model = find(gameId);
        if (model != null) {
            model.progress = progress;
        }
    }

    private ImageModel find(String realId) {
        for (ImageModel model : mImageModels) {
            // A model with a null realId never matches, and a null argument matches nothing.
            if (model.realId != null && model.realId.equals(realId)) {
                return model;
            }
        }
        return null;
    }

    private interface Notify {
        void to(DataInitListener listener);
    }

    private void notifyListeners(Notify notify) {
        new Handler(Looper.getMainLooper()).post(() -> {
            List<DataInitListener> listeners;
            synchronized (mListeners) {
                // The list is copied under the lock, so listeners may register or unregister from
                // inside a callback without disturbing the loop.
                listeners = new ArrayList<>(mListeners);
            }
            for (DataInitListener listener : listeners) {
                notify.to(listener);
            }
        });
    }
}
