/*
 * Shared decoder that loads bitmaps from assets or the file system and, when asked, keeps them in
 * a byte-bounded LRU cache keyed by path.
 */
package com.daltedex.module_idiomhero.lottie;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;

import com.daltedex.dialer.base.baseutil.BaseUtil;

import java.io.InputStream;

/**
 * Bitmaps for lottie image assets, decoded from the app's assets (isLottie) or from files, kept in
 * an LruCache by path. Returns null when the image can't be decoded.
 */
public class LottieBitmapCache {

    private static final LottieBitmapCache sInstance = new LottieBitmapCache();

    /**
     * Limit is in bytes via sizeOf: a 512x512 ARGB_8888 bitmap counts 1,048,576, so about eight
     * such bitmaps fit before the least recently used is evicted.
     */
    private final LruCache<String, Bitmap> mCache = new LruCache<String, Bitmap>(8 * 1024 * 1024) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };

    public static LottieBitmapCache getInstance() {
        return sInstance;
    }

    public Bitmap get(boolean useCache, String path) {
        return get(useCache, path, true);
    }

    public Bitmap get(boolean useCache, String path, boolean isLottie) {
        // With useCache false the cache is neither read nor written, so each call decodes anew.
        Bitmap bitmap = useCache ? mCache.get(path) : null;
        if (bitmap != null) {
            return bitmap;
        }
        try {
            if (isLottie) {
                InputStream in = BaseUtil.getAppContext().getAssets().open(path);
                bitmap = BitmapFactory.decodeStream(in);
                in.close();
            } else {
                bitmap = BitmapFactory.decodeFile(path);
            }
        } catch (Exception e) {
            return null;
        }
        // A null decode is not cached, so the next call tries again.
        if (bitmap != null && useCache) {
            mCache.put(path, bitmap);
        }
        return bitmap;
    }
}
