package com.daltedex.smartdialer.model.net;

import com.google.gson.a.c;

import java.io.Serializable;

/**
 * Every field is an int or a String, so the class serializes with no further requirements.
 */
public class GameCenterInfo implements Serializable {

    @c(a = "cups")
    public int cups;

    @c(a = "name")
    public String name;

    @c(a = "code")
    public String code;
}
