/*
 * Each method only writes one log line under one tag; nothing is queued, counted or sent anywhere.
 */
package com.daltedex.smartdialer.usage;

import com.daltedex.base.tplog.TLog;

import java.util.Map;

/**
 * Usage statistics of the host app; recorded to the log.
 */
public class StatRecorder {
    private static final String TAG = "UsageStatRecorder";

    public static void recordEvent(String path, String event) {
        TLog.i(TAG, "%s: %s", path, event);
    }

    public static void recordExtraEvent(String path, String key, String event, String value) {
        TLog.i(TAG, "%s: %s %s=%s", path, event, key, value);
    }

    public static void recordCustomEvent(String event, Map<String, Object> values) {
        TLog.i(TAG, "%s: %s", event, values);
    }

    public static void record(String path, String key, String value) {
        TLog.i(TAG, "%s: %s=%s", path, key, value);
    }

    public static void recordActive(String path, String key, String value) {
        // Logs in exactly the same form as record; the two differ only in name.
        TLog.i(TAG, "%s: %s=%s", path, key, value);
    }

    public static void realTimeSend() {
        // Writes a log line only; there is no pending data for it to flush.
        TLog.i(TAG, "send");
    }
}
