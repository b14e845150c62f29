// Stand-in for the ad service: the registry of ad networks by platform id. Only the one network
// the app names (101) is there.
package com.daltedex.ads.platform.impl;

import com.daltedex.ads.platform.Platform;
import com.daltedex.ads.platform.impl.gdt.GdtPlatform;

public class PlatformHolder {

    private static final int PLATFORM_GDT = 101;

    private static GdtPlatform sGdt;

    /**
     * Returns null for an id no network is registered under.
     */
    public static synchronized Platform getPlatform(int platform) {
        if (platform != PLATFORM_GDT) {
            return null;
        }
        if (sGdt == null) {
            sGdt = new GdtPlatform();
        }
        return sGdt;
    }
}
