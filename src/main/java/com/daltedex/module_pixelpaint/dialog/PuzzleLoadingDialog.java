package com.daltedex.module_pixelpaint.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

/**
 * A spinner shown while the pieces are being made.
 */
public class PuzzleLoadingDialog extends Dialog {

    /**
     * @param themeResId the dialog theme, -1 for the default one
     */
    public PuzzleLoadingDialog(Context context, int themeResId) {
        super(context, themeResId == -1 ? 0 : themeResId);
        setContentView(new ProgressBar(context));
    }

    public void setDialogTouchUnCancelable() {
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }
}
