package com.daltedex.module_pixelpaint.anim;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;

import com.daltedex.module_pixelpaint.R;

public class AnimManager {

    private static final AnimManager sInst = new AnimManager();

    public static AnimManager getInstance() {
        return sInst;
    }

    /**
     * Shakes the view until cancelled; the animator is kept as the view's R.id.puzzle_anim_shake
     * tag so a click can stop it.
     */
    public void startShakeAnimator(View view) {
        if (view == null || view.getTag(R.id.puzzle_anim_shake) != null) {
            return;
        }
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "rotation", 0f, -12f, 12f, -12f, 12f, 0f);
        animator.setDuration(800);
        animator.setStartDelay(1000);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        view.setTag(R.id.puzzle_anim_shake, animator);
        animator.start();
    }
}
