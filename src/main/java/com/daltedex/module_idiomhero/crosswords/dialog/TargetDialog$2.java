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
    final /* synthetic */ TargetDialog this$0;

    TargetDialog$2(TargetDialog dialog) {
        this.this$0 = dialog;
    }

    @Override
    public void renderAd(List<AD> list) {
        if (list == null || list.size() <= 0) {
            this$0.mInfoFlowContainer.setVisibility(View.GONE);
            return;
        }
        final AD ad = list.get(0);
        this$0.mInfoFlowContainer.setVisibility(View.VISIBLE);
        this$0.mIvAdTag.setVisibility(ad.isExpress() ? View.GONE : View.VISIBLE);
        this$0.mAdLottie.setVisibility(View.VISIBLE);
        Glide.with(BaseUtil.getAppContext()).load(R.drawable.guanggaoshanshuo).into(this$0.mAdLottie);
        if (ad.getType() != 1) {
            Glide.with(BaseUtil.getAppContext()).load(ad.getImageUrl()).priority(Priority.HIGH)
                    .transform(new GlideRoundTransform(this$0.mContext, 3)).into(this$0.mInfoFlowView);
        } else {
            this$0.mInfoFlowView.setImageDrawable(null);
        }
        this$0.mAdView.setOnClickListener(new TargetDialog$2$2(this, ad));

        int width = ScreenSizeUtil.getScreenSize().widthPixels - DimentionUtil.dp2px(50);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, width * 9 / 16);
        this$0.streamPresenter.showNativeAd(this$0.mAdView, params, ad, new GdtUnifiedListener() {
            @Override
            public void onAdExposed() {
            }

            @Override
            public void onAdClicked() {
                this$0.streamPresenter.onNativeClicked(this$0.mAdView, ad);
            }
        });
        this$0.streamPresenter.onNativeExposed(this$0.mAdView, ad);
    }
}
