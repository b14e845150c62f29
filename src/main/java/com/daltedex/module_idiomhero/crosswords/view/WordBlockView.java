/*
 * Holds one crossword cell's state and turns it into text and a background colour through render,
 * which every state change calls. Fixed cells are set up once and ignore taps. Blank cells report
 * their grid coordinates to the listener, get a piece and its answer pool index through fillWith,
 * hand that index back from removeWith, and are checked with isCorrect. Error, confirm and hint
 * feedback each pair a state flag with a short view animation.
 */
package com.daltedex.module_idiomhero.crosswords.view;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

import com.daltedex.module_idiomhero.R;
import com.daltedex.module_idiomhero.crosswords.WordMapClickListener;
import com.daltedex.module_idiomhero.crosswords.data.WordPiece;

/**
 * One square board cell: a fixed character, or a blank that is empty, picked, filled, wrong or
 * confirmed right.
 */
public class WordBlockView extends AppCompatTextView {
    private int mPosX;
    private int mPosY;
    private boolean mFixed;
    private String mCorrectWord;
    private String mCurrentWord;
    /**
     * -1 while the cell holds no piece from the answer pool.
     */
    private int mPoolIndex = -1;
    private boolean mPicked;
    private boolean mError;
    private boolean mConfirmed;
    private WordMapClickListener mMapClickListener;

    public WordBlockView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setTextSize(20);
        setTextColor(getResources().getColor(R.color.idiom_block_text));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fixed cells swallow taps; blank cells report their x, y as given at init.
                if (!mFixed && mMapClickListener != null) {
                    mMapClickListener.onClick(mPosX, mPosY);
                }
            }
        });
    }

    public void initFixedWordPiece(WordPiece wordPiece, int x, int y) {
        mPosX = x;
        mPosY = y;
        mFixed = true;
        mCorrectWord = wordPiece.getWord();
        // Current equals correct, so a fixed cell is always filled and correct.
        mCurrentWord = mCorrectWord;
        render();
    }

    public void initEmptyWordPiece(String correctWord, int x, int y) {
        mPosX = x;
        mPosY = y;
        mFixed = false;
        mCorrectWord = correctWord;
        mCurrentWord = null;
        render();
    }

    public void setMapClickListener(WordMapClickListener listener) {
        mMapClickListener = listener;
    }

    public void setPicked(boolean picked) {
        mPicked = picked;
        render();
    }

    /**
     * Fixed cells count as filled.
     */
    public boolean isFilled() {
        return mFixed || mCurrentWord != null;
    }

    /**
     * Empties the cell and returns the answer pool index of the piece it held.
     */
    public int removeWith() {
        // Returns -1 when the cell held no pool piece; error and confirmed marks are cleared with
        // the word.
        int index = mPoolIndex;
        mCurrentWord = null;
        mPoolIndex = -1;
        mError = false;
        mConfirmed = false;
        render();
        return index;
    }

    public void fillWith(WordPiece wordPiece, int poolIndex) {
        mCurrentWord = wordPiece.getWord();
        mPoolIndex = poolIndex;
        // A new word drops an earlier error mark.
        mError = false;
        render();
    }

    public String getCorrectWord() {
        return mCorrectWord;
    }

    public String getCurrentWord() {
        return mCurrentWord;
    }

    public boolean isFixed() {
        return mFixed;
    }

    public boolean isCorrect() {
        // An empty blank fails at isFilled, so the equals check only sees a placed word.
        return isFilled() && mCorrectWord.equals(mCurrentWord);
    }

    public void setError() {
        mError = true;
        render();
    }

    /**
     * Marks the cell confirmed and pops it, one cell after another along the line.
     */
    public void scaleConfirmAnim(int orderOffset) {
        mConfirmed = true;
        // Rendered first so the confirmed colour shows while the cell pops.
        render();
        ScaleAnimation animation = new ScaleAnimation(1f, 1.2f, 1f, 1.2f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(150);
        animation.setRepeatCount(1);
        animation.setRepeatMode(Animation.REVERSE);
        // Cells start 100 ms apart: offset 2 starts at 200 ms, and each pop grows for 150 ms and
        // shrinks back for 150 ms.
        animation.setStartOffset(orderOffset * 100L);
        startAnimation(animation);
    }

    public void shakeErrorAnim() {
        TranslateAnimation animation = new TranslateAnimation(0, 10, 0, 0);
        animation.setDuration(400);
        // Three back-and-forth swings of up to 10 px within 400 ms, ending where it started.
        animation.setInterpolator(new CycleInterpolator(3));
        startAnimation(animation);
    }

    public void renderHintAnim() {
        // Grows from half size to full in 300 ms around the centre.
        ScaleAnimation animation = new ScaleAnimation(0.5f, 1f, 0.5f, 1f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(300);
        startAnimation(animation);
    }

    private void render() {
        setText(mCurrentWord == null ? "" : mCurrentWord);
        // First match wins: fixed, error, confirmed, picked, filled, empty; a picked cell holding
        // a word marked wrong shows the error colour.
        int color;
        if (mFixed) {
            color = R.color.idiom_block_fixed;
        } else if (mError) {
            color = R.color.idiom_block_error;
        } else if (mConfirmed) {
            color = R.color.idiom_block_correct;
        } else if (mPicked) {
            color = R.color.idiom_block_picked;
        } else if (mCurrentWord != null) {
            color = R.color.idiom_block_filled;
        } else {
            color = R.color.idiom_block_empty;
        }
        setBackgroundColor(getResources().getColor(color));
    }
}
