package com.daltedex.module_idiomhero.benefit.model;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * State of the 14-day sign-in strip: days signed so far and the days that give double pieces.
 */
public class SignResult {
    private static final Integer[] DOUBLE_DAYS = {7, 14};

    public int signin;
    public boolean isSuccess;
    public Set<Integer> rewardDoubleDays = new HashSet<>(Arrays.asList(DOUBLE_DAYS));
    public List<BenefitRewardPrize> rewardList;

    public static SignResult generate(int signedDays, boolean isSuccess) {
        SignResult result = new SignResult();
        result.signin = signedDays;
        result.isSuccess = isSuccess;
        return result;
    }
}
