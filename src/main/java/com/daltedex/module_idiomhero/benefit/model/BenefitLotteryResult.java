/*
 * Gson result of a benefit lottery: the prizes given, with hasReward true only for a non-null,
 * non-empty list.
 */
package com.daltedex.module_idiomhero.benefit.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BenefitLotteryResult {
    @SerializedName("list")
    public List<BenefitRewardPrize> list;

    public boolean hasReward() {
        return list != null && list.size() > 0;
    }
}
