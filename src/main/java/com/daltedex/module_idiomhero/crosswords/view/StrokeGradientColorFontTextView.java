/*
 * Draws its text twice per frame: an outline pass in the border colour when one was set, then a
 * fill pass with a vertical gradient between the start and end colours.
 */
package com.daltedex.module_idiomhero.crosswords.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.support.annotation.ColorRes;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextPaint;
import android.util.AttributeSet;

/**
 * Text filled with a top-to-bottom gradient and outlined in a border colour.
 */
public class StrokeGradientColorFontTextView extends AppCompatTextView {
    private int mStartColor;
    private int mEndColor;
    private int mBorderColor;
    private boolean mHasBorder;

    public StrokeGradientColorFontTextView(Context context) {
        super(context);
    }

    public StrokeGradientColorFontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFontTextColor(int startColor, int endColor) {
        mStartColor = startColor;
        mEndColor = endColor;
        invalidate();
    }

    public void setBorderColor(@ColorRes int borderColorRes) {
        mBorderColor = getResources().getColor(borderColorRes);
        mHasBorder = true;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        TextPaint paint = getPaint();
        if (mHasBorder) {
            paint.setStyle(Paint.Style.STROKE);
            // Width scales with text size, e.g. 40 px text gives a 5 px stroke; the fill drawn
            // next covers its inner half.
            paint.setStrokeWidth(getTextSize() / 8);
            // A shader overrides the paint colour, so a single-colour gradient draws the outline
            // in the solid border colour.
            paint.setShader(new LinearGradient(0, 0, 0, getHeight(), mBorderColor, mBorderColor, Shader.TileMode.CLAMP));
            super.onDraw(canvas);
        }
        paint.setStyle(Paint.Style.FILL);
        // Equal colours, including the initial 0 and 0 before setFontTextColor is called, clear
        // the shader so the view's normal text colour is used.
        paint.setShader(mStartColor == mEndColor ? null
                : new LinearGradient(0, 0, 0, getHeight(), mStartColor, mEndColor, Shader.TileMode.CLAMP));
        super.onDraw(canvas);
    }
}
