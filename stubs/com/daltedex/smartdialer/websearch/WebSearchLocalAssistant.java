// Stand-in for the sign-in service: the token the ad requests read (AccountUtil's token).
package com.daltedex.smartdialer.websearch;

import com.daltedex.dialer.base.account.AccountUtil;

/**
 * Stand-in for the sign-in service's token as the ad requests read it: the AccountUtil token.
 */
public class WebSearchLocalAssistant {

    public static String getAuthToken() {
        return AccountUtil.getAuthToken();
    }
}
