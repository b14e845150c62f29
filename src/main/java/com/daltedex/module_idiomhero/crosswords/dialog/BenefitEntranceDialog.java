/*
 * Builds a dialog from dlg_benefit_entrance with two buttons. go opens the benefit center and then
 * closes the dialog; close only dismisses it.
 */
package com.daltedex.module_idiomhero.crosswords.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.daltedex.module_idiomhero.benefit.BenefitCenterActivity;
import com.game.matrix_gamecenter.R;

/**
 * Invites the player into the benefit center instead of letting the back press leave.
 */
public class BenefitEntranceDialog extends Dialog {

    public BenefitEntranceDialog(Activity activity, int type) {
        super(activity, R.style.dialog_scale);
        View view = View.inflate(activity, R.layout.dlg_benefit_entrance, null);
        setContentView(view);
        // The activity serves both as the dialog's context and as the starting point for the
        // benefit center screen.
        view.findViewById(R.id.go).setOnClickListener(v -> {
            BenefitCenterActivity.start(activity);
            dismiss();
        });
        view.findViewById(R.id.close).setOnClickListener(v -> dismiss());
    }

    /**
     * Builds the dialog on the given activity and shows it straight away.
     */
    public static void showBenefitEntranceDialog(Activity activity, int type) {
        new BenefitEntranceDialog(activity, type).show();
    }
}
