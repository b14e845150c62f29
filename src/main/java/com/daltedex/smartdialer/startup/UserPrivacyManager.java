package com.daltedex.smartdialer.startup;

import com.daltedex.dialer.base.pref.PrefUtil;

/**
 * Keeps the user's privacy consent and whether the market upgrade notice has been shown, both in
 * prefs so they hold across starts.
 */
public class UserPrivacyManager {

    private static final String KEY_PRIVACY_ACCEPTED = "user_privacy_has_accepted";
    private static final String KEY_UPGRADE_SHOWN = "user_privacy_has_show_upgrade";

    private static final UserPrivacyManager sInstance = new UserPrivacyManager();

    public static UserPrivacyManager getInstance() {
        return sInstance;
    }

    public boolean isHasAccepted() {
        return PrefUtil.getKeyBoolean(KEY_PRIVACY_ACCEPTED, false);
    }

    public void onUserPrivacyAccept() {
        PrefUtil.setKey(KEY_PRIVACY_ACCEPTED, true);
    }

    public boolean isHasShowUpgrade() {
        return PrefUtil.getKeyBoolean(KEY_UPGRADE_SHOWN, false);
    }

    public void onUpgradeShown() {
        PrefUtil.setKey(KEY_UPGRADE_SHOWN, true);
    }
}
