/*
 * Draws the board grid as white 2 px lines, one cell per board slot. The slice count is read from
 * PuzzleConfig on every draw, so the grid follows each invalidate that PuzzlePanel sends after
 * placing a piece.
 */
package com.daltedex.module_pixelpaint.puzzle.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.daltedex.module_pixelpaint.puzzle.PuzzleConfig;

/**
 * Draws the board's cell grid under the pieces.
 */
public class PuzzleCover extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PuzzleCover(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.WHITE);
        mPaint.setStrokeWidth(2);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int slice = PuzzleConfig.get().getSlice();
        if (slice <= 0) {
            return;
        }
        float cell = getWidth() / (float) slice;
        // Runs slice + 1 times so both outer edges get a line. Cells use the width on both axes,
        // so they are square; e.g. slice 3 on 300 px draws lines at 0, 100, 200 and 300.
        for (int i = 0; i <= slice; i++) {
            canvas.drawLine(i * cell, 0, i * cell, getHeight(), mPaint);
            canvas.drawLine(0, i * cell, getWidth(), i * cell, mPaint);
        }
    }
}
