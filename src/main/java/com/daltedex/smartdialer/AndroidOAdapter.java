package com.daltedex.smartdialer;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

/**
 * Service start for Android O and later, where a plain service may only be started while the app
 * is in the foreground (the callers start it from a focused window).
 */
public class AndroidOAdapter {

    public static ComponentName startService(Context context, Intent intent) {
        return context.startService(intent);
    }
}
