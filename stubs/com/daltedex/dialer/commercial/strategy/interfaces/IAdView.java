// Stand-in for the ad service: the view a CommercialAdPresenter hands its loaded ads to.
package com.daltedex.dialer.commercial.strategy.interfaces;

import com.daltedex.ads.platform.AD;

import java.util.List;

public interface IAdView {
    void renderAd(List<AD> ads);
}
