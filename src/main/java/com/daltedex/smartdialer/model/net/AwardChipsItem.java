/*
 * One entry of the award-chips prize_list, filled by Gson from the JSON key in each annotation. It
 * is Serializable, so an AwardChipsInfo holding a list of these can be serialized as a whole.
 */
package com.daltedex.smartdialer.model.net;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AwardChipsItem implements Serializable {

    @SerializedName("id")
    public int prizeId;

    @SerializedName("count")
    public int count;

    @SerializedName("cur_count")
    public int curCount;

    @SerializedName("title")
    public String title;

    @SerializedName("total_count")
    public int totalCount;

    @SerializedName("win_url")
    public String winUrl;

}
