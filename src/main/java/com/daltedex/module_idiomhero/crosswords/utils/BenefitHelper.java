package com.daltedex.module_idiomhero.crosswords.utils;

/**
 * Decides when the benefit entrance dialog stands in for an exit: once after the player came back
 * from a level.
 */
public class BenefitHelper {

    private static boolean sBackFromLevel;

    public static void setBackFromLevel(boolean backFromLevel) {
        sBackFromLevel = backFromLevel;
    }

    public static boolean needShowDialog(int type) {
        if (!sBackFromLevel) {
            return false;
        }
        sBackFromLevel = false;
        return true;
    }
}
