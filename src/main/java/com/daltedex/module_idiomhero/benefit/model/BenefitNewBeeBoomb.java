/*
 * Gson model read from JSON keys prize_id, title, img_url and count; prizeId is what a claim sends
 * back as prize_id.
 */
package com.daltedex.module_idiomhero.benefit.model;

import com.google.gson.annotations.SerializedName;

/**
 * One newcomer award: pieces of a prize.
 */
public class BenefitNewBeeBoomb {
    @SerializedName("prize_id")
    public int prizeId;

    @SerializedName("title")
    public String title;

    @SerializedName("img_url")
    public String imgUrl;

    @SerializedName("count")
    public int count;
}
