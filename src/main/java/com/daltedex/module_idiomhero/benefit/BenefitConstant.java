/*
 * Holds the shared constants for the benefit screens: preference keys, prize status codes,
 * user-facing texts, reward type identifiers, a prize id and the address opened by the rule
 * button.
 */
package com.daltedex.module_idiomhero.benefit;

import com.daltedex.dialer.base.baseutil.BaseUtil;

public class BenefitConstant {
    /**
     * When this is true, fetchData replaces or fills the prize list with PrizeListWrapper.mock()
     * data.
     */
    public static final boolean MOCK = BaseUtil.isDebugMode() && false;
    public static final String KEY_LAST_SHOW_SIGN_DIALOG_TIME = "key_alpha_last_show_sign_dialog_time";
    /**
     * BenefitCenterActivity reads and writes this key so that the end-of-offer toast is shown only
     * once.
     */
    public static final String KEY_NEW_TIME_LIMIT_OVER_TOAST_SHOW = "key_benefit_ntl_over_toast_has_show";

    /**
     * The three prize status values are 0, 1 and 2.
     */
    public static final int STATUS_PRIZE_ING = 0;
    public static final int STATUS_PRIZE_WAIT_EXCHANGED = 1;
    public static final int STATUS_PRIZE_EXCHANGED_DONE = 2;

    public static final String SIGN_SUC_TEXT = "签到成功";
    public static final String SIGN_NEXT_DAY_TEXT = "明天签到可继续领取碎片哦～";

    /**
     * Returns the same value as REWARD_TYPE_SIGNIN.
     */
    public static String getSigninType() {
        // 签到 任务ID
        return "signin_v3";
    }
    public static final String REWARD_TYPE_FIGHT = "fight";
    public static final String REWARD_TYPE_FIGHT_V2 = "fight_v2";
    public static final String REWARD_TYPE_FIGHT_V3 = "fight_v3";
    public static final String REWARD_TYPE_SIGNIN = "signin_v3";
    public static final String REWARD_TYPE_VIEW = "view";
    public static final String REWARD_TYPE_VIEW_V2 = "view_v2";
    public static final String REWARD_TYPE_BOON = "boom";
    public static final String REWARD_TYPE_NEW_BEE_BOOMB = "new_v3";
    public static final String REWARD_TYPE_WULIN = "wulin";
    public static final int PRIZE_ID_COIN = 10;
    public static final String RULE_URL = "http://www.benefit-rules.example/adiom/activity_rules_08_11.html";
}
