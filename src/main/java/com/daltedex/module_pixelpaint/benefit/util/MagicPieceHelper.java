/*
 * Keeps two preference counters: finished puzzles, and universal pieces owned, which grows by one
 * each time the first counter reaches a multiple of 10.
 */
package com.daltedex.module_pixelpaint.benefit.util;

import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.module_pixelpaint.datacenter.model.ImageModel;

/**
 * Counts finished built-in puzzles; every 10th gives a universal piece.
 */
public class MagicPieceHelper {

    private static final String KEY_COUNT = "puzzle_magic_piece_count";
    private static final String KEY_PIECES = "puzzle_magic_piece_owned";
    private static final MagicPieceHelper sInst = new MagicPieceHelper();

    public static MagicPieceHelper getInst() {
        return sInst;
    }

    public int getCurrentCount() {
        return PrefUtil.getKeyInt(KEY_COUNT, 0);
    }

    public void produceCount(ImageModel model) {
        int count = getCurrentCount() + 1;
        PrefUtil.setKey(KEY_COUNT, count);
        // Example: a stored count of 9 becomes 10, and 10 % 10 is 0, so one piece is added; counts
        // 11 to 19 add none.
        if (count % 10 == 0) {
            PrefUtil.setKey(KEY_PIECES, PrefUtil.getKeyInt(KEY_PIECES, 0) + 1);
        }
    }
}
