package com.daltedex.smartdialer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.game.matrix_gamecenter.R;

/**
 * Inflates the views built by layout.
 */
public class NewL {

    /**
     * The root of tpd_tab_btn is a TPDTabButton.
     */
    public static View getBtnTabBar(Context context) {
        return LayoutInflater.from(context).inflate(R.layout.tpd_tab_btn, null);
    }
}
