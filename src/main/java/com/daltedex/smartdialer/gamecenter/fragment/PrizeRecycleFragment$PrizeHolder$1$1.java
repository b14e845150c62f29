/*
 * Dialog callback handed to PrizeResultDialog from a prize card click: its action starts
 * TPDTabActivity in a new task, and its close does nothing.
 */
package com.daltedex.smartdialer.gamecenter.fragment;

import android.content.Intent;

import com.daltedex.smartdialer.TPApplication;
import com.daltedex.smartdialer.gamecenter.listener.DialogListener;
import com.daltedex.smartdialer.v6.TPDTabActivity;

class PrizeRecycleFragment$PrizeHolder$1$1 implements DialogListener {
    final PrizeRecycleFragment$PrizeHolder$1 listener;

    PrizeRecycleFragment$PrizeHolder$1$1(PrizeRecycleFragment$PrizeHolder$1 listener) {
        super();
        this.listener = listener;
    }

    @Override
    public void action() {

        // 将主界面拉起
        Intent intent = new Intent(TPApplication.getAppContext(), TPDTabActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Started through the fragment captured by the enclosing card listener, so that fragment
        // must still be attached when the dialog button is pressed, or Fragment.startActivity
        // throws.
        listener.fragment.startActivity(intent);
    }

    @Override
    public void close() {

    }
}
