/*
 * Converts dp to pixels using the app's display density.
 */
package com.daltedex.module_idiomhero.utils;

import android.util.DisplayMetrics;

import com.daltedex.dialer.base.baseutil.BaseUtil;

public class DensityUtil {

    public static DisplayMetrics getDisplayMetrics() {
        return BaseUtil.getAppContext().getResources().getDisplayMetrics();
    }

    public static int dp2px(int dp) {
        // Rounded: 15 dp at density 1.5 gives 23 px.
        return Math.round(dp * getDisplayMetrics().density);
    }
}
