/*
 * Builds the settings dialog: inflates its layout, wires the close icon, agreement, privacy and
 * logout rows to their listeners, underlines the row labels, and sets the music and sound toggles
 * from stored preferences before attaching their listeners. The constructor calls init first
 * because the toggle setup reads the toggle views that init looks up. Each listener receives this
 * dialog, and the logout handler reaches its context through it.
 */
package com.daltedex.module_idiomhero.crosswords.dialog.setting;

import android.content.Context;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.module_idiomhero.R;
import com.daltedex.module_idiomhero.crosswords.dialog.BaseDialog;

public class SettingDialog extends BaseDialog {

    private ImageView mCloseIv;

    private ToggleButton mMusicToggle;
    private ToggleButton mSoundToggle;

    public SettingDialog(Context context) {
        super(context);
        init();
        initSoundToggle();
        initMusicToggle();
    }

    @Override
    protected void init() {
        setContentView(R.layout.dialog_setting);

        mCloseIv = findViewById(R.id.close_iv);
        mCloseIv.setOnClickListener(new CloseClickListener(this));

        mMusicToggle = findViewById(R.id.music_toggle);
        mSoundToggle = findViewById(R.id.sound_toggle);

        findViewById(R.id.ll_agreement).setOnClickListener(new UserPolicyClickListener(this));
        TextView openTv = findViewById(R.id.open_privacy);
        SpannableString privacyStr = new SpannableString("隐私政策");
        // Underlines all four characters of the label; the end index 4 matches the string length,
        // so a label of a different length needs the index updated.
        privacyStr.setSpan(new UnderlineSpan(), 0, 4, 0);
        openTv.setText(privacyStr);
        findViewById(R.id.ll_privacy).setOnClickListener(new PrivacyClickListener(this));
        TextView openUserTv = findViewById(R.id.open_user);
        SpannableString userPolicyStr = new SpannableString("用户协议");
        userPolicyStr.setSpan(new UnderlineSpan(), 0, 4, 0);
        openUserTv.setText(userPolicyStr);
        findViewById(R.id.ll_logout).setOnClickListener(new LogoutClickListener(this));
        TextView logout = findViewById(R.id.logout);
        SpannableString logoutStr = new SpannableString("注销账号");
        logoutStr.setSpan(new UnderlineSpan(), 0, 4, 0);
        logout.setText(logoutStr);

    }

    private void initMusicToggle() {
        boolean isChecked = PrefUtil.getKeyBoolean("PLAY_BGM", true);
        // The checked state is set before the listener is attached, so restoring the stored value
        // does not trigger switchBGM, a click sound or a statistics event.
        mMusicToggle.setChecked(isChecked);
        mMusicToggle.setOnCheckedChangeListener(new MusicToggleListener(this));
    }

    private void initSoundToggle() {
        boolean isChecked = PrefUtil.getKeyBoolean("PLAY_SHORT", true);
        mSoundToggle.setChecked(isChecked);
        mSoundToggle.setOnCheckedChangeListener(new SoundToggleListener(this));

    }
}
