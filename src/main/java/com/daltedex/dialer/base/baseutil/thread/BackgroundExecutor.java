package com.daltedex.dialer.base.baseutil.thread;

import rx.Scheduler;
import rx.schedulers.Schedulers;

public class BackgroundExecutor {

    /** For network requests. */
    public static Scheduler network() {
        return Schedulers.io();
    }

    /** For background work posted from the UI. */
    public static Scheduler postui() {
        return Schedulers.io();
    }

    /** For timers of a screen in the foreground. */
    public static Scheduler intervalFg() {
        return Schedulers.computation();
    }
}
