/*
 * Turns a level's raw data into a square grid of WordPiece cells indexed [x][y]. It lays each
 * idiom's characters across or down, then marks the listed blank cells as non-fixed and counts
 * them as answers.
 */
package com.daltedex.module_idiomhero.crosswords.data;

import java.util.ArrayList;
import java.util.List;

/**
 * The board of one level, built once from its LevelDataBean.
 */
public class LevelConfig {
    private final int mLevelId;
    private final int mScale;
    private final List<String> mIdiomList = new ArrayList<>();
    private final WordPiece[][] mWordPieceMap;
    private int mAnswerSize;

    public LevelConfig(LevelDataBean bean) {
        mLevelId = bean.level;
        mScale = bean.scale;
        mWordPieceMap = new WordPiece[mScale][mScale];
        for (LevelDataBean.Idiom idiom : bean.idioms) {
            mIdiomList.add(idiom.word);
            // Horizontal idioms advance x and vertical ones advance y. For example, an idiom
            // across at (1, 2) puts its fourth character (i = 3) at (4, 2). Every cell must fall
            // within 0..scale-1, or the array index throws.
            for (int i = 0; i < idiom.word.length(); ++i) {
                int x = idiom.vertical ? idiom.x : idiom.x + i;
                int y = idiom.vertical ? idiom.y + i : idiom.y;
                // At a crossing, the cell already holds the earlier idiom's character, and that
                // piece is kept.
                if (mWordPieceMap[x][y] == null) {
                    mWordPieceMap[x][y] = new WordPiece(idiom.word.substring(i, i + 1), x, y, true);
                }
            }
        }
        for (int[] blank : bean.blanks) {
            WordPiece piece = mWordPieceMap[blank[0]][blank[1]];
            // Only present, still-fixed cells are counted. So a blank listed twice, or a blank on
            // an empty cell, does not raise mAnswerSize.
            if (piece != null && piece.isFixed()) {
                piece.setFixed(false);
                mAnswerSize++;
            }
        }
    }

    public int getLevelId() {
        return mLevelId;
    }

    public int getScale() {
        return mScale;
    }

    public List<String> getIdiomList() {
        return mIdiomList;
    }

    /**
     * Number of blanks, that is pieces that are not fixed.
     */
    public int getAnswerSize() {
        return mAnswerSize;
    }

    /**
     * Indexed [x][y]; null where the board is empty.
     */
    public WordPiece[][] getWordPieceMap() {
        return mWordPieceMap;
    }
}
