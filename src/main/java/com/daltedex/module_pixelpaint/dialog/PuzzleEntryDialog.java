package com.daltedex.module_pixelpaint.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Window;
import android.widget.TextView;

import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.datacenter.model.ImageModel;
import com.daltedex.module_pixelpaint.puzzle.PuzzleActivity;
import com.daltedex.module_pixelpaint.puzzle.bean.CupBean;

/**
 * The puzzle's entry: the picture chosen for the round (city and name), a start that opens the
 * round with the game center's cups, and a close.
 */
public class PuzzleEntryDialog extends Dialog {

    public PuzzleEntryDialog(Activity activity, ImageModel model, CupBean cupBean) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_puzzle_entry);
        ((TextView) findViewById(R.id.tv_puzzle_entry_name)).setText(model.parentCityName + "-" + model.name);
        findViewById(R.id.tv_puzzle_entry_start).setOnClickListener(v -> {
            PuzzleActivity.startActivity(activity, model, cupBean);
            dismiss();
        });
        findViewById(R.id.tv_puzzle_entry_close).setOnClickListener(v -> dismiss());
    }
}
