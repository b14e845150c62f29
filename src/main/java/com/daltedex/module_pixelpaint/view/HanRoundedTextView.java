package com.daltedex.module_pixelpaint.view;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * The page title: bold text on a rounded plate (the background set in the layout).
 */
public class HanRoundedTextView extends AppCompatTextView {

    public HanRoundedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(Typeface.DEFAULT_BOLD);
    }
}
