package com.daltedex.module_idiomhero.crosswords.model;

/**
 * Answer to a prize exchange: is_ok, else msg says why.
 */
public class ZeroLotteryExchangeInfo {
    public boolean is_ok;
    public String msg;
}
