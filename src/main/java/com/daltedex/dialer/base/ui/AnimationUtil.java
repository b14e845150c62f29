/*
 * Holds a no-op Animation.AnimationListener so callers can override only the callback they need,
 * such as onAnimationEnd.
 */
package com.daltedex.dialer.base.ui;

import android.view.animation.Animation;

public class AnimationUtil {

    /** An AnimationListener that does nothing; override what you need. */
    public static class SimpleAnimationListener implements Animation.AnimationListener {
        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    }
}
