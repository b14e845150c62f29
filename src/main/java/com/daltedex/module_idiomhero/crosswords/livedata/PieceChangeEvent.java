package com.daltedex.module_idiomhero.crosswords.livedata;

/**
 * RxBus event: the player's prize pieces changed.
 */
public class PieceChangeEvent {
}
