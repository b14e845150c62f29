package com.daltedex.dialer.base.ui;

import android.support.v4.app.DialogFragment;
import android.view.Window;

public class BaseDialogFragment extends DialogFragment {

    /** Call from onCreateView, before the dialog shows. */
    protected void hideTitle() {
        if (getDialog() != null) {
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
    }
}
