package com.daltedex.module_idiomhero.crosswords.livedata;

import android.arch.lifecycle.MutableLiveData;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

/**
 * Messages by key, each a LiveData. post may be called from any thread.
 */
public class LiveEventBus {
    private static final LiveEventBus sInstance = new LiveEventBus();

    private final Map<String, Observable<?>> mBus = new HashMap<>();

    public static LiveEventBus get() {
        return sInstance;
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> Observable<T> with(String key, Class<T> type) {
        Observable<?> observable = mBus.get(key);
        if (observable == null) {
            observable = new Observable<T>();
            mBus.put(key, observable);
        }
        return (Observable<T>) observable;
    }

    public static class Observable<T> extends MutableLiveData<T> {

        /** Delivers value to the observers: at once on the main thread, else posted to it. */
        public void post(T value) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                setValue(value);
            } else {
                postValue(value);
            }
        }
    }
}
