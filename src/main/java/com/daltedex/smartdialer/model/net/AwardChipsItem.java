package com.daltedex.smartdialer.model.net;

import com.google.gson.a.c;

import java.io.Serializable;

/**
 * All three counts are primitive ints, so an item that was never populated reads 0, not null.
 */
public class AwardChipsItem implements Serializable {

    @c(a = "count")
    public int count;

    @c(a = "cur_count")
    public int curCount;

    @c(a = "title")
    public String title;

    @c(a = "total_count")
    public int totalCount;

    @c(a = "win_url")
    public String winUrl;

}
