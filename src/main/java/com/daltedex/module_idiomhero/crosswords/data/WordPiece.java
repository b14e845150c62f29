package com.daltedex.module_idiomhero.crosswords.data;

/**
 * One character of the board at its correct position. Fixed pieces are printed on the board, the
 * others are the blanks and make up the answer pool.
 */
public class WordPiece {
    private final String mWord;
    private final int mCorrectX;
    private final int mCorrectY;
    private boolean mFixed;

    public WordPiece(String word, int correctX, int correctY, boolean fixed) {
        mWord = word;
        mCorrectX = correctX;
        mCorrectY = correctY;
        mFixed = fixed;
    }

    public String getWord() {
        return mWord;
    }

    public int getCorrectX() {
        return mCorrectX;
    }

    public int getCorrectY() {
        return mCorrectY;
    }

    public boolean isFixed() {
        return mFixed;
    }

    void setFixed(boolean fixed) {
        mFixed = fixed;
    }
}
