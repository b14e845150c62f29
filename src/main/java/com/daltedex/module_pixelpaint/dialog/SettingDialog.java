/*
 * Lets the player turn the puzzle background music on or off. The checkbox starts from the
 * PLAY_BGM preference, which defaults to on, and each change saves the new value and starts or
 * stops the first puzzle track right away. Every dismissal, by the close button or otherwise,
 * reaches the listener after the base class has handled it.
 */
package com.daltedex.module_pixelpaint.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.dialer.base.ui.BaseDialogFragment;
import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.manager.SoundManager;

/**
 * The puzzle page's settings: background music on or off. The listener hears when it closes.
 */
public class SettingDialog extends BaseDialogFragment {

    public interface OnSettingDialogListener {
        void onDismiss();
    }

    private OnSettingDialogListener mListener;

    public void setListener(OnSettingDialogListener listener) {
        mListener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        hideTitle();
        View view = inflater.inflate(R.layout.dialog_puzzle_setting, container, false);
        CheckBox bgm = view.findViewById(R.id.cb_puzzle_bgm);
        bgm.setChecked(PrefUtil.getKeyBoolean("PLAY_BGM", true));
        // The initial setChecked above runs before this listener is attached, so opening the
        // dialog does not restart or stop the music.
        bgm.setOnCheckedChangeListener((buttonView, isChecked) -> {
            PrefUtil.setKey("PLAY_BGM", isChecked);
            if (isChecked) {
                SoundManager.getSoundManager(getContext()).playLongBgm(SoundManager.PUZZLE_BGM_1);
            } else {
                SoundManager.getSoundManager(getContext()).stopLongBgm(SoundManager.PUZZLE_BGM_1);
            }
        });
        view.findViewById(R.id.tv_puzzle_setting_close).setOnClickListener(v -> dismiss());
        return view;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (mListener != null) {
            mListener.onDismiss();
        }
    }
}
