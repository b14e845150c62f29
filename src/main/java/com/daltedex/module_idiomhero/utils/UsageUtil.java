/*
 * Keeps a play counter per level in preferences, keyed by the prefix plus the level number, so
 * level 5 uses key_level_try_times_5; a missing key reads as 0.
 */
package com.daltedex.module_idiomhero.utils;

import com.daltedex.dialer.base.pref.PrefUtil;

/**
 * How many times each level was played.
 */
public class UsageUtil {
    private static final String KEY_LEVEL_TRY_TIMES = "key_level_try_times_";

    public static void markLevelPlay(int level) {
        PrefUtil.setKey(KEY_LEVEL_TRY_TIMES + level, getLevelTryTimes(level) + 1);
    }

    public static int getLevelTryTimes(int level) {
        return PrefUtil.getKeyInt(KEY_LEVEL_TRY_TIMES + level, 0);
    }
}
