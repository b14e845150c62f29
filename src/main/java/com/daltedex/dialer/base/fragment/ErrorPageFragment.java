/*
 * Inflates the error layout and wires two buttons. Each button reads mListener at click time, so
 * the listener may be set before or after the view is made.
 */
package com.daltedex.dialer.base.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.game.matrix_gamecenter.R;

/**
 * Network error page: retry asks the listener again; the setting button opens the system network
 * settings unless the listener handles it.
 */
public class ErrorPageFragment extends Fragment {

    /**
     * onSettingClick returns true when it handled the click itself, which stops the default
     * settings screen.
     */
    public interface ErrorPageListener {
        void onRetryClick();

        boolean onSettingClick();
    }

    private ErrorPageListener mListener;

    public void setRetryListener(ErrorPageListener listener) {
        mListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_error_page, container, false);
        // With no listener, a retry click does nothing.
        view.findViewById(R.id.reloadPage).setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onRetryClick();
            }
        });
        view.findViewById(R.id.network_setting).setOnClickListener(v -> {
            // A null listener, or one that returns false, falls back to the system wireless
            // settings.
            if (mListener == null || !mListener.onSettingClick()) {
                startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
            }
        });
        return view;
    }
}
