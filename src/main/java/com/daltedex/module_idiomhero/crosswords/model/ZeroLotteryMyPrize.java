package com.daltedex.module_idiomhero.crosswords.model;

/**
 * Zero-yuan lottery payload; nothing in the app reads its fields.
 */
public class ZeroLotteryMyPrize {
}
