/*
 * Reacts to the background-music toggle by switching background music on or off in the shared
 * SoundManager, playing a click sound, and logging the new state as on or off.
 */
package com.daltedex.module_idiomhero.crosswords.dialog.setting;

import android.widget.CompoundButton;

import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_idiomhero.common.StatConstants;
import com.daltedex.module_idiomhero.manager.SoundManager;

class MusicToggleListener implements CompoundButton.OnCheckedChangeListener {

    final SettingDialog dialog;

    MusicToggleListener(SettingDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        SoundManager.getSoundManager().switchBGM(isChecked);
        // The click sound plays in both states, unlike the sound-effect toggle.
        SoundManager.getSoundManager().playClickEnter();
        StatRecorder.record(StatConstants.MATRIX_PATH, "key_click_music_switch", isChecked ? "on" : "off");
    }

}
