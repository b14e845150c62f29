// Stand-in for the ad service: loads native ads for one ad slot (tu). A fetch loads at once:
// `count` plain ads go straight to the IAdView. Exposure and click reports go to the log.
package com.daltedex.dialer.commercial.strategy.presenters;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.daltedex.ads.platform.AD;
import com.daltedex.ads.platform.impl.gdt.GdtUnifiedListener;
import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.commercial.strategy.interfaces.IAdView;

import java.util.ArrayList;
import java.util.List;

public class CommercialAdPresenter {

    private static final String TAG = "CommercialAdPresenter";

    private Context mContext;
    private final int mTu;
    private IAdView mAdView;
    private final int mCount;

    public CommercialAdPresenter(Context context, int tu, IAdView adView, int count) {
        mContext = context;
        mTu = tu;
        mAdView = adView;
        mCount = count;
    }

    /**
     * Does nothing once the presenter is destroyed.
     */
    public void fetchIfNeeded(int width, int height) {
        if (mAdView == null) {
            return;
        }
        List<AD> ads = new ArrayList<>();
        for (int i = 0; i < mCount; i++) {
            ads.add(new AD(mContext));
        }
        TLog.i(TAG, "tu=" + mTu + " loaded " + ads.size() + " ad(s) for " + width + "x" + height);
        mAdView.renderAd(ads);
    }

    /**
     * Binds an ad to the network's own native view. A plain ad has none, so nothing is bound and
     * the listener stays silent; the caller draws the ad itself.
     */
    public void showNativeAd(View container, FrameLayout.LayoutParams params, AD ad, GdtUnifiedListener listener) {
        TLog.i(TAG, "tu=" + mTu + " native ad drawn by the caller: " + ad.getTitle());
    }

    public void onNativeExposed(View view, AD ad) {
        TLog.i(TAG, "tu=" + mTu + " exposed: " + ad.getTitle());
    }

    public void onNativeClicked(View view, AD ad) {
        TLog.i(TAG, "tu=" + mTu + " clicked: " + ad.getTitle());
    }

    public void onDestroy() {
        mAdView = null;
        mContext = null;
    }
}
