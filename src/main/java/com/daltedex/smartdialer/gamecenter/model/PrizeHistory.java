/*
 * Gson model of the exchanged-prize history: the history_list array maps to list, each entry to an
 * Item with id, title, image URL and exchange time.
 */
package com.daltedex.smartdialer.gamecenter.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Prizes the player has exchanged, newest first.
 */
public class PrizeHistory {

    /**
     * Stays null when the answer has no history_list key.
     */
    @SerializedName("history_list")
    public List<Item> list;

    public static class Item {
        @SerializedName("id")
        public int prizeId;

        @SerializedName("title")
        public String title;

        @SerializedName("img_url")
        public String imgUrl;

        /** Seconds. */
        @SerializedName("exchange_time")
        public long exchangeTime;
    }
}
