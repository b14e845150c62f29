package com.daltedex.smartdialer.gamecenter.model;

/**
 * RxBus event: a prop was redeemed on the my-prizes page.
 */
public class BenefitPropGot {
}
