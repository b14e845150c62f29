/*
 * Shares one cached thread pool, which starts threads as needed, reuses idle ones and lets idle
 * threads end after 60 seconds; nothing here shuts it down.
 */
package com.daltedex.module_idiomhero.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ExecutorServiceManager {
    private static final ExecutorServiceManager sIns = new ExecutorServiceManager();

    private final ExecutorService mExecutorService = Executors.newCachedThreadPool();

    public static ExecutorServiceManager getIns() {
        return sIns;
    }

    public ExecutorService getExecutorService() {
        return mExecutorService;
    }
}
