/*
 * Gson model of one prize in a lottery result, read from id, title and count.
 * generateSignRewardContent builds a two-line sign-in message from the title and count, followed
 * by BenefitConstant.SIGN_NEXT_DAY_TEXT.
 */
package com.daltedex.module_idiomhero.benefit.model;

import com.daltedex.module_idiomhero.benefit.BenefitConstant;
import com.google.gson.annotations.SerializedName;

/**
 * Pieces of one prize given by a benefit lottery.
 */
public class BenefitRewardPrize {
    @SerializedName("id")
    public int prizeId;

    @SerializedName("title")
    public String title;

    @SerializedName("count")
    public int count;

    public String generateSignRewardContent() {
        return String.format("今日获得%s碎片*%s，\n%s", title, count, BenefitConstant.SIGN_NEXT_DAY_TEXT);
    }
}
