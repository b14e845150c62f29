package com.daltedex.module_idiomhero.benefit.model;

import java.util.List;

/**
 * A benefit lottery's result: the prizes won.
 */
public class BenefitLotteryResult {
    public List<BenefitRewardPrize> list;

    public boolean hasReward() {
        return list != null && !list.isEmpty();
    }
}
