package com.daltedex.module_pixelpaint.puzzle.bean;

/**
 * One piece: its index in the picture (row-major) and the board cell it sits in (-1: not placed).
 */
public class PuzzleSlice {
    public int index;
    public int position = -1;

    public PuzzleSlice(int index) {
        this.index = index;
    }

    public boolean isCorrect() {
        return position == index;
    }
}
