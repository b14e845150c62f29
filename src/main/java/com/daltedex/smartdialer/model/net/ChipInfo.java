package com.daltedex.smartdialer.model.net;

import com.google.gson.a.c;

import java.io.Serializable;

/**
 * totlaCups holds the "total_cups" value; keep the name as spelled, since code that reads it
 * refers to it by that name.
 */
public class ChipInfo implements Serializable {

    @c(a = "can_get_chips")
    public boolean canGetChips;

    @c(a = "cur_cups")
    public int curCups;

    @c(a = "is_stable_prize")
    public boolean isStablePrize;

    @c(a = "prize_info")
    public ChipPrizeItem prizeInfo;

    @c(a = "total_cups")
    public int totlaCups;

}
