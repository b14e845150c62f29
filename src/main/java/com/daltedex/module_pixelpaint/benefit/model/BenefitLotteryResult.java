package com.daltedex.module_pixelpaint.benefit.model;

import java.io.Serializable;

/**
 * What the red packet lottery gave: a prize name and its count.
 */
public class BenefitLotteryResult implements Serializable {
    public String prizeName;
    public int count;
}
