/*
 * Builds centred scale animations; the shared helper grows a view to a factor and back in reverse
 * mode.
 */
package com.daltedex.module_idiomhero.utils;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

public class AnimationUtil {

    /** A short pop of the combo badge. */
    public static void startScaleForCombo(View view) {
        view.startAnimation(scale(1.3f, 300, 1));
    }

    /** A pulse of the star count, repeated three times. */
    public static ScaleAnimation initScaleAnimForStarCount() {
        return scale(1.2f, 400, 5);
    }

    /** A pulse that runs until cancelled. */
    public static ScaleAnimation initScaleAnim() {
        return scale(1.1f, 600, Animation.INFINITE);
    }

    /**
     * Grows from 30% to full size once, with no reverse.
     */
    public static void startSuccessScale(View view) {
        ScaleAnimation anim = new ScaleAnimation(0.3f, 1f, 0.3f, 1f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        anim.setDuration(400);
        view.startAnimation(anim);
    }

    /**
     * repeatCount counts runs after the first and reverse mode flips direction each run, so 1
     * means grow then shrink and 5 means three full pulses ending at normal size.
     */
    private static ScaleAnimation scale(float to, long duration, int repeatCount) {
        ScaleAnimation anim = new ScaleAnimation(1f, to, 1f, to,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        anim.setDuration(duration);
        anim.setRepeatMode(Animation.REVERSE);
        anim.setRepeatCount(repeatCount);
        return anim;
    }
}
