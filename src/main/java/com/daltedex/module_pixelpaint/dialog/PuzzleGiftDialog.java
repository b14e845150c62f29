/*
 * Shows the gift box. Its button adds one prop 9 to the player's counts, posts an AddPropEvent on
 * the RxBus and closes the dialog.
 */
package com.daltedex.module_pixelpaint.dialog;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.daltedex.dialer.base.ui.BaseDialogFragment;
import com.daltedex.module_idiomhero.manager.GamePropsCountHelper;
import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.puzzle.bean.AddPropEvent;
import com.daltedex.smartdialer.tools.RxBus;

/**
 * The half-way gift box opened: one hint prop, announced with an AddPropEvent.
 */
public class PuzzleGiftDialog extends BaseDialogFragment {

    public static PuzzleGiftDialog newInstance() {
        return new PuzzleGiftDialog();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        hideTitle();
        View view = inflater.inflate(R.layout.dialog_puzzle_gift, container, false);
        view.findViewById(R.id.tv_puzzle_gift_get).setOnClickListener(v -> {
            // The count is raised before the event is posted, so subscribers that reread the
            // counts when the event arrives see the new hint.
            GamePropsCountHelper.getInstance().addAwardProp(9, 1);
            RxBus.getIns().post(new AddPropEvent(true));
            dismiss();
        });
        return view;
    }
}
