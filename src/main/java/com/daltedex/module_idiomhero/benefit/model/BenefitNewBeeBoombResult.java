/*
 * Gson result of the newcomer section: the award list, the awards left, the is_reward_real_none
 * flag and the remaining time in seconds.
 */
package com.daltedex.module_idiomhero.benefit.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BenefitNewBeeBoombResult {
    @SerializedName("is_reward_real_none")
    public boolean isRewardRealNone;

    @SerializedName("list")
    public List<BenefitNewBeeBoomb> list;

    @SerializedName("left_award_times")
    public int leftAwardTimes;

    /** Seconds left. */
    @SerializedName("remaining_time")
    public long remainingTime;
}
