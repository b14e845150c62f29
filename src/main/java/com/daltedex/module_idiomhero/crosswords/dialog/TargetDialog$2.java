/*
 * IAdView callback that receives loaded native ads and writes straight into the dialog's view
 * fields and presenter. Those fields must therefore be set up before ads arrive. Only the first ad
 * in the list is rendered, and the whole ad block is hidden when the list is empty.
 */
package com.daltedex.module_idiomhero.crosswords.dialog;

import android.view.View;
import android.widget.FrameLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.daltedex.ads.platform.AD;
import com.daltedex.ads.platform.impl.gdt.GdtUnifiedListener;
import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.dialer.commercial.DimentionUtil;
import com.daltedex.dialer.commercial.adbase.util.GlideRoundTransform;
import com.daltedex.dialer.commercial.strategy.interfaces.IAdView;
import com.daltedex.module_idiomhero.R;
import com.daltedex.smartdialer.utils.ScreenSizeUtil;

import java.util.List;

/**
 * Shows the first native ad of the briefing dialog, as GameDoneActivity does on its page.
 */
class TargetDialog$2 implements IAdView {
    final TargetDialog dialog;

    TargetDialog$2(TargetDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void renderAd(List<AD> list) {
        if (list == null || list.size() <= 0) {
            dialog.mInfoFlowContainer.setVisibility(View.GONE);
            return;
        }
        final AD ad = list.get(0);
        dialog.mInfoFlowContainer.setVisibility(View.VISIBLE);
        dialog.mIvAdTag.setVisibility(ad.isExpress() ? View.GONE : View.VISIBLE);
        dialog.mAdLottie.setVisibility(View.VISIBLE);
        Glide.with(BaseUtil.getAppContext()).load(R.drawable.guanggaoshanshuo).into(dialog.mAdLottie);
        // Type 1 gets no picture loaded, and the image view is cleared so a picture from an
        // earlier ad does not linger.
        if (ad.getType() != 1) {
            Glide.with(BaseUtil.getAppContext()).load(ad.getImageUrl()).priority(Priority.HIGH)
                    .transform(new GlideRoundTransform(dialog.mContext, 3)).into(dialog.mInfoFlowView);
        } else {
            dialog.mInfoFlowView.setImageDrawable(null);
        }
        dialog.mAdView.setOnClickListener(new TargetDialog$2$2(this, ad));

        // The ad box is the screen width minus 50 dp, at 16:9. For example, 1080 px wide with 50
        // dp = 150 px gives 930 × 523.
        int width = ScreenSizeUtil.getScreenSize().widthPixels - DimentionUtil.dp2px(50);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, width * 9 / 16);
        dialog.streamPresenter.showNativeAd(dialog.mAdView, params, ad, new GdtUnifiedListener() {
            @Override
            public void onAdExposed() {
            }

            @Override
            public void onAdClicked() {
                // Clicks are reported through the presenter with the same view and ad that were
                // shown.
                dialog.streamPresenter.onNativeClicked(dialog.mAdView, ad);
            }
        });
        // Exposure is reported right after showing, rather than from onAdExposed, which is left
        // empty.
        dialog.streamPresenter.onNativeExposed(dialog.mAdView, ad);
    }
}
