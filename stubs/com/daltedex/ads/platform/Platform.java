// Stand-in for the ad service: one ad network behind the SDK.
package com.daltedex.ads.platform;

import android.app.Activity;
import android.widget.FrameLayout;

public interface Platform {
    /**
     * Puts a banner of w x h dp into the container and reports to the listener.
     */
    void showBanner(Activity activity, FrameLayout container, String placementId, int w, int h, ADListener listener);
}
