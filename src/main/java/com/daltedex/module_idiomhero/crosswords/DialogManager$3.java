/*
 * Implements IInfoFlowAdCallback for an ad area. The constructor keeps the activity, the views and
 * the helper. onAdLoaded shows the container, the ad title and a fixed drawable in mLottieAdView,
 * and loads the ad image with rounded corners unless the ad type is 1. It also sets click
 * listeners on the ad view and on the image. onAdFailed hides the container. Both methods first
 * check that the activity is still alive.
 */
package com.daltedex.module_idiomhero.crosswords;

import android.app.Activity;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.daltedex.ads.platform.AD;
import com.daltedex.dialer.commercial.adbase.util.GlideRoundTransform;
import com.daltedex.module_idiomhero.R;
import com.daltedex.module_idiomhero.commercial.InfoFlowAdHelper;
import com.daltedex.module_idiomhero.commercial.listener.IInfoFlowAdCallback;
import com.daltedex.module_idiomhero.utils.ContextUtil;

/**
 * Fills the info-flow ad of the old target dialog once it is loaded.
 */
class DialogManager$3 implements IInfoFlowAdCallback {
    final Activity mActivity;
    final ConstraintLayout mAdContainer;
    final ImageView mLottieAdView;
    final FrameLayout mAdView;
    final TextView mAdTextView;
    final InfoFlowAdHelper mInfoFlowAdHelper;
    final ImageView mInfoFlowView;

    DialogManager$3(Activity activity, ConstraintLayout adContainer, ImageView lottieAdView, FrameLayout adView,
                    TextView adTextView, InfoFlowAdHelper helper, ImageView lotteryAd) {
        mActivity = activity;
        mAdContainer = adContainer;
        mLottieAdView = lottieAdView;
        mAdView = adView;
        mAdTextView = adTextView;
        mInfoFlowAdHelper = helper;
        mInfoFlowView = lotteryAd;
    }

    @Override
    public void onAdLoaded(AD ad) {
        // An ad can arrive after the activity is gone, and Glide.with on a destroyed activity
        // throws, so the views are touched only while the activity is alive.
        if (!ContextUtil.activityIsAlive(mActivity)) {
            return;
        }
        mAdContainer.setVisibility(View.VISIBLE);
        mAdTextView.setText(ad.getTitle());
        mLottieAdView.setVisibility(View.VISIBLE);
        Glide.with(mActivity).load(R.drawable.guanggaoshanshuo).into(mLottieAdView);
        // For type 1, mInfoFlowView keeps whatever image it already had.
        if (ad.getType() != 1) {
            Glide.with(mActivity).load(ad.getImageUrl()).priority(Priority.HIGH)
                    .transform(new GlideRoundTransform(mActivity, 3)).into(mInfoFlowView);
        }
        // Each listener receives this callback object and the loaded ad, so a click refers to that
        // exact ad.
        mAdView.setOnClickListener(new AdViewClickListener(this, ad));
        mInfoFlowView.setOnClickListener(new AdFlowClickListener(this, ad));
    }

    @Override
    public void onAdFailed() {
        if (ContextUtil.activityIsAlive(mActivity)) {
            mAdContainer.setVisibility(View.GONE);
        }
    }
}
