/*
 * Date and statistics helpers for the benefit center.
 */
package com.daltedex.module_idiomhero.benefit;

import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_idiomhero.benefit.model.BenefitRewardPrize;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BenefitUtil {

    /**
     * Compares calendar day in the device time zone, not a 24-hour gap. 23:59 and 00:01 the next
     * morning are different days; Dec 31 and Jan 1 differ by year.
     */
    public static boolean isSameDay(long ms1, long ms2) {
        Calendar c1 = Calendar.getInstance();
        c1.setTimeInMillis(ms1);
        Calendar c2 = Calendar.getInstance();
        c2.setTimeInMillis(ms2);
        return c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR)
                && c1.get(Calendar.DAY_OF_YEAR) == c2.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * Records one stat event per prize with its id, count and source type. A null or empty list
     * records nothing.
     */
    public static void recordReward(List<BenefitRewardPrize> list, String type) {
        if (list == null) {
            return;
        }
        for (BenefitRewardPrize prize : list) {
            Map<String, Object> stats = new HashMap<>();
            stats.put("event", "benefit_debris");
            stats.put("benefit_debris", prize.prizeId);
            stats.put("count", prize.count);
            stats.put("source", type);
            StatRecorder.record("path_benefit_center", stats);
        }
    }
}
