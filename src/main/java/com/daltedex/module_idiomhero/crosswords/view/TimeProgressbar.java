/*
 * Draws a filled bar from the left edge whose width shrinks as the progress value grows.
 */
package com.daltedex.module_idiomhero.crosswords.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The combo window: a bar that empties as progress runs from 0 to 100.
 */
public class TimeProgressbar extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mProgress;

    public TimeProgressbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.parseColor("#FF7043"));
    }

    public void setProgress(int progress) {
        mProgress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Remaining width is (100 - progress)%: width 300 at progress 25 gives 225 px, and
        // progress 100 draws nothing.
        canvas.drawRect(0, 0, getWidth() * (100 - mProgress) / 100f, getHeight(), mPaint);
    }
}
