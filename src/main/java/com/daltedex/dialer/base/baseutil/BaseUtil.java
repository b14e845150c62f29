/*
 * Holds the application context for static helpers. init must run before getAppContext or
 * isDebugMode is used, or they see null.
 */
package com.daltedex.dialer.base.baseutil;

import android.content.Context;
import android.content.pm.ApplicationInfo;

public class BaseUtil {
    private static Context sAppContext;

    public static void init(Context context) {
        // Keeping the application context rather than the caller's means an activity passed in is
        // not held.
        sAppContext = context.getApplicationContext();
    }

    public static Context getAppContext() {
        return sAppContext;
    }

    public static boolean isDebugMode() {
        return (sAppContext.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
