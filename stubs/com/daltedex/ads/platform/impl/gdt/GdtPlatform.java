// Stand-in for the ad service: the ad network under platform id 101. A banner loads at once as a
// plain ad image; onDestroy takes the banners it put up down again.
package com.daltedex.ads.platform.impl.gdt;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.daltedex.ads.platform.AD;
import com.daltedex.ads.platform.ADListener;
import com.daltedex.ads.platform.Platform;
import com.daltedex.base.tplog.TLog;

import java.util.ArrayList;
import java.util.List;

public class GdtPlatform implements Platform {

    private static final String TAG = "GdtPlatform";

    private final List<View> mBanners = new ArrayList<>();

    @Override
    public void showBanner(Activity activity, FrameLayout container, final String placementId, int w, int h,
                           final ADListener listener) {
        AD ad = new AD(activity);
        listener.onADReady();
        ImageView banner = new ImageView(activity);
        banner.setScaleType(ImageView.ScaleType.FIT_XY);
        banner.setImageResource(com.daltedex.ads.platform.R.drawable.ads_stand_in_image);
        banner.setContentDescription(ad.getTitle());
        banner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TLog.i(TAG, "banner clicked, placement " + placementId);
                listener.onADClicked();
            }
        });
        float density = activity.getResources().getDisplayMetrics().density;
        container.removeAllViews();
        container.addView(banner, new FrameLayout.LayoutParams((int) (w * density), (int) (h * density)));
        mBanners.add(banner);
        TLog.i(TAG, "banner shown, placement " + placementId);
        listener.onADPresent();
    }

    public void onDestroy() {
        for (View banner : mBanners) {
            if (banner.getParent() instanceof ViewGroup) {
                ((ViewGroup) banner.getParent()).removeView(banner);
            }
        }
        mBanners.clear();
    }
}
