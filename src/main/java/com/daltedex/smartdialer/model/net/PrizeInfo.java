/*
 * Gson-mapped prize record keyed by the JSON names in each annotation; unlike the sibling models,
 * it is not Serializable.
 */
package com.daltedex.smartdialer.model.net;

import com.google.gson.annotations.SerializedName;

public class PrizeInfo {

    @SerializedName("id")
    public int prizeId;

    @SerializedName("title")
    public String title;

    @SerializedName("img_url")
    public String imgUrl;

    @SerializedName("count")
    public int count;

    @SerializedName("total_count")
    public int totalCount;

    @SerializedName("status")
    public int status;

    /**
     * Prints under the label BenefitPrizeInfo and leaves out imgUrl and totalCount, so log lines
     * show only the id, title, count and status.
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
