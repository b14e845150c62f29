/*
 * Receives the two outcomes of a game: passed or failed.
 */
package com.daltedex.module_idiomhero.crosswords;

public interface GamePlayEventListener {
    void onGamePassed();

    void onGameFailed();
}
