/*
 * Opens the user-agreement web page through IdiomHeroEntry when the settings dialog's agreement
 * row is clicked, leaving the dialog open.
 */
package com.daltedex.module_idiomhero.crosswords.dialog.setting;

import android.view.View;

import com.daltedex.module_idiomhero.common.IdiomConstants;
import com.daltedex.module_idiomhero.common.IdiomHeroEntry;

class UserPolicyClickListener implements View.OnClickListener {

    final SettingDialog dialog;

    UserPolicyClickListener(SettingDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        IdiomHeroEntry.launchWebActivity(IdiomConstants.USER_POLICY_URL);
    }
}
