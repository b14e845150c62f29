package com.daltedex.module_idiomhero.crosswords.view;

import android.app.Dialog;
import android.content.Context;

import com.daltedex.base.tplog.TLog;
import com.daltedex.module_idiomhero.R;

/**
 * Dialog used by DialogManager, named after the page it shows for the log.
 */
public class BaseDialog extends Dialog {
    private String mName;

    public BaseDialog(Context context) {
        this(context, R.style.dialog_scale);
    }

    public BaseDialog(Context context, int theme) {
        super(context, theme);
    }

    public void setName(String pageName) {
        mName = pageName;
    }

    @Override
    public void show() {
        super.show();
        TLog.i("BaseDialog", "show " + mName);
    }
}
