/*
 * Passes the activity liveness check through to ContextUtil from the idiom module.
 */
package com.daltedex.module_pixelpaint.util;

import android.app.Activity;

import com.daltedex.module_idiomhero.utils.ContextUtil;

public class Util {

    public static boolean activityIsAlive(Activity activity) {
        return ContextUtil.activityIsAlive(activity);
    }
}
