/*
 * Dismisses the owning settings dialog when the close icon it is attached to is clicked.
 */
package com.daltedex.module_idiomhero.crosswords.dialog.setting;

import android.view.View;

class CloseClickListener implements View.OnClickListener {

    final SettingDialog dialog;

    CloseClickListener(SettingDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
