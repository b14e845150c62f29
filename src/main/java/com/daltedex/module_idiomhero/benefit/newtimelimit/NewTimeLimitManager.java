package com.daltedex.module_idiomhero.benefit.newtimelimit;

import com.daltedex.dialer.base.pref.PrefUtil;

/**
 * The newcomer period: it starts at the first server time seen on the benefit page and lasts
 * seven days of server time.
 */
public class NewTimeLimitManager {
    private static final String KEY_START_TIME = "key_benefit_ntl_start_time";
    private static final long PERIOD_SEC = 7 * 24 * 3600;
    private static final NewTimeLimitManager sInst = new NewTimeLimitManager();

    private long mCurrentSec;

    public static NewTimeLimitManager getInst() {
        return sInst;
    }

    public void updateCurrentTime(int serverSec) {
        mCurrentSec = serverSec;
        if (PrefUtil.getKeyLong(KEY_START_TIME, 0L) == 0L) {
            PrefUtil.setKey(KEY_START_TIME, (long) serverSec);
        }
    }

    public long getTimeCountDownInSec() {
        long start = PrefUtil.getKeyLong(KEY_START_TIME, 0L);
        if (start == 0L) {
            return PERIOD_SEC;
        }
        return Math.max(0, start + PERIOD_SEC - mCurrentSec);
    }

    public boolean isTimeOver() {
        return getTimeCountDownInSec() <= 0;
    }
}
