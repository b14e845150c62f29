/*
 * Maps a numeric prize id to a short text key used as an analytics value.
 */
package com.daltedex.smartdialer.gamecenter.util;

public class PrizeUtil {
    public static String exchangePrizeFromId(int prizeId) {
        // Ids outside 1 to 10 (for example 0 or 11) fall through the switch and return this empty
        // string.
        String res = "";
        switch (prizeId) {
            case 1:
                res = "hw_p40";
                break;
            case 2:
                res = "iphone11";
                break;
            case 3:
                res = "ipad_air2";
                break;
            case 4:
                res = "hw_earphone";
                break;
            case 5:
                res = "mi_power_bank";
                break;
            case 6:
                res = "mi_band4";
                break;
            case 7:
                res = "tmall_elf";
                break;
            case 8:
                res = "midea_juecer";
                break;
            case 9:
                res = "weight_scale";
                break;
            case 10:
                res = "prop_card";
                break;
        }
        return res;
    }
}
