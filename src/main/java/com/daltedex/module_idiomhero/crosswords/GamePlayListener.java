package com.daltedex.module_idiomhero.crosswords;

/**
 * Screen updates asked for by GamePlayManager while a level is played.
 */
public interface GamePlayListener {
    void onComboUpdate(int comboCount);

    void hideGuide();
}
