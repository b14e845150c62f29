/*
 * Gson target for the next_chip_info response from GameCenterService.getChipInfo. Fields missing
 * from the JSON keep Java defaults, so absent flags read false and absent counts read 0.
 */
package com.daltedex.smartdialer.model.net;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ChipInfo implements Serializable {

    @SerializedName("can_get_chips")
    public boolean canGetChips;

    @SerializedName("cur_cups")
    public int curCups;

    @SerializedName("is_stable_prize")
    public boolean isStablePrize;

    @SerializedName("prize_info")
    public ChipPrizeItem prizeInfo;

    @SerializedName("total_cups")
    public int totalCups;

}
