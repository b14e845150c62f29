/*
 * A one-method listener that is handed a single result value.
 */
package com.daltedex.module_pixelpaint.framework.thread;

public interface Callback<T> {
    void call(T t);
}
