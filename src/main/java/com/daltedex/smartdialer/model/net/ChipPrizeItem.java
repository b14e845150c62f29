package com.daltedex.smartdialer.model.net;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The prize on a node of the chips path (or the next chip info).
 */
public class ChipPrizeItem implements Serializable {

    @SerializedName("prize_id")
    public int prizeId;

    @SerializedName("chips_img_url")
    public String chipsImgUrl;

    public static ChipPrizeItem mock() {
        ChipPrizeItem item = new ChipPrizeItem();
        item.prizeId = 1;
        item.chipsImgUrl = "http://cdn.example/matrix/idiom_master/zero/zero_iphone11.png";
        return item;
    }
}
