/*
 * Each record becomes one info log line: the path, the event, each given key=value pair, then
 * every pair stored by holdData, all joined by spaces. Held pairs sit in one static map shared by
 * all calls.
 */
package com.daltedex.module_pixelpaint.framework.stat;

import android.util.Pair;

import com.daltedex.base.tplog.TLog;

import java.util.HashMap;
import java.util.Map;

/**
 * Puzzle stat records; they go to the log. Held data is added to every record.
 */
public class StatRec {

    private static final String TAG = "StatRec";
    private static final Map<String, Object> sHeld = new HashMap<>();

    public static void holdData(String key, Object value) {
        // Putting an existing key replaces its value in all later records.
        sHeld.put(key, value);
    }

    @SafeVarargs
    public static void record(String path, String event, Pair<String, Object>... params) {
        StringBuilder sb = new StringBuilder(path).append(" ").append(event);
        for (Pair<String, Object> p : params) {
            sb.append(" ").append(p.first).append("=").append(p.second);
        }
        for (Map.Entry<String, Object> e : sHeld.entrySet()) {
            sb.append(" ").append(e.getKey()).append("=").append(e.getValue());
        }
        TLog.i(TAG, sb.toString());
    }

    @SafeVarargs
    public static void record(String path, Pair<String, Object>... params) {
        // The event is empty, so the line carries two spaces after the path.
        record(path, "", params);
    }
}
