/*
 * Starts Lottie animations stored as a directory that holds data.json and an images/ folder. Two
 * entry points read data.json themselves on an RxJava io thread and apply it on the main thread.
 * startLottieAnimFromAsset and the startLottieAnim overloads let Lottie load from assets. Except
 * in startLottieAnimFromAsset, image lookups go through a delegate that fetches bitmaps from the
 * LottieBitmapCache singleton.
 */
package com.daltedex.module_idiomhero.lottie;

import android.animation.Animator;
import android.graphics.Bitmap;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.baseutil.BaseUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class LottieAnimUtils {

    private static final String TAG = LottieAnimUtils.class.getSimpleName();

    public static void startLottieAnimFromAssets(LottieAnimationView lottieAnimationView, String dirName, boolean repeat) {
        // The file read runs on Schedulers.io(), and the view calls run on the main thread via
        // observeOn.
        Observable.create((Observable.OnSubscribe<JSONObject>) subscriber -> {
            try {
                StringBuilder dataJsonBuilder = new StringBuilder();
                String dataJsonPath = dirName + "/data.json";
                InputStream dataJsonInputStream = com.daltedex.dialer.base.baseutil.BaseUtil.getAppContext().getAssets().open(dataJsonPath);
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(dataJsonInputStream, StandardCharsets.UTF_8));
                String dataJsonLine;
                // Lines are joined with no separator; JSON treats line breaks only as whitespace
                // between tokens, so the parse result does not change.
                while ((dataJsonLine = bufferedReader.readLine()) != null) {
                    dataJsonBuilder.append(dataJsonLine);
                }
                bufferedReader.close();
                JSONObject json = new JSONObject(dataJsonBuilder.toString());
                subscriber.onNext(json);
                subscriber.onCompleted();
            } catch (Exception e) {
                // Any read or parse failure still emits, with an empty object, so the subscriber
                // always runs and no error reaches the caller.
                subscriber.onNext(new JSONObject());
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(json -> {
                    // The image delegate is set after playback starts.
                    lottieAnimationView.setAnimationFromJson(json.toString());
                    lottieAnimationView.loop(repeat);
                    lottieAnimationView.playAnimation();
                    // Images come from "<dirName>/images/" plus the asset's getFileName(). A failed
                    // lookup gives a null bitmap instead of throwing.
                    lottieAnimationView.setImageAssetDelegate(asset -> {
                        try {
                            return (LottieBitmapCache.getInstance().get(true, dirName + "/images/" + asset.getFileName()));
                        } catch (Exception e){
                            return null;
                        }
                    });
                });



    }

    /**
     * Same flow as the assets variant, but dirName is a filesystem path opened with
     * FileInputStream rather than an asset path.
     */
    public static void startLottieAnimFromStorage(LottieAnimationView lottieAnimationView, String dirName, boolean repeat) {
        Observable.create((Observable.OnSubscribe<JSONObject>) subscriber -> {
            try {
                StringBuilder dataJsonBuilder = new StringBuilder();
                String dataJsonPath = dirName + "/data.json";
                FileInputStream dataJsonInputStream = new FileInputStream(new File(dataJsonPath));
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(dataJsonInputStream, "UTF-8"));
                String dataJsonLine;
                while ((dataJsonLine = bufferedReader.readLine()) != null) {
                    dataJsonBuilder.append(dataJsonLine);
                }
                bufferedReader.close();
                JSONObject json = new JSONObject(dataJsonBuilder.toString());
                subscriber.onNext(json);
                subscriber.onCompleted();
            } catch (Exception e) {
                subscriber.onNext(new JSONObject());
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(json -> {
                    lottieAnimationView.setAnimationFromJson(json.toString());
                    lottieAnimationView.loop(repeat);
                    lottieAnimationView.playAnimation();
                    // Passes isLottie false to the cache, unlike startLottieAnim, and has no
                    // catch: an exception thrown by the cache lookup propagates out of the
                    // delegate.
                    lottieAnimationView.setImageAssetDelegate(asset -> getBitmap(true, dirName + "/images/" + asset.getFileName(), false));
                });


    }

    /**
     * Synchronous variant: Lottie loads data.json and images itself from the assets folder, with
     * no custom delegate and no cache.
     */
    public static void startLottieAnimFromAsset(LottieAnimationView lottieAnimationView, String dirName, boolean repeat) {
        String dataJsonPath = dirName + "/data.json";
        lottieAnimationView.setImageAssetsFolder(dirName + "/images");
        lottieAnimationView.setAnimation(dataJsonPath);
        lottieAnimationView.loop(repeat);
        lottieAnimationView.playAnimation();
    }

    private static Bitmap getBitmap(boolean useCache, String path, boolean isLottie) {
        return LottieBitmapCache.getInstance().get(useCache, path, isLottie);
    }

    /**
     * Returns the parsed asset JSON, or null after an IO or JSON error; only IO errors are written
     * to TLog.
     */
    private static JSONObject getAnimationJson(String path) {
        try {
            StringBuilder sb = new StringBuilder();
            InputStream inputStream = com.daltedex.dialer.base.baseutil.BaseUtil.getAppContext().getAssets().open(path);
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                sb.append(line);
            }
            return new JSONObject(sb.toString());
        } catch (IOException e) {
            TLog.e(TAG, "load animation json error: " + e.getMessage());
            TLog.printStackTrace(e);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Plays once, with no listener.
     */
    public static void startLottieAnim(LottieAnimationView lottieAnimationView, String dirName) {
        startLottieAnim(lottieAnimationView, dirName, false);
    }

    public static void startLottieAnim(LottieAnimationView lottieAnimationView, String dirName, boolean repeat) {
        startLottieAnim(lottieAnimationView, dirName, repeat, null);
    }

    public static void startLottieAnim(LottieAnimationView lottieAnimationView, String dirName, boolean repeat, Animator.AnimatorListener animatorListener) {
        String dataJsonPath = dirName + "/data.json";
        // Loads the composition asynchronously from assets; the callback fires later, and a null
        // composition means the view is left as it was.
        LottieComposition.Factory.fromAssetFileName(com.daltedex.dialer.base.baseutil.BaseUtil.getAppContext(), dataJsonPath, composition -> {
            if(composition == null){
                return;
            }
            lottieAnimationView.setComposition(composition);
            lottieAnimationView.loop(repeat);
            if (animatorListener != null) {
                // The listener is added, not swapped in, so each call with a listener attaches one
                // more to this view.
                lottieAnimationView.addAnimatorListener(animatorListener);
            }
            lottieAnimationView.setImageAssetDelegate(asset -> {
                String path = dirName + "/images/" + asset.getFileName();
                // Image files named with a "public_" prefix come from a shared folder instead of
                // this animation's images/. For example, "public_star.png" resolves to
                // lottie_animations/public_images/public_star.png.
                if(asset.getFileName().startsWith("public_")){
                    path = "lottie_animations/public_images/" + asset.getFileName();
                }
                return getBitmap(true, path, true);

            });
            lottieAnimationView.playAnimation();
        });
    }


}
