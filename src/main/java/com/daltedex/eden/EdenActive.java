package com.daltedex.eden;

import com.daltedex.base.tplog.TLog;

/**
 * Active-time statistics; recorded to the log.
 */
public class EdenActive {

    public static void activeOut(String pageName) {
        TLog.i("EdenActive", "active out: %s", pageName);
    }
}
