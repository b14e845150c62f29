/*
 * Builds and starts intents for the game screen at a level and for the host's home screen by class
 * name.
 */
package com.daltedex.module_idiomhero.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.daltedex.module_idiomhero.crosswords.activity.GamePlayActivity;

/**
 * Opens the game screen at a level. A running GamePlayActivity is reused: it gets the level
 * through onNewIntent.
 */
public class IntentUtils {
    /** The host's home screen (the game center tabs). */
    private static final String HOME_ACTIVITY = "com.daltedex.smartdialer.v6.TPDTabActivity";

    public static void gotoPlayWithNoAd(Context context, int level) {
        Intent intent = new Intent(context, GamePlayActivity.class);
        intent.putExtra(GamePlayActivity.EXTRA_LEVEL, level);
        // If a GamePlayActivity is already in the task, activities above it are finished and it
        // receives the intent instead of being recreated.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (!(context instanceof Activity)) {
            // Starting an activity from a non-Activity context needs a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void goToPlay(Activity activity, int level, View view) {
        // Delegates with no extra behaviour.
        gotoPlayWithNoAd(activity, level);
    }

    public static void goToHome(Activity activity, boolean clearTop, boolean singleTop) {
        Intent intent = new Intent();
        // Resolved within the calling activity's package, addressed by class name string.
        intent.setClassName(activity, HOME_ACTIVITY);
        if (clearTop) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        if (singleTop) {
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        }
        activity.startActivity(intent);
    }
}
