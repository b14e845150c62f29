/*
 * Subclasses put their action in onSingleClick; onClick forwards a tap only when at least 500 ms
 * of elapsed realtime have passed since the last forwarded tap.
 */
package com.daltedex.module_idiomhero.common;

import android.os.SystemClock;
import android.view.View;

/**
 * Click listener that ignores a second tap within 500 ms.
 */
public abstract class CustomClickListener implements View.OnClickListener {
    private long mLastClickTime;

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        // Example: taps at 1000 ms and 1300 ms forward only the first, and a tap at 1600 ms is
        // forwarded. Elapsed realtime is not moved by clock changes.
        if (now - mLastClickTime < 500) {
            return;
        }
        mLastClickTime = now;
        onSingleClick(v);
    }

    public abstract void onSingleClick(View v);
}
