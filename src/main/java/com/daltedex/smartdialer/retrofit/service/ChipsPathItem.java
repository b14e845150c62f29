/*
 * One milestone on the chips path. Server fields come from JSON; curCup, status, viewType,
 * isLeftLayout, progress and showCup carry no mapping and are set on the client, the first four by
 * ChipsPathResult.parseData.
 */
package com.daltedex.smartdialer.retrofit.service;

import android.text.TextUtils;

import com.daltedex.smartdialer.model.net.ChipPrizeItem;
import com.google.gson.annotations.SerializedName;

public class ChipsPathItem {

    @SerializedName("cups")
    public int cups;

    @SerializedName("prize_info")
    public ChipPrizeItem prizeItem;

    @SerializedName("is_done")
    public boolean isDone;

    @SerializedName("is_next_cup")
    public boolean isNextTarget;

    public int curCup;
    /**
     * 1 代表可领取
     * 2 代表已领取
     */
    public int status;

    public static final int STATUS_NO = 0;
    public static final int STATUS_RECV_WAIT = 1;
    public static final int STATUS_RECV_DONE = 2;

    public int viewType;

    public int progress;

    public boolean showCup;
    public boolean isLeftLayout;

    /**
     * TextUtils.isEmpty treats null as empty, so a prize with no chipsImgUrl, or no prize at all,
     * is not fixed.
     */
    public boolean isFixedPrize() {
        return prizeItem != null && !TextUtils.isEmpty(prizeItem.chipsImgUrl);
    }
}
