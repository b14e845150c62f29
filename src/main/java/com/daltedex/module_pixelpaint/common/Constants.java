/*
 * Ad unit ids handed to the ad helpers for the puzzle page's ad slots.
 */
package com.daltedex.module_pixelpaint.common;

public class Constants {
    public static final int AD_PUZZLE_BOTTOM_BANNER_TU = 1301;//拼图页底部banner
    public static final int AD_PUZZLE_BOTTOM_NATIVE_TU = 1302;//拼图页底部信息流
    public static final int AD_REWARD_PROPERTY_TU = 1303;//带视频的插屏 获得道具奖励（拼图）
}
