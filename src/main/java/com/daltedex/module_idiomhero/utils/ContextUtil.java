/*
 * Checks whether a context is a live activity and finds the AppCompatActivity behind wrapped
 * contexts.
 */
package com.daltedex.module_idiomhero.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.support.v7.app.AppCompatActivity;

public class ContextUtil {

    public static boolean activityIsAlive(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    public static boolean activityIsAlive(Context context) {
        // Any non-Activity context, such as the application, counts as not alive.
        return context instanceof Activity && activityIsAlive((Activity) context);
    }

    /** The AppCompatActivity behind context, or null. */
    public static AppCompatActivity getAppCompatActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof AppCompatActivity) {
                return (AppCompatActivity) context;
            }
            // Unwraps layers such as themed wrappers; a base context that isn't a wrapper ends the
            // loop with null.
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
