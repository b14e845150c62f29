package com.daltedex.smartdialer.utils;

import android.app.Activity;

import com.daltedex.base.tplog.TLog;

/**
 * Key lifecycle events of a screen; recorded to the log.
 */
public class CustomLogUtil {

    public static void keyEventLog(Activity activity, String event) {
        TLog.i("CustomLogUtil", "%s %s", activity.getClass().getSimpleName(), event);
    }
}
