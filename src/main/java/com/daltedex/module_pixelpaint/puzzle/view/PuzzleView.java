/*
 * Shows one piece: an ImageView tied for its whole life to a single PuzzleSlice, whose position
 * PuzzlePanel reads and changes through getPuzzleSlice. The image is stretched to the view bounds
 * and loaded from the URI PuzzleConfig gives for the slice index.
 */
package com.daltedex.module_pixelpaint.puzzle.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import com.daltedex.module_pixelpaint.framework.imageloader.ImageLoader;
import com.daltedex.module_pixelpaint.puzzle.PuzzleConfig;
import com.daltedex.module_pixelpaint.puzzle.bean.PuzzleSlice;

/**
 * One piece on the panel, showing its slice image.
 */
@SuppressLint("ViewConstructor")
public class PuzzleView extends ImageView {

    private final PuzzleSlice puzzleSlice;

    public PuzzleView(Context context, PuzzleSlice slice) {
        super(context);
        puzzleSlice = slice;
        setScaleType(ScaleType.FIT_XY);
        ImageLoader.get().uri(Uri.parse(PuzzleConfig.get().getSliceUri(slice.index))).show(this);
    }

    public PuzzleSlice getPuzzleSlice() {
        return puzzleSlice;
    }
}
