/*
 * Defines the ad TU identifiers as integer offsets added to one base value. The base is read from
 * the app manifest metadata through ManifestMetaInfoUtil when the class is first loaded, so every
 * identifier moves with it. checkVideoChange lets a host controller result swap any requested TU
 * for one shared fullscreen TU.
 */
package com.daltedex.module_idiomhero.commercial;

import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.module_idiomhero.common.IdiomHeroEntry;
import com.daltedex.module_idiomhero.utils.ManifestMetaInfoUtil;

/**
 * The offsets in this class are all distinct, so no two TUs collide for a given prefix.
 */
public class AdConstants {

    /**
     * Every constant below is computed from this value at class load. For example, a prefix of
     * 1000 makes AD_ADD_HP_REWARD_TU 1201 and AD_THIRD_PLAY_FULLSCREEN_TU 1002.
     */
    public static final int MATRIX_TU_PREFIX = ManifestMetaInfoUtil.getTuPrefix(BaseUtil.getAppContext());

    /**************** 现有有效TU ****************/

    public static final int
            AD_ADD_HP_REWARD_TU = MATRIX_TU_PREFIX + 201;//带视频的插屏 完成一局挑战 获得体力奖励（首页）

    public static final int AD_THIRD_PLAY_FULLSCREEN_TU = MATRIX_TU_PREFIX + 2;//全屏视频插屏 游戏第三下播放

    public static final int
            AD_ACTIVITY_DONE_TU = MATRIX_TU_PREFIX + 103;//积分墙 点击积分墙入口、“游戏有礼”

    public static final int
            AD_ADD_PROP_REWARD_TU = MATRIX_TU_PREFIX + 204;//带视频的插屏 获得道具奖励（首页）

    public static final int
            AD_EXTRA_TICKET_REWARD_TU = MATRIX_TU_PREFIX + 205;//带视频的插屏 获得更多兑换券

    public static final int
            AD_TARGET_DIALOG_TU = MATRIX_TU_PREFIX + 106;//积分墙弹框广告位

    public static final int
            AD_EXTRA_TICKET_DOUBLE_REWARD_TU = MATRIX_TU_PREFIX + 207;//带视频的插屏，获得更多兑换券广告位加倍
    /**
     * The three compete TUs share a trailing comment but use separate offsets, 208 to 210, so each
     * placement is reported on its own.
     */
    public static final int
            AD_COMPETE_CONTINUE_TU = MATRIX_TU_PREFIX + 208;//比赛激励视频广告位
    public static final int
            AD_COMPETE_RESTART_TU = MATRIX_TU_PREFIX + 209;//比赛激励视频广告位
    public static final int
            AD_COMPETE_DOUBLE_REWARD_TU = MATRIX_TU_PREFIX + 210;//比赛激励视频广告位

    public static final int
            AD_LOTTERY_EXCHANGE_TU = MATRIX_TU_PREFIX + 30;//cpc抽奖

    public static final int
            AD_LOTTERY_PRIZE_DIALOG_TU = MATRIX_TU_PREFIX + 131;//cpc抽奖翻倍

    public static final int
            AD_CHANGE_SKIN_UNLOCK_TU = MATRIX_TU_PREFIX + 235;

    public static final int
            AD_LOTTERY_VIP_TU = MATRIX_TU_PREFIX + 80;//抽奖权益VIP

    public static final int
            AD_LOTTERY_PAN_TU = MATRIX_TU_PREFIX + 170;//抽奖转盘点击奖励处广告

    public static final int
            AD_HOME_NAGA_ICON_TU = MATRIX_TU_PREFIX + 86;//首页视频

    public static final int
            AD_BENEFIT_NAGA_ICON_TU = MATRIX_TU_PREFIX + 87;//福利页视频

    public static final int AD_LOTTERY_NAGA_ICON_TU = MATRIX_TU_PREFIX + 85;//抽奖页视频

    public static final int AD_WULINDAHUI_CHANCE_IDIOM_REWARD_TU = MATRIX_TU_PREFIX + 211;//武林大会增加次数视频

    public static final int AD_GUESS_IDIOM_REWARD_TU = MATRIX_TU_PREFIX + 212;//猜成语获得提示
    public static final int AD_GUESS_IDIOM_DONE_TU = MATRIX_TU_PREFIX + 213;//猜成语本关完成
    public static final int AD_GUESS_IDIOM_GUESS_HINT_TU = MATRIX_TU_PREFIX + 214;//猜成语提示
    public static final int AD_GUESS_IDIOM_ADD_TIME_TU = MATRIX_TU_PREFIX + 215;//猜成语增加时间
    public static final int AD_GUESS_IDIOM_GUESS_CHANGE_TU = MATRIX_TU_PREFIX + 216;//猜成语换一组
    public static final int AD_GUESS_IDIOM_GUESS_BANNER_TU = MATRIX_TU_PREFIX + 17;//猜成语banner
    public static final int AD_ACTIVITY_GUESS_DONE_TU = MATRIX_TU_PREFIX + 118;//猜成语挑战赛激励视频
    public static final int AD_GUESS_REVIVE_TU = MATRIX_TU_PREFIX + 240;//猜成语激励视频再来一局
    public static final int AD_PET_IDIOM_LEVEL_TU = MATRIX_TU_PREFIX + 22;//欢乐消成语开屏互动
    public static final int AD_WULIN_IDIOM_LEVEL_TU = MATRIX_TU_PREFIX + 224;//武林大会开屏互动
    public static final int AD_GUESS_IDIOM_LEVEL_TU = MATRIX_TU_PREFIX + 225;//猜成语开屏互动

    public static final int AD_UNLOCK_DIALOG_TU = MATRIX_TU_PREFIX + 34;//解锁弹窗广告
    public static final int AD_UNLOCK_SKIN_FULLSCREEN_TU = MATRIX_TU_PREFIX + 43;//视频解锁皮肤
    public static final int AD_CHANGE_SKIN_DIALOG_CLOSE_TU = MATRIX_TU_PREFIX + 42;//关闭弹窗视频换皮肤
    public static final int AD_GET_COIN_DIALOG_TU = MATRIX_TU_PREFIX + 263;

    public static final int AD_LOTTERY_RED_PACKET_TU = MATRIX_TU_PREFIX + 269;//激励视频广告位
    public static final int AD_LOTTERY_RED_PACKET_SUCCESS_TU = MATRIX_TU_PREFIX + 603;//激励视频广告位

    /**
     * Uses offset 606, next to the 603 slot above, as a separate TU that a caller chooses in place
     * of the plain success slot.
     */
    public static final int AD_LOTTERY_RED_PACKET_SUCCESS_TU_OPT = MATRIX_TU_PREFIX + 606;//激励视频广告位优化

    public static final int AD_ZERO_LOTTERY_DETAIL_TASK_SIGN_REWARD_TU = MATRIX_TU_PREFIX + 266;//0元摇奖签到奖励广告位

    public static final int AD_ZERO_LOTTERY_DETAIL_TASK_WATCH_REWARD_TU = MATRIX_TU_PREFIX + 267;//0元摇奖看视频广告位

    public static final int BENEFIT_TASK_WATCH_AD = MATRIX_TU_PREFIX + 268;//福利领取碎片激励视频

    public static final int AD_NEW_BEE_BOOMB_TU = MATRIX_TU_PREFIX + 665;

    /**
     * Private, so callers can reach it only as a return value of checkVideoChange.
     */
    private static final int TYPE_FULLSCREEN = MATRIX_TU_PREFIX + 99;

    //视频广告转全屏
    public static final String KEY_VIDEO_CHANGE = "video_change";
    public static final String VALUE_REWARD = "reward";
    /**
     * Only this value triggers the switch. Any other controller result, including VALUE_REWARD, an
     * empty string or null, keeps the caller's TU.
     */
    public static final String VALUE_FULLSCREEN = "fullscreen";

    /**
     * With a prefix of 1000, passing 1201 returns 1099 when the controller says "fullscreen", and
     * 1201 otherwise. Without a registered callback, getControllerResult returns "", so the type
     * passes through unchanged.
     */
    public static int checkVideoChange(int type) {
        String value = IdiomHeroEntry.getControllerResult(KEY_VIDEO_CHANGE);
        // Calling equals on the constant keeps a null controller result from throwing.
        return VALUE_FULLSCREEN.equals(value) ? TYPE_FULLSCREEN : type;
    }
}
