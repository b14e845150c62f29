/*
 * Gson target for the award-chips response, which the awardChips endpoint returns inside
 * BaseResponse. hasReward reports a prize only when the prize_list array is present and non-empty.
 */
package com.daltedex.smartdialer.model.net;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class AwardChipsInfo implements Serializable {

    @SerializedName("prize_list")
    public ArrayList<AwardChipsItem> awardChipsItems;

    @SerializedName("can_get_chips")
    public boolean canGetChips;

    @SerializedName("reason")
    public String reason;

    public boolean hasReward() {
        return awardChipsItems != null && !awardChipsItems.isEmpty();
    }
}
