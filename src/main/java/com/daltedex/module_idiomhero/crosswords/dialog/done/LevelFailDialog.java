/*
 * Shows a level-failed dialog that neither back nor cancel can close. Its exit is the button wired
 * in init, which dismisses the dialog and calls the listener given to setOnRetryClickListener.
 */
package com.daltedex.module_idiomhero.crosswords.dialog.done;

import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;

import com.daltedex.module_idiomhero.R;
import com.daltedex.module_idiomhero.crosswords.dialog.BaseDialog;

public class LevelFailDialog extends BaseDialog {

    /**
     * Public so LevelFailDialog$2 can read it; it may be null.
     */
    public View.OnClickListener mOnClickListener;

    public void setOnRetryClickListener(View.OnClickListener onClickListener) {
        mOnClickListener = onClickListener;
    }

    public LevelFailDialog(Context context) {
        super(context);
        init();

        setCancelable(false);
        setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Returning true consumes the back key so it does nothing; every other key falls
                // through unhandled.
                if (keyCode == KeyEvent.KEYCODE_BACK){
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    protected void init() {
        setContentView(R.layout.dialog_idiomhero_level_failed);
        findViewById(R.id.next).setOnClickListener(new LevelFailDialog$2(this));
    }
}
