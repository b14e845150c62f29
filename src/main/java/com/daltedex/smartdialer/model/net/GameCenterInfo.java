/*
 * Plain Gson-mapped record of a cups count with a name and a code; absent JSON fields stay null or
 * 0.
 */
package com.daltedex.smartdialer.model.net;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GameCenterInfo implements Serializable {

    @SerializedName("cups")
    public int cups;

    @SerializedName("name")
    public String name;

    @SerializedName("code")
    public String code;
}
