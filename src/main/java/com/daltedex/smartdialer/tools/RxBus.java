/*
 * One shared subject passes every posted event to the current subscribers. toObservable filters by
 * class, so a subscriber sees only events of that type posted after it subscribed.
 */
package com.daltedex.smartdialer.tools;

import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

/**
 * Process-wide event bus: post an object, observe the objects of one class.
 */
public class RxBus {
    private static final RxBus sIns = new RxBus();

    /**
     * Serialized so that posts from several threads reach subscribers one at a time; a
     * PublishSubject replays no past events.
     */
    private final Subject<Object, Object> mBus = new SerializedSubject<>(PublishSubject.create());

    public static RxBus getIns() {
        return sIns;
    }

    public void post(Object event) {
        mBus.onNext(event);
    }

    public <T> Observable<T> toObservable(Class<T> eventType) {
        return mBus.ofType(eventType);
    }
}
