package com.daltedex.smartdialer.model.net;

import com.google.gson.a.c;

/**
 * Unlike the other model classes here, this one is not Serializable.
 */
public class PrizeInfo {

    @c(a = "id")
    public int prizeId;

    @c(a = "title")
    public String title;

    @c(a = "img_url")
    public String imgUrl;

    @c(a = "count")
    public int count;

    @c(a = "total_count")
    public int totalCount;

    @c(a = "status")
    public int status;

    /**
     * Leaves out imgUrl and totalCount, so two instances can print the same and still differ.
     */
    @Override
    public String toString() {
        return "BenefitPrizeInfo{" +
                "prizeId=" + prizeId +
                ", title=" + title +
                ", count=" + count +
                ", status=" + status +
                '}';
    }
}
