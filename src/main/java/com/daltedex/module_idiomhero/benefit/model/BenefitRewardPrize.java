package com.daltedex.module_idiomhero.benefit.model;

/**
 * One prize of a lottery result.
 */
public class BenefitRewardPrize {
    public String title;
    public int count;
}
