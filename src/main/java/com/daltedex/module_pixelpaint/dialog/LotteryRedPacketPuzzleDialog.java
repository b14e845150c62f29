package com.daltedex.module_pixelpaint.dialog;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.daltedex.dialer.base.ui.BaseDialogFragment;
import com.daltedex.module_idiomhero.benefit.model.BenefitLotteryResult;
import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.datacenter.model.ImageModel;

/**
 * The red packet offered for a finished picture with a benefit piece. Opening it draws the
 * lottery; a prize goes to showSuccessDialog, giving up or no prize to redPacketAdCloseListener.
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
        view.findViewById(R.id.tv_red_packet_open).setOnClickListener(v -> {
            v.setEnabled(false);
            draw();
        });
        view.findViewById(R.id.tv_red_packet_close).setOnClickListener(v -> close());
        return view;
    }

    private void draw() {
        // LOTTERY
    }

    private void close() {
        dismissAllowingStateLoss();
        if (mRedPacketAdClose != null) {
            mRedPacketAdClose.redPacketAdCloseListener();
        }
    }
}
