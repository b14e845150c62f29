package com.daltedex.module_pixelpaint.util;

import android.app.Activity;

public class Util {

    public static boolean activityIsAlive(Activity activity) {
        return ContextUtil.activityIsAlive(activity);
    }
}
