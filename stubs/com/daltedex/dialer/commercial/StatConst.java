// Stand-in for the ad service: its request statistics, written to the log.
package com.daltedex.dialer.commercial;

import com.daltedex.base.tplog.TLog;

public class StatConst {

    private static final String TAG = "StatConst";

    public static void recordQuestCS(int tu, String tuS) {
        TLog.i(TAG, "quest control server tu=" + tu + " tuS=" + tuS);
    }

    public static void recordRequestPlacementId(int tu, String placementId, String pidS, String tuS) {
        TLog.i(TAG, "request placement tu=" + tu + " placement=" + placementId + " pidS=" + pidS + " tuS=" + tuS);
    }
}
