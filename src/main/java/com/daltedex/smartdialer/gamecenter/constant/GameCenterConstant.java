/*
 * Holds the address of the lottery rules web page as a shared constant.
 */
package com.daltedex.smartdialer.gamecenter.constant;

public class GameCenterConstant {
    public static final String RULE_URL = "http://cdn.gamecenter.example/web_site/crazy_city/lottery_rules.html";
}
