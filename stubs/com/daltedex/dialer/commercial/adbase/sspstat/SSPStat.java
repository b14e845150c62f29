// Stand-in for the ad service: the ad statistics (request, fill, exposure, click), written to the
// log. initS and request hand out the session ids the later calls of one request carry.
package com.daltedex.dialer.commercial.adbase.sspstat;

import com.daltedex.base.tplog.TLog;

import java.util.concurrent.atomic.AtomicInteger;

public class SSPStat {

    private static final String TAG = "SSPStat";

    private static final SSPStat sInst = new SSPStat();

    private final AtomicInteger mSeq = new AtomicInteger();

    public static SSPStat getInst() {
        return sInst;
    }

    public String initS(int tu) {
        String tuS = tu + "_" + System.currentTimeMillis() + "_" + mSeq.incrementAndGet();
        TLog.i(TAG, "init tu=" + tu + " tuS=" + tuS);
        return tuS;
    }

    public void request(String tuS, int tu, int count) {
        TLog.i(TAG, "request tu=" + tu + " count=" + count + " tuS=" + tuS);
    }

    public String request(int platform, int tu, int count, String placementId) {
        String pidS = placementId + "_" + System.currentTimeMillis() + "_" + mSeq.incrementAndGet();
        TLog.i(TAG, "request platform=" + platform + " tu=" + tu + " count=" + count + " pidS=" + pidS);
        return pidS;
    }

    public void filled(String placementId, int platform, int tu, int count, String tuS) {
        TLog.i(TAG, "filled platform=" + platform + " tu=" + tu + " placement=" + placementId + " count=" + count + " tuS=" + tuS);
    }

    public void ed(String placementId, String adId, int platform, int tu, int x, int y, String title, String desc,
                   String imageUrl, String iconUrl, String url, String extra, String pidS) {
        TLog.i(TAG, "exposed platform=" + platform + " tu=" + tu + " placement=" + placementId + " pidS=" + pidS);
    }

    public void click(String placementId, int platform, int tu, int x, String pidS) {
        TLog.i(TAG, "click platform=" + platform + " tu=" + tu + " placement=" + placementId + " pidS=" + pidS);
    }
}
