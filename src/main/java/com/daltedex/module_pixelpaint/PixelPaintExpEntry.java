package com.daltedex.module_pixelpaint;

import android.text.TextUtils;

/**
 * Static bridge to the host app, like IdiomHeroEntry. Every method falls back to a fixed default
 * while no callback is installed.
 */
public class PixelPaintExpEntry {

    public interface PixelPaintCallback {
        //是否展示
        boolean canShow(String key);

        //是否展示广告
        boolean shouldShowAd();

        //荣耀之路
        void startGloryRoad();
    }

    public static PixelPaintCallback sInst;

    public static void init(PixelPaintCallback callback) {
        sInst = callback;
    }

    /**
     * An empty key is always allowed. Without a callback, every key is allowed.
     */
    public static boolean canShow(String key) {
        if (TextUtils.isEmpty(key)) {
            return true;
        }
        if (sInst != null) {
            return sInst.canShow(key);
        }
        return true;
    }

    public static boolean shouldShowAd() {
        if (sInst != null) {
            return sInst.shouldShowAd();
        }
        return true;
    }

    public static boolean canShowBenefit() {
        return canShow("benefit_center") && shouldShowAd();
    }

    public static void startGloryRoad() {
        if (sInst != null) {
            sInst.startGloryRoad();
        }
    }
}
