/*
 * Converts dp to pixels by screen density, rounding to nearest: 3 dp at density 1.5 gives 4.5,
 * which rounds to 5.
 */
package com.daltedex.dialer.commercial;

import android.content.Context;

import com.daltedex.dialer.base.baseutil.BaseUtil;

public class DimentionUtil {

    public static int dp2px(int dp) {
        return dp2px(BaseUtil.getAppContext(), dp);
    }

    public static int dp2px(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static int getDimen(int resId) {
        return BaseUtil.getAppContext().getResources().getDimensionPixelSize(resId);
    }
}
