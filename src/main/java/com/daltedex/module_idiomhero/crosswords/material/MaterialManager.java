/*
 * Copies an asset zip, or downloads one, into the app's files directory and unpacks it into a
 * folder named after the file minus .zip. Every request queues on one single-thread executor, so
 * copies, downloads and unzips run one at a time in call order and never overlap on a file. Each
 * request reports two steps: first the copy or download result, then the unzip result, but only
 * when the first step succeeded.
 */
package com.daltedex.module_idiomhero.crosswords.material;

import android.os.Handler;
import android.os.Looper;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.dialer.base.baseutil.net.NetHandler;
import com.daltedex.module_idiomhero.common.IdiomConstants;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The hero and pet Lottie archives: copied from assets into app storage and unzipped there
 * (files/hero/lottie/, files/pet/lottie/); the hero archive can also be fetched from the server.
 * The work runs on one background thread; callbacks come on the main thread.
 */
public class MaterialManager {

    private static final String TAG = "MaterialManager";
    static final String HERO_LOTTIE_URL_PATH = "yellowpage_v3/matrix_general/idiom_master/hero_lottie.zip";

    public interface IUnzipCallback {
        void onCopySuccess();

        void onCopyFailed();

        void onUnzipSuccess();

        void onUnzipFailed();
    }

    public interface IDownloadCallback {
        void onDownloadSuccess();

        void onDownloadFailed();

        void onUnzipSuccess();

        void onUnzipFailed();
    }

    private static final MaterialManager sInstance = new MaterialManager();
    private static final OkHttpClient sClient = new OkHttpClient();
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();

    public static MaterialManager getInstance() {
        return sInstance;
    }

    /**
     * Both asset entry points share unzipAssets and differ only in the asset path. That path is
     * also reused as the destination path under the files directory.
     */
    public void unzipAssetsHeroLottie(IUnzipCallback callback) {
        unzipAssets(IdiomConstants.HERO_LOTTIE_PATH, callback);
    }

    public void unzipAssetsPetLottie(IUnzipCallback callback) {
        unzipAssets(IdiomConstants.PET_LOTTIE_PATH, callback);
    }

    /**
     * The download writes to the same file as the hero asset copy. A successful download therefore
     * overwrites the bundled copy and unzips over the same folder.
     */
    public void downloadHeroLottie(IDownloadCallback callback) {
        mExecutor.execute(() -> {
            File zip = new File(storage(), IdiomConstants.HERO_LOTTIE_PATH);
            Request request = new Request.Builder().url(NetHandler.getServerUrl() + HERO_LOTTIE_URL_PATH).build();
            // try-with-resources closes the response and its body even when the status check
            // throws.
            try (Response response = sClient.newCall(request).execute()) {
                // Non-2xx statuses take the same IOException path as network errors, so both end
                // in onDownloadFailed. A 404, for example, is logged as "HTTP 404".
                if (!response.isSuccessful()) {
                    throw new IOException("HTTP " + response.code());
                }
                copy(response.body().byteStream(), zip);
            } catch (IOException e) {
                TLog.e(TAG, "download hero lottie failed: " + e);
                post(callback::onDownloadFailed);
                return;
            }
            // Success is posted before unzipping starts, so the main thread can see
            // onDownloadSuccess while unpacking is still running.
            post(callback::onDownloadSuccess);
            if (unzip(zip)) {
                post(callback::onUnzipSuccess);
            } else {
                post(callback::onUnzipFailed);
            }
        });
    }

    private void unzipAssets(String assetPath, IUnzipCallback callback) {
        mExecutor.execute(() -> {
            File zip = new File(storage(), assetPath);
            try (InputStream in = BaseUtil.getAppContext().getAssets().open(assetPath)) {
                copy(in, zip);
            } catch (IOException e) {
                TLog.e(TAG, "copy " + assetPath + " failed: " + e);
                post(callback::onCopyFailed);
                return;
            }
            post(callback::onCopySuccess);
            if (unzip(zip)) {
                post(callback::onUnzipSuccess);
            } else {
                post(callback::onUnzipFailed);
            }
        });
    }

    private static File storage() {
        return BaseUtil.getAppContext().getFilesDir();
    }

    private static void copy(InputStream in, File to) throws IOException {
        // Creates any missing parent folders, which also covers nested zip entries such as
        // a/b/c.json.
        to.getParentFile().mkdirs();
        // Only the output stream is closed here; the caller owns in. This matters in unzip, where
        // in has to stay open for the next entry.
        try (OutputStream out = new FileOutputStream(to)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        }
    }

    /**
     * Unzips a.zip next to itself into the folder a/.
     */
    private static boolean unzip(File zip) {
        // For example, files/x/hero.zip unzips into files/x/hero/. replace drops every ".zip" in
        // the name, not only the suffix.
        File dir = new File(zip.getParentFile(), zip.getName().replace(".zip", ""));
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zip))) {
            ZipEntry entry;
            int count = 0;
            while ((entry = in.getNextEntry()) != null) {
                File out = new File(dir, entry.getName());
                if (entry.isDirectory()) {
                    out.mkdirs();
                } else {
                    // On a ZipInputStream, read returns -1 at the end of the current entry, so
                    // copy writes just this entry.
                    copy(in, out);
                    count++;
                }
            }
            // An archive with no entries, or only folders, counts as a failure, so the caller
            // receives onUnzipFailed.
            return count > 0;
        } catch (IOException e) {
            // An I/O error partway through also returns false. Files already written stay where
            // they are.
            TLog.e(TAG, "unzip " + zip + " failed: " + e);
            return false;
        }
    }

    private static void post(Runnable runnable) {
        // A new Handler on the main looper is made for each post, so callbacks queue behind other
        // main-thread work in posting order.
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
