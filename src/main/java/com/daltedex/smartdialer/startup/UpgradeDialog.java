package com.daltedex.smartdialer.startup;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

import com.game.matrix_gamecenter.R;

/**
 * The one-time notice market users see after accepting privacy. Its button records that it was
 * shown and hands control back through IBtnClick.
 */
public class UpgradeDialog extends DialogFragment {

    public interface IBtnClick {
        void onBtnClick();
    }

    private IBtnClick mIBtnClick;

    public static UpgradeDialog getInstance() {
        return new UpgradeDialog();
    }

    public void setIBtnClick(IBtnClick click) {
        mIBtnClick = click;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity());
        dialog.setContentView(R.layout.dialog_upgrade);
        dialog.findViewById(R.id.upgrade_btn).setOnClickListener(v -> {
            UserPrivacyManager.getInstance().onUpgradeShown();
            dismiss();
            if (mIBtnClick != null) {
                mIBtnClick.onBtnClick();
            }
        });
        setCancelable(false);
        return dialog;
    }
}
