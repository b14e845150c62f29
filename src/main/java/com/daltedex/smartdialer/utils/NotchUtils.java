/*
 * On API 28 and later, lets an activity's window draw into the cutout area on the short edges;
 * older versions are left unchanged.
 */
package com.daltedex.smartdialer.utils;

import android.app.Activity;
import android.os.Build;
import android.view.WindowManager;

public class NotchUtils {

    /** Lets the window use the area beside a display cutout (API 28+). */
    public static void fitsNotchScreen(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            // Setting the attributes back makes the window apply the changed cutout mode.
            activity.getWindow().setAttributes(lp);
        }
    }
}
