package com.daltedex.module_idiomhero.crosswords.dialog;

import android.app.Dialog;
import android.content.Context;

import com.daltedex.module_idiomhero.R;

/**
 * Transparent, untitled dialog. Subclasses set their content in init() and call it themselves.
 */
public class BaseDialog extends Dialog {
    public Context mContext;

    public BaseDialog(Context context) {
        super(context, R.style.dialog_scale);
        mContext = context;
    }

    protected void init() {
    }
}
