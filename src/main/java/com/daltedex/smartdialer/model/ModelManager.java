/*
 * Hands out the application context held by BaseUtil, so callers need no Context.
 */
package com.daltedex.smartdialer.model;

import android.content.Context;

import com.daltedex.dialer.base.baseutil.BaseUtil;

public class ModelManager {

    public static Context getContext() {
        return BaseUtil.getAppContext();
    }
}
