package com.daltedex.module_pixelpaint.puzzle.bean;

/**
 * A piece of the puzzle.
 */
public class PuzzleSlice {
    public int index;
}
