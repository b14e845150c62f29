/*
 * Shows the prizes from a red packet draw for one picture and asks the player where to go next.
 * Both buttons dismiss the dialog and then report 0 or 1. The dialog cannot be cancelled, so back
 * and outside taps do not close it.
 */
package com.daltedex.module_pixelpaint.dialog;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daltedex.dialer.base.ui.BaseDialogFragment;
import com.daltedex.module_idiomhero.benefit.model.BenefitLotteryResult;
import com.daltedex.module_idiomhero.benefit.model.BenefitRewardPrize;
import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.datacenter.model.ImageModel;

/**
 * What the red packet gave. The listener hears the player's choice: 0 play on, 1 the benefit center.
 */
public class LotteryRedPacketSuccessDialog extends BaseDialogFragment {

    public interface OnDismissListener {
        void onDismiss(int choice);
    }

    private ImageModel mImageModel;
    private BenefitLotteryResult mResult;
    private OnDismissListener mListener;

    public static LotteryRedPacketSuccessDialog newInstance(ImageModel model, BenefitLotteryResult result) {
        LotteryRedPacketSuccessDialog dialog = new LotteryRedPacketSuccessDialog();
        dialog.mImageModel = model;
        dialog.mResult = result;
        return dialog;
    }

    public void setOnDismissListener(OnDismissListener listener) {
        mListener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        hideTitle();
        setCancelable(false);
        // The title embeds the picture name, so the model must have been set through newInstance
        // before the view is created.
        View view = inflater.inflate(R.layout.dialog_puzzle_red_packet_success, container, false);
        ((TextView) view.findViewById(R.id.tv_red_packet_title)).setText("完成「" + mImageModel.name + "」的红包");
        // Builds one line per prize as title ×count, so two prizes give "A ×1\nB ×2"; trim drops
        // the last newline, and a null result or list leaves the text empty.
        StringBuilder prizes = new StringBuilder();
        if (mResult != null && mResult.list != null) {
            for (BenefitRewardPrize prize : mResult.list) {
                prizes.append(prize.title).append(" ×").append(prize.count).append("\n");
            }
        }
        ((TextView) view.findViewById(R.id.tv_red_packet_prize)).setText(prizes.toString().trim());
        view.findViewById(R.id.tv_red_packet_continue).setOnClickListener(v -> choose(0));
        view.findViewById(R.id.tv_red_packet_benefit).setOnClickListener(v -> choose(1));
        return view;
    }

    private void choose(int choice) {
        // Dismisses first and then reports; without a listener the choice is dropped.
        dismiss();
        if (mListener != null) {
            mListener.onDismiss(choice);
        }
    }
}
