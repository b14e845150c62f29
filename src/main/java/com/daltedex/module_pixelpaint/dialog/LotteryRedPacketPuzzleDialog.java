/*
 * Offers a red packet for a finished picture. Opening it plays a reward video, and only a fully
 * watched video leads to the lottery request. A successful draw records the reward, saves the
 * picture as claimed, closes the dialog and passes the result on. Any failure shows a toast and
 * keeps the dialog open for another try.
 */
package com.daltedex.module_pixelpaint.dialog;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.daltedex.dialer.base.ui.BaseDialogFragment;
import com.daltedex.dialer.base.ui.ToastUtil;
import com.daltedex.module_idiomhero.benefit.BenefitConstant;
import com.daltedex.module_idiomhero.benefit.BenefitUtil;
import com.daltedex.module_idiomhero.benefit.model.BenefitLotteryResult;
import com.daltedex.module_idiomhero.commercial.AdConstants;
import com.daltedex.module_idiomhero.commercial.RewardVideoAdHelper;
import com.daltedex.module_idiomhero.commercial.listener.IVideoRewardCallback;
import com.daltedex.module_idiomhero.crosswords.net.ApiService;
import com.daltedex.module_idiomhero.crosswords.net.BaseResponse;
import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.data.DbImageModel;
import com.daltedex.module_pixelpaint.datacenter.model.ImageModel;

import java.util.HashMap;
import java.util.Map;

/**
 * The red packet offered for a finished picture with a benefit piece. Opening it hands the
 * server's prize to showSuccessDialog; giving it up goes to redPacketAdCloseListener.
 */
public class LotteryRedPacketPuzzleDialog extends BaseDialogFragment {

    public interface RedPacketAdClose {
        void redPacketAdCloseListener();

        void showSuccessDialog(BenefitLotteryResult lotteryResult);
    }

    /**
     * Set only by newInstance; the success path changes this model and saves it.
     */
    private ImageModel mImageModel;
    private RedPacketAdClose mRedPacketAdClose;
    private RewardVideoAdHelper mVideoAdHelper;

    public static LotteryRedPacketPuzzleDialog newInstance(ImageModel model) {
        LotteryRedPacketPuzzleDialog dialog = new LotteryRedPacketPuzzleDialog();
        dialog.mImageModel = model;
        return dialog;
    }

    public void setRedPacketAdClose(RedPacketAdClose redPacketAdClose) {
        mRedPacketAdClose = redPacketAdClose;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        hideTitle();
        // Back and outside taps do nothing, so the dialog is left through a successful draw or the
        // close button.
        setCancelable(false);
        View view = inflater.inflate(R.layout.dialog_puzzle_red_packet, container, false);
        view.findViewById(R.id.tv_red_packet_open).setOnClickListener(v -> draw());
        view.findViewById(R.id.tv_red_packet_close).setOnClickListener(v -> close());
        return view;
    }

    /**
     * Opening the packet plays the reward video; once it is watched, the piece is drawn from the
     * server's benefit lottery as a won round's reward.
     */
    private void draw() {
        // The helper is made on the first tap and reused for later taps, so one callback serves
        // every retry.
        if (mVideoAdHelper == null) {
            mVideoAdHelper = new RewardVideoAdHelper(getActivity(), AdConstants.AD_LOTTERY_RED_PACKET_TU);
            mVideoAdHelper.setCallback(new IVideoRewardCallback() {
                @Override
                public void onVideoFull() {
                }

                @Override
                public void onVideoComplete() {
                    // Only completion triggers the draw; closing the video early gives nothing.
                    lottery();
                }

                @Override
                public void onVideoClosed() {
                }

                @Override
                public void onVideoFailed() {
                    // A failed video leaves the dialog open so the player can tap again.
                    ToastUtil.showMessageInCenter(getContext(), "视频加载失败，请稍候重试～");
                }
            });
        }
        mVideoAdHelper.startRewardAD();
    }

    /**
     * The piece taken is the picture's: its benefit state is saved, so the packet is not offered
     * again.
     */
    private void lottery() {
        Map<String, Object> params = new HashMap<>();
        params.put("type", BenefitConstant.REWARD_TYPE_FIGHT_V3);
        ApiService.getInstance().getBenefitLotteryReward(params, new ApiService.ObserverCallBack<BaseResponse<BenefitLotteryResult>>() {
            @Override
            public void onNext(BaseResponse<BenefitLotteryResult> response) {
                // A result code other than 2000, a missing result, or a result without a reward
                // counts as a failure; nothing is recorded and the packet stays offered.
                if (response == null || response.resultCode != 2000 || response.result == null || !response.result.hasReward()) {
                    ToastUtil.showMessageInCenter(getContext(), "领取失败，请稍候重试～");
                    return;
                }
                BenefitUtil.recordReward(response.result.list, BenefitConstant.REWARD_TYPE_FIGHT_V3);
                // The state is saved before dismissing, and updateOrSave writes a copy on an io
                // thread, so later changes to this model are not part of that write.
                mImageModel.benefitState = ImageModel.BENEFIT_RECEIVED;
                DbImageModel.updateOrSave(mImageModel, null);
                dismissAllowingStateLoss();
                if (mRedPacketAdClose != null) {
                    mRedPacketAdClose.showSuccessDialog(response.result);
                }
            }

            @Override
            public void onError(Throwable e) {
                ToastUtil.showMessageInCenter(getContext(), "网络异常，请稍候重试～");
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Released only if the video was ever requested.
        if (mVideoAdHelper != null) {
            mVideoAdHelper.onDestroy();
        }
    }

    private void close() {
        // The dialog is dismissed first, so the host's follow-up runs after this dialog is gone.
        dismissAllowingStateLoss();
        if (mRedPacketAdClose != null) {
            mRedPacketAdClose.redPacketAdCloseListener();
        }
    }
}
