package com.daltedex.module_idiomhero.benefit;

import android.view.View;

import com.bumptech.glide.Glide;
import com.daltedex.ads.platform.AD;
import com.daltedex.module_idiomhero.commercial.listener.IInfoFlowAdCallback;

/**
 * Shows the benefit page's icon ad: a loaded ad's image goes into the activity's icon and the
 * container shows; without an ad the container hides.
 */
class IconAdCallback implements IInfoFlowAdCallback {

    final BenefitCenterActivity activity;

    IconAdCallback(BenefitCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdLoaded(AD ad) {
        Glide.with(activity).load(ad.getImageUrl()).into(activity.mIconAdImage);
        activity.mIconAdContainer.setVisibility(View.VISIBLE);
        activity.mIconAdContainer.setOnClickListener(new IconAdClickListener(this, ad));
    }

    @Override
    public void onAdFailed() {
        activity.mIconAdContainer.setVisibility(View.GONE);
    }
}
