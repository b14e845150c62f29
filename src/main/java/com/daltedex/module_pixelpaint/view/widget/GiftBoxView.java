package com.daltedex.module_pixelpaint.view.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.View;

import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.module_pixelpaint.datacenter.model.ImageModel;

/**
 * The half-way gift box: it drops in when half the picture is done and stays until it is opened.
 */
public class GiftBoxView extends AppCompatTextView {

    private ObjectAnimator mAnimator;

    public GiftBoxView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Visible when this image level reached half before and its box was not opened yet.
     */
    public void checkShow(ImageModel model) {
        boolean half = PrefUtil.getKeyBoolean("puzzle_complete_half_prefix" + model.realId + model.level, false);
        boolean clicked = PrefUtil.getKeyBoolean("puzzle_gift_box_click_prefix" + model.realId + model.level, false);
        setVisibility(half && !clicked ? View.VISIBLE : View.GONE);
    }

    public void showGiftBoxDropAnim() {
        setVisibility(View.VISIBLE);
        mAnimator = ObjectAnimator.ofFloat(this, "translationY", -getResources().getDisplayMetrics().heightPixels / 2f, 0f);
        mAnimator.setDuration(600);
        mAnimator.start();
    }

    public void cancelAnim() {
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
        setTranslationY(0);
        setVisibility(View.GONE);
    }
}
