/*
 * Static gateway between this module and a host that registers an IdiomCallback through init. Most
 * methods forward to the registered callback and return a fixed default when none is set: canShow
 * and shouldShowAd return true, getControllerResult returns "", getChannelCode returns null and
 * getCriticalVideoCount returns 3. The canShowX helpers combine canShow keys with shouldShowAd.
 * play updates the cup info before launching the game.
 */
package com.daltedex.module_idiomhero.common;

import android.content.Context;
import android.text.TextUtils;

import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.module_idiomhero.crosswords.GamePlayManager;
import com.daltedex.module_idiomhero.manager.GamePropsCountHelper;
import com.daltedex.module_idiomhero.manager.RewardCupManager;
import com.daltedex.module_idiomhero.utils.IntentUtils;

import java.util.ArrayList;

public class IdiomHeroEntry {

    public interface IdiomCallback {
        //跳转链接
        void launchWebView(String url);

        //是否是市场渠道
        boolean isMarketChannel();

        //是否展示
        boolean canShow(String key);

        //是否展示广告
        boolean shouldShowAd();

        //拿到该渠道展示策略
        String getControllerResult(String key);

        //渠道号
        String getChannelCode();

        //奖杯点击
        void onCupClick();

        boolean shouldShowPolicyDialog();

        String ezGetValue(String key, String emptyValue);

        void ezTrigger(ArrayList<String> appInstalledEventList);

        int getFullScAdInterval();

    }

    /**
     * Holds the single shared callback. Each init replaces the previous one, and init(null) brings
     * back the fallback defaults.
     */
    public static IdiomCallback sInst;

    public static void init(IdiomCallback callback) {
        sInst = callback;
    }

    /**
     * The cup values are stored in RewardCupManager before the launch intent is sent. The level
     * comes from GamePlayManager.getNextLevel.
     */
    public static void play(Context context, int currCup, int levelUpCup, int rewardCup) {
        int level = GamePlayManager.getNextLevel();
        RewardCupManager.getInstance().updateInfo(currCup, levelUpCup, rewardCup);
        IntentUtils.gotoPlayWithNoAd(context, level);
    }

    public static String getChannelCode() {
        if (sInst != null) {
            return sInst.getChannelCode();
        }
        return null;
    }

    public static boolean shouldShowPolicyDialog() {
        if (sInst != null) {
            return sInst.shouldShowPolicyDialog();
        }
        return false;
    }

    /**
     * A null or empty key returns true without asking the host, and so does a missing host.
     * Features therefore default to visible.
     */
    public static boolean canShow(String key) {
        if (TextUtils.isEmpty(key)) {
            return true;
        }
        if (sInst != null) {
            return sInst.canShow(key);
        }
        return true;
    }

    public static void launchWebActivity(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (sInst != null) {
            sInst.launchWebView(url);
        }
    }

    public static boolean shouldShowAd() {
        if (sInst != null) {
            return sInst.shouldShowAd();
        }
        return true;
    }

    public static void onCupClick() {
        if (sInst != null) {
            sInst.onCupClick();
        }
    }

    /**
     * Because && short-circuits, shouldShowAd is not consulted when the key check already fails.
     */
    public static boolean canShowLottery() {
        return IdiomHeroEntry.canShow("idlohero_is_phone") && IdiomHeroEntry.shouldShowAd();
    }

    public static boolean canShowBenefit() {
        return IdiomHeroEntry.canShow("benefit_center") && IdiomHeroEntry.shouldShowAd();
    }

    /**
     * Requires three checks to pass: the lottery key, the ad gate and the free-icon key.
     */
    public static boolean canShowZeroLottery() {
        return canShowLottery() && IdiomHeroEntry.canShow("lottery_free_icon_show");
    }

    public static boolean canShowRedPacket() {
        return IdiomHeroEntry.canShow("redpacket_ad_show_status") && IdiomHeroEntry.shouldShowAd();
    }

    public static int getCriticalVideoCount() {
        if (sInst != null) {
            return sInst.getFullScAdInterval();
        }
        return 3;
    }

    /**
     * Returns true unconditionally.
     */
    public static boolean useNew100EasyLevel() {
        return true;
    }

    public static boolean canShowAuthDialog() {
        return IdiomHeroEntry.canShow("fangchenmi_open");
    }

    /**
     * Reads a preference string that defaults to "0" and parses it. A stored "5" gives 5, while
     * "abc" or any other value that throws during parsing gives 0.
     */
    public static int useLimit() {
        try {
            String limit = PrefUtil.getKeyString("touchlife_controller_experiment_fangchenmi_guest", "0");
            return Integer.valueOf(limit);
        } catch (Exception e) {
        }
        return 0;
    }

    /**
     * Returns "" rather than null when no host is registered. Otherwise it returns whatever the
     * host supplies.
     */
    public static String getControllerResult(String key) {
        if (sInst == null) {
            return "";
        }
        return sInst.getControllerResult(key);
    }

    public static boolean isMarketChannel() {
        if (sInst != null) {
            return sInst.isMarketChannel();
        }
        return false;
    }

    public static boolean canShowYoungLimit() {
        return IdiomHeroEntry.canShow("fangchenmi_teen");
    }

    /**
     * Reads the count stored for prop slot 1, adds num and saves the sum. For example, 3 plus 2
     * saves 5, and a negative num lowers the count.
     */
    public static void addHintProp(int num) {
        int origin = GamePropsCountHelper.getInstance().getPropStorage(1);
        GamePropsCountHelper.getInstance().savePropStorage(1, origin + num);
    }
}
