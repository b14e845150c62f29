/*
 * Hears ModelManager.initData on the main thread; progress is a percent up to 100.
 */
package com.daltedex.module_pixelpaint.datacenter.listener;

public interface DataInitListener {
    void onInitSuccess();

    void onInitFailed();

    void onProgressUpdate(int progress);
}
