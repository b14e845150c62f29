package com.daltedex.module_idiomhero.crosswords;

/**
 * Tap on the board cell at (posX, posY).
 */
public interface WordMapClickListener {
    void onClick(int posX, int posY);
}
