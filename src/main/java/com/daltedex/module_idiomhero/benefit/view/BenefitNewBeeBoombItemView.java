/*
 * A tappable newcomer award cell. The constructor inflates the cell layout into this view and
 * listens for taps on the whole view. bind stores the award and shows its image, title and piece
 * count. setCanGetPieces sets the state text and whether taps act. An allowed tap starts a reward
 * video for the AD_NEW_BEE_BOOMB_TU slot, and on completion getPieces claims the award by its
 * prize id. On success it records the reward, shows a toast and posts PieceChangeEvent.
 */
package com.daltedex.module_idiomhero.benefit.view;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.daltedex.dialer.base.ClickUtils;
import com.daltedex.dialer.base.ui.ToastUtil;
import com.daltedex.module_idiomhero.R;
import com.daltedex.module_idiomhero.benefit.BenefitConstant;
import com.daltedex.module_idiomhero.benefit.BenefitUtil;
import com.daltedex.module_idiomhero.benefit.model.BenefitLotteryResult;
import com.daltedex.module_idiomhero.benefit.model.BenefitNewBeeBoomb;
import com.daltedex.module_idiomhero.commercial.AdConstants;
import com.daltedex.module_idiomhero.commercial.RewardVideoAdHelper;
import com.daltedex.module_idiomhero.commercial.listener.IVideoRewardCallback;
import com.daltedex.module_idiomhero.crosswords.livedata.PieceChangeEvent;
import com.daltedex.module_idiomhero.crosswords.net.ApiService;
import com.daltedex.module_idiomhero.crosswords.net.BaseResponse;
import com.daltedex.smartdialer.tools.RxBus;

import java.util.HashMap;

/**
 * One newcomer award: its prize image, title and pieces. While awards are left, a tap plays a
 * reward video and then claims the pieces; the piece change refreshes the parent.
 */
public class BenefitNewBeeBoombItemView extends FrameLayout implements View.OnClickListener {

    private final ImageView mIconIv;
    private final TextView mTitleTv;
    private final TextView mStateTv;
    /**
     * Stays null until bind runs, and onClick ignores taps until then. getPieces reads mItem both
     * for the request and for the success toast.
     */
    private BenefitNewBeeBoomb mItem;
    /**
     * Defaults to false, so the cell ignores taps until setCanGetPieces passes true.
     */
    private boolean mCanGetPieces;
    private RewardVideoAdHelper mRewardVideoAdHelper;

    public BenefitNewBeeBoombItemView(Context context) {
        super(context);
        inflate(context, R.layout.item_benefit_newbee_boomb, this);
        mIconIv = findViewById(R.id.icon_iv);
        mTitleTv = findViewById(R.id.title_tv);
        mStateTv = findViewById(R.id.state_tv);
        setOnClickListener(this);
    }

    public void bind(BenefitNewBeeBoombView parent, BenefitNewBeeBoomb item) {
        mItem = item;
        // Set to VISIBLE so that a cell hidden earlier shows again when it is bound.
        setVisibility(VISIBLE);
        // Example: title "A" and count 3 give "A碎片*3".
        mTitleTv.setText(String.format("%s碎片*%s", item.title, item.count));
        Glide.with(getContext()).load(item.imgUrl)
                .placeholder(R.drawable.sign_suipian)
                .error(R.drawable.sign_suipian)
                .into(mIconIv);
    }

    public void setCanGetPieces(BenefitNewBeeBoombView parent, boolean canGetPieces) {
        mCanGetPieces = canGetPieces;
        mStateTv.setText(canGetPieces ? "领取" : "已领完");
        // Disabling the state text only changes how it looks; taps are actually blocked by the
        // mCanGetPieces check in onClick.
        mStateTv.setEnabled(canGetPieces);
    }

    @Override
    public void onClick(View v) {
        // A tap goes on only if it is not a fast click, awards are left and an item is bound.
        if (ClickUtils.isFastClick() || !mCanGetPieces || mItem == null) {
            return;
        }
        // Created on the first allowed tap and reused afterwards, so one callback serves every
        // video this cell plays. getContext must be an Activity, or the cast throws
        // ClassCastException.
        if (mRewardVideoAdHelper == null) {
            mRewardVideoAdHelper = new RewardVideoAdHelper((Activity) getContext(), AdConstants.AD_NEW_BEE_BOOMB_TU);
            mRewardVideoAdHelper.setCallback(new IVideoRewardCallback() {
                @Override
                public void onVideoFull() {
                }

                @Override
                public void onVideoComplete() {
                    // Pieces are claimed only when the video completes; the full and closed events
                    // do nothing.
                    getPieces();
                }

                @Override
                public void onVideoClosed() {
                }

                @Override
                public void onVideoFailed() {
                    ToastUtil.showMessageInCenter(getContext(), "视频加载失败，请稍候重试～");
                }
            });
        }
        mRewardVideoAdHelper.startRewardAD();
    }

    private void getPieces() {
        HashMap<String, Object> params = new HashMap<>();
        // The server gets the newcomer reward type together with the id of the bound award.
        params.put("type", BenefitConstant.REWARD_TYPE_NEW_BEE_BOOMB);
        params.put("prize_id", mItem.prizeId);
        ApiService.getInstance().getBenefitLotteryReward(params, new ApiService.ObserverCallBack<BaseResponse<BenefitLotteryResult>>() {
            @Override
            public void onNext(BaseResponse<BenefitLotteryResult> response) {
                // Success requires result code 2000 and a non-empty prize list.
                if (response == null || response.resultCode != 2000 || response.result == null || !response.result.hasReward()) {
                    ToastUtil.showMessageInCenter(getContext(), "领取失败，请稍候重试～");
                    return;
                }
                BenefitUtil.recordReward(response.result.list, BenefitConstant.REWARD_TYPE_NEW_BEE_BOOMB);
                // The toast uses the bound item's title and count, not the prize list the server
                // returned.
                ToastUtil.showMessageInCenter(getContext(), String.format("获得%s碎片*%s", mItem.title, mItem.count));
                RxBus.getIns().post(new PieceChangeEvent());
            }

            @Override
            public void onError(Throwable e) {
                ToastUtil.showMessageInCenter(getContext(), "网络异常，请稍候重试～");
            }
        });
    }
}
