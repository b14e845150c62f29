/*
 * Logs memory and time figures under one tag; nothing is stored or checked later.
 */
package com.daltedex.smartdialer.performance;

import com.daltedex.base.tplog.TLog;

/**
 * Start-up performance figures; recorded to the log.
 */
public class PerformanceMonitor {
    private static final String TAG = "PerformanceMonitor";

    public static void monitorMemoryUsage(String scene, long delayMillis) {
        Runtime rt = Runtime.getRuntime();
        // Used heap is total minus free, in KB: 8388608 total and 2097152 free bytes give 6144 KB.
        // delayMillis is only printed.
        TLog.i(TAG, "%s memory used: %d KB (check in %d ms)", scene, (rt.totalMemory() - rt.freeMemory()) / 1024, delayMillis);
    }

    public static void recordTimestamp(String scene, long timestamp) {
        TLog.i(TAG, "%s timestamp: %d", scene, timestamp);
    }
}
