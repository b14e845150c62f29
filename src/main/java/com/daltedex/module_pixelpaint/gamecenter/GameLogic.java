package com.daltedex.module_pixelpaint.gamecenter;

import android.app.Activity;

import com.daltedex.module_pixelpaint.puzzle.bean.CupBean;

/**
 * The puzzle entry from the game center. Borrowed by the benefit branch so the game center
 * compiles here; the puzzle area's class replaces it.
 */
public class GameLogic {

    public static void showGameEntryDialog(Activity activity, CupBean cupBean) {
    }
}
