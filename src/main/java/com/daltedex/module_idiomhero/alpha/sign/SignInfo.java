/*
 * One day of the sign-in table as parsed by Gson from its JSON fields, plus the isCurrentDay and
 * isSkip flags that SignListResult.initCurrentDay fills in on the client.
 */
package com.daltedex.module_idiomhero.alpha.sign;

import com.daltedex.smartdialer.model.net.PrizeInfo;
import com.google.gson.annotations.SerializedName;

public class SignInfo {
    @SerializedName(value = "day_index")
    public int day;

    @SerializedName(value = "is_stable_prize")
    public boolean isFixPrize;

    @SerializedName(value = "prize_info")
    public PrizeInfo prizeInfo;

    @SerializedName(value = "is_finished")
    public boolean isFinished;

    public boolean isCurrentDay;

    public boolean isSkip;
}
