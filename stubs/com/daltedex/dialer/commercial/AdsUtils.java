// Stand-in for the ad service: the SDK's helpers for showing an ad of a given network.
package com.daltedex.dialer.commercial;

import android.app.Activity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.daltedex.ads.platform.AD;
import com.daltedex.ads.platform.ADListener;
import com.daltedex.ads.platform.Platform;
import com.daltedex.ads.platform.impl.PlatformHolder;

public class AdsUtils {

    /**
     * The url of the network's logo for the ad. A plain ad comes from no network, so it has none.
     */
    public static String getAdIcon(ImageView logoView, AD ad) {
        return null;
    }

    /**
     * Shows a banner of w x h dp from the network under platform id, or reports onADError when
     * no such network is registered.
     */
    public static void showBannerAd(Activity activity, FrameLayout container, int platform, String placementId,
                                    String extra, int w, int h, ADListener listener) {
        Platform p = PlatformHolder.getPlatform(platform);
        if (p == null) {
            listener.onADError("no platform " + platform);
            return;
        }
        p.showBanner(activity, container, placementId, w, h, listener);
    }
}
