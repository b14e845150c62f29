package com.daltedex.module_pixelpaint.framework.thread;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class RxUtils {

    /**
     * Runs work on the io scheduler and hands its result to callback on the main thread.
     */
    public static <T> void io(Func1<Object, T> work, Callback<T> callback) {
        Observable.just("")
                .map(work)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(t -> {
                    if (callback != null) {
                        callback.call(t);
                    }
                }, Throwable::printStackTrace);
    }
}
