/*
 * Draws a download-style progress bar: a black rounded track, a gradient fill up to the current
 * progress, the percentage text near the right end, a cloud bitmap slider centred on the fill's
 * edge, and a hint line below it that changes with progress. Each onDraw first recomputes all
 * geometry from the current size, padding, mMax and mProgress in calculateDimens, then paints the
 * layers in a fixed order so later ones sit on top. setProgress clamps into [0, mMax] and
 * invalidates. The slider bitmaps are recycled on detach and decoded again on attach.
 */
package com.daltedex.smartdialer.gamecenter.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.game.matrix_gamecenter.R;

import java.text.DecimalFormat;

public class DownLoadProgress extends View {


    /**
     * Upper bound of the progress scale; the fill width and the percentage are both measured
     * against it.
     */
    private float mMax = 100L;
    /**
     * Held within [0, mMax] by setProgress through checkProgress.
     */
    private float mProgress = 0;
    private float mSliderHeight;
    private float mSliderWidth;

    private float mSliderLeft;
    private float mSliderTop;
    private float mBarHeight;

    /**
     * Both rects are refilled by calculateDimens on every draw, so their starting values never
     * reach the screen.
     */
    private RectF mUnreachedRectF = new RectF(0, 0, 0, 0);
    private RectF mReachedRectF = new RectF(0, 0, 0, 0);
    private float mRadius;
    private int mTextColor;
    private int mReachedBarColor; //已刷完线颜色
    private int mUnreachedBarColor; //未完成线颜色
    private Paint mPaint;
    private Bitmap mBitmap;
    private Bitmap mSlider;
    /**
     * Rebuilt on each draw because its end point follows the fill's right edge.
     */
    private LinearGradient mLinearGradient;
    private int endColor;
    private int startColor;
    private String mHint;

    public DownLoadProgress(Context context) {
        this(context, null);
    }

    public DownLoadProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The full-size bitmap is decoded here and a copy scaled to 26x16 dp is the one drawn.
        // Both are recycled in onDetachedFromWindow and decoded again in onAttachedToWindow.
        mBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.idiom_load_cloud);
        mSlider = Bitmap.createScaledBitmap(mBitmap, (int) dp2px(26), (int) dp2px(16), true);
        init();
    }


    private void init() {
        mSliderWidth = dp2px(26);
        mSliderHeight = dp2px(16);
        mBarHeight = dp2px(12);
        mRadius = dp2px(8);
        mTextColor = Color.parseColor("#ffffff");
        mReachedBarColor = Color.YELLOW;
        mUnreachedBarColor = Color.parseColor("#000000");
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setAntiAlias(true);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        endColor = Color.parseColor("#ffbb00");
        startColor = Color.parseColor("#fbedb4");
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Must run first, because every draw step below reads the rects and slider coordinates it
        // sets.
        calculateDimens();
        drawUnReachedRectF(canvas); //画未满的底色
        drawReachedRectF(canvas);//画已满进度
        drawProgress(canvas); //画进度百分比
        drawSlider(canvas); //画图标
        drawHint(canvas); // 画提示文字

    }

    private void drawHint(Canvas canvas) {
        mPaint.setShader(null);
        mPaint.setColor(mTextColor);
        mPaint.setTextSize(dp2px(12));
        // The thresholds compare raw progress, not the percentage, so they line up with percent
        // only at the default max of 100; with max 200 and progress 50 the second hint shows while
        // the text reads 25%.
        if (mProgress <= 20) {
            mHint = "正在检查配置...";
        } else if (mProgress > 20 && mProgress <= 60) {
            mHint = "正在下载更新素材...";
        } else {
            mHint = "正在解压缩，本过程不消耗流量";
        }


        // The baseline sits two bar heights below the vertical centre, below the bar, and starts
        // at the fill's inset left edge.
        canvas.drawText(mHint, mReachedRectF.left, getHeight() / 2 + 2 * mBarHeight, mPaint);
    }

    /**
     * draw unreached bar area
     */
    private void drawUnReachedRectF(Canvas canvas) {

        // The paint is shared by all steps, so the shader is cleared before a solid colour is
        // drawn.
        mPaint.setShader(null);
        mPaint.setColor(mUnreachedBarColor);
        canvas.drawRoundRect(mUnreachedRectF, mRadius, mRadius, mPaint);
    }

    /**
     * draw reached bar area
     */
    private void drawReachedRectF(Canvas canvas) {
        // The gradient runs from x=0 to the fill's right edge, so the fill always spans the whole
        // start-to-end colour range whatever its width.
        mLinearGradient = new LinearGradient(0, 0, mReachedRectF.right, 0, startColor, endColor, Shader.TileMode.CLAMP);
        mPaint.setShader(mLinearGradient);
        canvas.drawRoundRect(mReachedRectF, mRadius, mRadius, mPaint);
    }

    private void drawSlider(Canvas canvas) {
        mPaint.setShader(null);
        mPaint.setColor(Color.WHITE);
        canvas.drawBitmap(mSlider, mSliderLeft, mSliderTop, mPaint);
    }

    /**
     * draw progress percentage
     */
    private void drawProgress(Canvas canvas) {
        mPaint.setShader(null);
        mPaint.setColor(mTextColor);
        mPaint.setTextSize(dp2px(20));

        // The "#" pattern prints no decimals, e.g. progress 33.6 of 100 prints "34%"; the text
        // starts 36dp left of the track's right end.
        canvas.drawText(new DecimalFormat("#").format(getProgress() * 100 / getMax()) + "%", mUnreachedRectF.right - dp2px(36), getHeight() / 2 + 2 * mBarHeight, mPaint);
    }

    private void calculateDimens() {

        mReachedRectF.left = getPaddingLeft() + dp2px(2);
        mReachedRectF.top = (getHeight() - mBarHeight) / 2 + dp2px(2);
        // Fill width is the content width scaled by progress/max, e.g. 400px wide, no padding, max
        // 100, progress 25 gives right = 100px; top and bottom are inset 2dp inside the track.
        mReachedRectF.right = (getWidth() - getPaddingLeft() - getPaddingRight()) / (getMax() * 1.0f) * getProgress() + getPaddingLeft();
        mReachedRectF.bottom = (getHeight() + mBarHeight) / 2 - dp2px(2);

        mUnreachedRectF.left = getPaddingLeft();
        mUnreachedRectF.top = (getHeight() - mBarHeight) / 2;
        mUnreachedRectF.right = getWidth() - getPaddingRight();
        mUnreachedRectF.bottom = (getHeight() + mBarHeight) / 2;

        // Centres the slider on the fill's right edge, e.g. edge at 100px and density 2 (slider
        // width 52.5px) gives left = 73.75px.
        mSliderLeft = (getWidth() - getPaddingLeft() - getPaddingRight()) / (getMax() * 1.0f) * getProgress() + getPaddingLeft() - mSliderWidth / 2;
        mSliderTop = (getHeight() - mSliderHeight) / 2;
    }


    public float getMax() {
        return mMax;
    }

    public float getProgress() {
        return mProgress;
    }

    public int getReachedBarColor() {
        return mReachedBarColor;
    }

    public int getUnreachedBarColor() {
        return mUnreachedBarColor;
    }


    /**
     * Stores the int as a float and redraws; the current progress is not clamped against the new
     * max.
     */
    public void setMax(int max) {

        mMax = max;
        invalidate();
    }

    public void setProgress(float progress) {
        mProgress = checkProgress(progress);
        invalidate();
    }

    public void setReachedBarColor(int mReachedBarColor) {
        this.mReachedBarColor = mReachedBarColor;
    }

    /**
     * Takes effect at the next redraw, since no invalidate is called here.
     */
    public void setUnReachedBarColor(int mUnreachedBarColor) {
        this.mUnreachedBarColor = mUnreachedBarColor;
    }


    private float checkProgress(float progress) {
        if (progress < 0) {
            return 0;
        } else if (progress > mMax) {
            return mMax;
        } else {
            return progress;
        }
    }

    private float dp2px(float dpValue) {
        // The +0.5 rounds the result when callers cast it to int, e.g. 26dp at density 3 gives
        // 78.5, cast to 78; float uses keep the extra half pixel.
        return dpValue * getContext().getResources().getDisplayMetrics().density + 0.5f;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A view attached again after onDetachedFromWindow needs the bitmaps it recycled.
        if (mSlider == null) {
            mBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.idiom_load_cloud);
            mSlider = Bitmap.createScaledBitmap(mBitmap, (int) dp2px(26), (int) dp2px(16), true);
        }
    }

    //销毁时回收bitmap
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Fields are set to null after recycling so onAttachedToWindow can tell from mSlider that
        // the bitmaps must be rebuilt.
        if (mBitmap != null && !mBitmap.isRecycled()) {
            mBitmap.recycle();
            mBitmap = null;
        }
        if (mSlider != null && !mSlider.isRecycled()) {
            mSlider.recycle();
            mSlider = null;
        }
    }
}
