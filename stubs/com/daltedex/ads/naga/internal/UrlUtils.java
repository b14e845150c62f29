// Stand-in for the naga ad SDK (not to be had): its url helper.
package com.daltedex.ads.naga.internal;

import android.webkit.URLUtil;

/**
 * Stand-in for the naga ad SDK's url helper (the SDK can't be had): a creative page is an http(s)
 * address.
 */
public class UrlUtils {

    public static boolean isValidUrl(String url) {
        return URLUtil.isHttpUrl(url) || URLUtil.isHttpsUrl(url);
    }
}
