/*
 * Opens the privacy-policy web page through IdiomHeroEntry when the settings dialog's privacy row
 * is clicked, without dismissing the dialog.
 */
package com.daltedex.module_idiomhero.crosswords.dialog.setting;

import android.view.View;

import com.daltedex.module_idiomhero.common.IdiomConstants;
import com.daltedex.module_idiomhero.common.IdiomHeroEntry;

class PrivacyClickListener implements View.OnClickListener {

    final SettingDialog dialog;

    PrivacyClickListener(SettingDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        IdiomHeroEntry.launchWebActivity(IdiomConstants.PRIVACY_URL);
    }
}
