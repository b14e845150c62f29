/*
 * Handles a tap on the settings dialog's logout row by recording a statistics event, then opening
 * ClearDataTipsActivity from the dialog's context.
 */
package com.daltedex.module_idiomhero.crosswords.dialog.setting;

import android.content.Intent;
import android.view.View;

import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_idiomhero.common.StatConstants;
import com.daltedex.module_idiomhero.crosswords.activity.ClearDataTipsActivity;

class LogoutClickListener implements View.OnClickListener {

    final SettingDialog dialog;

    LogoutClickListener(SettingDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        StatRecorder.recordEvent(StatConstants.MATRIX_PATH, "click_setting_logout_btn");
        // The dialog's mContext starts the activity; this handler does not dismiss the dialog.
        dialog.mContext.startActivity(new Intent(dialog.mContext, ClearDataTipsActivity.class));
    }
}
