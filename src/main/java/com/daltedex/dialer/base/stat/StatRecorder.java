/*
 * Writes each statistic as one info log line tagged StatRecorder, path first. The map form prints
 * the map's toString, for example "p: {k=v}".
 */
package com.daltedex.dialer.base.stat;

import com.daltedex.base.tplog.TLog;

import java.util.Map;

/**
 * Usage statistics; recorded to the log.
 */
public class StatRecorder {
    private static final String TAG = "StatRecorder";

    public static void recordEvent(String path, String event) {
        TLog.i(TAG, "%s: %s", path, event);
    }

    public static void record(String path, String key, Object value) {
        TLog.i(TAG, "%s: %s=%s", path, key, value);
    }

    public static void record(String path, Map<String, Object> values) {
        TLog.i(TAG, "%s: %s", path, values);
    }
}
