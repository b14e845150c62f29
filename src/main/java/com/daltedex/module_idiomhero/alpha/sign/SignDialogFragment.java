package com.daltedex.module_idiomhero.alpha.sign;

import com.daltedex.dialer.base.ui.BaseDialogFragment;
import com.daltedex.module_idiomhero.common.DialogOnClickListener;

/**
 * Borrowed by the host area (the game center's sign button opens it): the benefit area owns the
 * seven-day sign-in dialog.
 */
public class SignDialogFragment extends BaseDialogFragment {

    public static final String KEY_CUPS_COUNT = "key_cups_count";

    public static SignDialogFragment newInstance(DialogOnClickListener listener) {
        return new SignDialogFragment();
    }
}
