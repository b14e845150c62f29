// Stand-in for the naga ad SDK (not to be had): its display (dp) helper.
package com.daltedex.ads.naga.internal;

import android.content.Context;

/**
 * Stand-in for the naga ad SDK's display helper (the SDK can't be had).
 */
public class DisplayUtils {

    public static float dpToPx(float dp, Context context) {
        return dp * context.getResources().getDisplayMetrics().density;
    }
}
