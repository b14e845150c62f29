package com.daltedex.module_idiomhero.commercial.listener;

import com.daltedex.ads.platform.AD;

/**
 * Result of one InfoFlowAdHelper.fetchAd: the ad to show, or a failure when none came.
 */
public interface IInfoFlowAdCallback {
    void onAdLoaded(AD ad);

    void onAdFailed();
}
