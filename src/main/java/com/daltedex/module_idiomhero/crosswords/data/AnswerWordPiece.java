package com.daltedex.module_idiomhero.crosswords.data;

/**
 * A piece in the answer pool; applied while it sits in a board cell.
 */
public class AnswerWordPiece extends WordPiece {
    private boolean mApplied;

    public AnswerWordPiece(WordPiece piece) {
        super(piece.getWord(), piece.getCorrectX(), piece.getCorrectY(), false);
    }

    public boolean isApplied() {
        return mApplied;
    }

    public void setApplied(boolean applied) {
        mApplied = applied;
    }
}
