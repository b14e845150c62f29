/*
 * Wraps a CommercialAdPresenter for one slot. The presenter is built with an IAdView whose
 * renderAd turns the ads it receives into a call on the callback set by setCallback. onDestroy
 * releases the presenter and clears the callback, after which click also does nothing.
 */
package com.daltedex.module_idiomhero.commercial;

import android.content.Context;
import android.view.View;

import com.daltedex.ads.platform.AD;
import com.daltedex.dialer.commercial.strategy.interfaces.IAdView;
import com.daltedex.dialer.commercial.strategy.presenters.CommercialAdPresenter;
import com.daltedex.module_idiomhero.commercial.listener.IInfoFlowAdCallback;

import java.util.List;

/**
 * Info-flow ad for one ad slot (tu): each fetchAd loads one native ad and hands it to the
 * callback, or reports a failure when none came.
 */
public class InfoFlowAdHelper {

    private CommercialAdPresenter mPresenter;
    private IInfoFlowAdCallback mCallback;

    public InfoFlowAdHelper(Context context, int tu) {
        mPresenter = new CommercialAdPresenter(context, tu, new IAdView() {
            @Override
            public void renderAd(List<AD> ads) {
                // Ads that arrive while no callback is set, including after onDestroy, are
                // dropped.
                if (mCallback == null) {
                    return;
                }
                if (ads == null || ads.isEmpty()) {
                    mCallback.onAdFailed();
                } else {
                    // Only the first ad is passed on, even when several came.
                    mCallback.onAdLoaded(ads.get(0));
                }
            }
        }, 1);
    }

    public void setCallback(IInfoFlowAdCallback callback) {
        mCallback = callback;
    }

    /**
     * Does nothing after onDestroy.
     */
    public void fetchAd() {
        if (mPresenter != null) {
            mPresenter.fetchIfNeeded(0, 0);
        }
    }

    public void click(View view, AD ad) {
        if (mPresenter != null) {
            mPresenter.onNativeClicked(view, ad);
        }
    }

    public void onDestroy() {
        if (mPresenter != null) {
            mPresenter.onDestroy();
            // Nulling the presenter turns later fetchAd and click calls into no-ops.
            mPresenter = null;
        }
        mCallback = null;
    }
}
