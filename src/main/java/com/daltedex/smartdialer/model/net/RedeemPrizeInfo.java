package com.daltedex.smartdialer.model.net;

import java.io.Serializable;

/**
 * Result of redeem_prize; callers only check that it is present.
 */
public class RedeemPrizeInfo implements Serializable {
}
