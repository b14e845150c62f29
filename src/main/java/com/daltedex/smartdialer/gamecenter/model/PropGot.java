package com.daltedex.smartdialer.gamecenter.model;

/**
 * RxBus event: a prop was redeemed from the game center's prize strip.
 */
public class PropGot {
}
