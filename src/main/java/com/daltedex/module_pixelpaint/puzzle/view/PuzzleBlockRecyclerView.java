package com.daltedex.module_pixelpaint.puzzle.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * The horizontal tray of pieces not yet on the board; DragViewContainer lifts pieces out of it.
 */
public class PuzzleBlockRecyclerView extends RecyclerView {

    public PuzzleBlockRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
}
