/*
 * Runs a Runnable on the main thread by posting it to a Handler on the main looper.
 */
package com.daltedex.dialer.base.baseutil.thread;

import android.os.Handler;
import android.os.Looper;

public class UiThreadExecutor {

    public static void execute(Runnable runnable) {
        execute(runnable, 0);
    }

    public static void execute(Runnable runnable, long delayMillis) {
        // Even with delay 0, the runnable runs later from the queue, not inline.
        new Handler(Looper.getMainLooper()).postDelayed(runnable, delayMillis);
    }
}
