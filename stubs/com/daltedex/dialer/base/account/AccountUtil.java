// Stand-in for the sign-in service: the account is a token kept in the app's prefs.
package com.daltedex.dialer.base.account;

import com.daltedex.dialer.base.pref.PrefUtil;

/**
 * Stand-in for the sign-in service: the account is a token kept in the app's prefs, set when
 * LoginActivity signs in. "" while signed out.
 */
public class AccountUtil {
    public static final String KEY_AUTH_TOKEN = "account_auth_token";

    public static String getAuthToken() {
        return PrefUtil.getKeyString(KEY_AUTH_TOKEN, "");
    }

    public static boolean isLogged() {
        return getAuthToken().length() > 0;
    }

    static void login(String token) {
        PrefUtil.setKey(KEY_AUTH_TOKEN, token);
    }
}
