package com.daltedex.module_pixelpaint.gamecenter;

import android.app.Activity;

import com.daltedex.module_pixelpaint.puzzle.bean.CupBean;

/**
 * The puzzle entry from the game center (borrowed by the host area: the puzzle area owns it and
 * opens the puzzle from here).
 */
public class GameLogic {

    public static void showGameEntryDialog(Activity activity, CupBean cupBean) {
    }
}
