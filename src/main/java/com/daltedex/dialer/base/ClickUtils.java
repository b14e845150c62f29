package com.daltedex.dialer.base;

import android.os.SystemClock;

public class ClickUtils {
    private static final long MIN_CLICK_INTERVAL = 500;
    private static long sLastClickTime;

    /**
     * True for a click less than 500 ms after the last one that was let through.
     */
    public static boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        long interval = now - sLastClickTime;
        if (interval >= 0 && interval < MIN_CLICK_INTERVAL) {
            return true;
        }
        sLastClickTime = now;
        return false;
    }
}
