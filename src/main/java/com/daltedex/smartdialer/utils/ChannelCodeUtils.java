package com.daltedex.smartdialer.utils;

import android.content.Context;

import com.daltedex.dialer.base.pref.PrefUtil;

/**
 * The build channel, a setting of the app: its code, and whether it is an app-market channel.
 */
public class ChannelCodeUtils {
    public static final String KEY_CHANNEL_CODE = "channel_code";
    public static final String KEY_MARKET_CHANNEL = "channel_is_market";
    public static final String DEFAULT_CHANNEL_CODE = "010000";

    public static String getChannelCode(Context context) {
        return PrefUtil.getKeyString(KEY_CHANNEL_CODE, DEFAULT_CHANNEL_CODE);
    }

    public static boolean isMarketChannel() {
        return PrefUtil.getKeyBoolean(KEY_MARKET_CHANNEL, false);
    }
}
