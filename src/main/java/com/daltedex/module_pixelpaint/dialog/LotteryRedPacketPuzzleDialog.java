package com.daltedex.module_pixelpaint.dialog;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.daltedex.dialer.base.ui.BaseDialogFragment;
import com.daltedex.module_idiomhero.benefit.model.BenefitLotteryResult;
import com.daltedex.module_idiomhero.benefit.model.BenefitRewardPrize;
import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.datacenter.model.ImageModel;

import java.util.ArrayList;

/**
 * The red packet offered for a finished picture with a benefit piece. Opening it hands the prize
 * to showSuccessDialog; giving it up goes to redPacketAdCloseListener.
 */
public class LotteryRedPacketPuzzleDialog extends BaseDialogFragment {

    public interface RedPacketAdClose {
        void redPacketAdCloseListener();

        void showSuccessDialog(BenefitLotteryResult lotteryResult);
    }

    private ImageModel mImageModel;
    private RedPacketAdClose mRedPacketAdClose;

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
        setCancelable(false);
        View view = inflater.inflate(R.layout.dialog_puzzle_red_packet, container, false);
        view.findViewById(R.id.tv_red_packet_open).setOnClickListener(v -> draw());
        view.findViewById(R.id.tv_red_packet_close).setOnClickListener(v -> close());
        return view;
    }

    /**
     * The packet holds the picture's benefit piece: one piece of its city.
     */
    private void draw() {
        BenefitRewardPrize prize = new BenefitRewardPrize();
        prize.title = mImageModel.parentCityName + "碎片";
        prize.count = 1;
        BenefitLotteryResult result = new BenefitLotteryResult();
        result.list = new ArrayList<>();
        result.list.add(prize);
        dismissAllowingStateLoss();
        if (mRedPacketAdClose != null) {
            mRedPacketAdClose.showSuccessDialog(result);
        }
    }

    private void close() {
        dismissAllowingStateLoss();
        if (mRedPacketAdClose != null) {
            mRedPacketAdClose.redPacketAdCloseListener();
        }
    }
}
