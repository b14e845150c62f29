/*
 * slice returns true once every piece exists. It returns false on a missing asset, an empty or
 * undecodable source, a folder it cannot make, or any exception, which is logged. For a downloaded
 * picture it checks the level folder first and decodes and cuts only when a piece file is missing.
 * The decoded source stays in a field until destroy recycles it.
 */
package com.daltedex.module_pixelpaint.puzzle;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.daltedex.base.tplog.TLog;
import com.daltedex.module_pixelpaint.datacenter.model.ImageModel;
import com.daltedex.module_pixelpaint.framework.imageloader.SourceWrapper;
import com.daltedex.module_pixelpaint.manager.ResManager;
import com.daltedex.module_pixelpaint.util.StringUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.Arrays;
import java.util.List;

/**
 * Gets an image's pieces ready before a round: the picture shipped with the app (empty realId)
 * has them in assets/slices/; any other picture is cut into pieces() × pieces() squares of
 * singleWidth() px, written as "<index>.png" to ResManager.getPath(realId, level).
 */
public class PuzzleCutManager {

    private static final String TAG = "PuzzleCutManager";
    private static final String ASSET_PREFIX = "file:///android_asset/";
    private static final PuzzleCutManager sInst = new PuzzleCutManager();

    private Bitmap mSource;

    public static PuzzleCutManager getInst() {
        return sInst;
    }

    public Boolean slice(Context context, ImageModel model) {
        // pieces() is the side of the grid, so 4 a side means 16 files, 0.png to 15.png.
        int count = model.pieces() * model.pieces();
        try {
            if (StringUtils.isEmptyOrNullStr(model.realId)) {
                // Shipped pieces are only checked by name, never cut; one missing name fails the
                // whole check.
                String[] files = context.getAssets().list("slices");
                List<String> names = files == null ? null : Arrays.asList(files);
                for (int i = 0; i < count; i++) {
                    if (names == null || !names.contains(i + ".png")) {
                        return false;
                    }
                }
                return true;
            }
            File dir = new File(ResManager.getPath(model.realId, model.level));
            boolean ready = true;
            // Stops at the first missing file; any gap makes the whole set be cut again,
            // overwriting the files that exist.
            for (int i = 0; i < count && ready; i++) {
                ready = new File(dir, i + ".png").exists();
            }
            if (ready) {
                return true;
            }
            mSource = loadSource(context, model);
            if (mSource == null || (!dir.exists() && !dir.mkdirs())) {
                return false;
            }
            int all = model.allWidth();
            int single = model.singleWidth();
            // Cuts are measured on the source scaled to an allWidth square, not on its original
            // size.
            Bitmap source = Bitmap.createScaledBitmap(mSource, all, all, true);
            for (int i = 0; i < count; i++) {
                // Row-major: with 4 a side and single 100, index 6 is column 6 % 4 = 2 and row 6 /
                // 4 = 1, so its square starts at (200, 100).
                Bitmap piece = Bitmap.createBitmap(source, i % model.pieces() * single, i / model.pieces() * single, single, single);
                try (OutputStream out = new FileOutputStream(new File(dir, i + ".png"))) {
                    piece.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
                // Each piece is recycled once written, so only one piece bitmap is held at a time.
                piece.recycle();
            }
            return true;
        } catch (Exception e) {
            TLog.e(TAG, "slice failed: " + e);
            return false;
        }
    }

    private Bitmap loadSource(Context context, ImageModel model) throws IOException {
        // A user-made picture is read from its saved preview file; any other picture from
        // imageOrigin.
        String uri = model.userDefined ? SourceWrapper.file(ResManager.getPreview(model.imageId)) : model.imageOrigin;
        if (StringUtils.isEmptyOrNullStr(uri)) {
            return null;
        }
        InputStream in;
        // An asset uri opens the app assets with the prefix stripped, and a file uri opens the
        // path after the scheme. Anything else is fetched as a URL on the calling thread, so slice
        // must not run on the main thread.
        if (uri.startsWith(ASSET_PREFIX)) {
            in = context.getAssets().open(uri.substring(ASSET_PREFIX.length()));
        } else if (uri.startsWith("file://")) {
            in = new FileInputStream(uri.substring("file://".length()));
        } else {
            in = new URL(uri).openStream();
        }
        try {
            // decodeStream gives null for data it cannot decode, which slice turns into false.
            return BitmapFactory.decodeStream(in);
        } finally {
            in.close();
        }
    }

    public void destroy() {
        if (mSource != null) {
            mSource.recycle();
            mSource = null;
        }
    }
}
