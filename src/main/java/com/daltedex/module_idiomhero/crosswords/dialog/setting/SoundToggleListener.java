/*
 * Reacts to the sound-effect toggle by switching short sounds in the shared SoundManager and
 * logging the new state as on or off.
 */
package com.daltedex.module_idiomhero.crosswords.dialog.setting;

import android.widget.CompoundButton;

import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_idiomhero.common.StatConstants;
import com.daltedex.module_idiomhero.manager.SoundManager;

class SoundToggleListener implements CompoundButton.OnCheckedChangeListener {


    final SettingDialog dialog;

    SoundToggleListener(SettingDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        SoundManager.getSoundManager().switchShort(isChecked);
        // The click plays only when turning sound on, so switching it off stays silent.
        if (isChecked) {
            SoundManager.getSoundManager().playClickEnter();
        }
        StatRecorder.record(StatConstants.MATRIX_PATH, "key_click_sound_switch", isChecked ? "on" : "off");
    }

}
