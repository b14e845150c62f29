package com.daltedex.smartdialer.retrofit;

import com.google.gson.a.c;

import java.io.Serializable;

public class BaseResult implements Serializable {
    /**
     * A primitive boolean, so it can never be null; an instance that was never populated reads
     * false.
     */
    @c(a = "is_ok")
    public boolean isOk;
}
