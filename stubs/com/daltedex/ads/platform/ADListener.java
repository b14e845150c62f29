// Stand-in for the ad service: callbacks of a banner ad, fired in the order onADReady,
// onADPresent, then onADClicked on each click; onADError when no ad can be shown.
package com.daltedex.ads.platform;

public interface ADListener {
    void onADReady();

    void onADPresent();

    void onADClicked();

    void onADTimeOver();

    void onADDismissed();

    void onADError(String error);
}
