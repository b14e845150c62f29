package com.daltedex.module_idiomhero.crosswords.layout;

import android.content.Context;
import android.support.v7.widget.GridLayout;
import android.util.AttributeSet;

/**
 * The board: a square grid of WordBlockView cells and spaces, filled by GamePlayManager.
 */
public class WordMapGridLayout extends GridLayout {
    public WordMapGridLayout(Context context) {
        super(context);
    }

    public WordMapGridLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
