/*
 * Gson maps the is_ok flag; if the key is absent, isOk stays false.
 */
package com.daltedex.smartdialer.retrofit;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BaseResult implements Serializable {
    @SerializedName("is_ok")
    public boolean isOk;
}
