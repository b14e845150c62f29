/*
 * Mutable holder for the current, level-up and reward cup counts, plus a debris flag. The flag is
 * loaded from preferences once, in the constructor. The setters change only the in-memory values;
 * nothing here writes them back to preferences.
 */
package com.daltedex.module_idiomhero.common;

import com.daltedex.dialer.base.pref.PrefUtil;

public class IdiomRewardCupInfo {

    private int mCurrentCup;
    private int mLevelUpCup;
    private int mRewardCup;
    private boolean mHasDebrisToGet;

    /**
     * Defaults to 200 current cups, 400 for level-up and 15 as the reward.
     */
    public IdiomRewardCupInfo() {
        this(200, 400, 15);
    }

    public IdiomRewardCupInfo(int currentCup, int levelUpCup, int rewardCup) {
        mCurrentCup = currentCup;
        mLevelUpCup = levelUpCup;
        mRewardCup = rewardCup;
        // The flag falls back to false when the preference "key_has_debris_to_get" is absent.
        mHasDebrisToGet = PrefUtil.getKeyBoolean(
                "key_has_debris_to_get", false);
    }

    public void setHasDebrisToGet(boolean canGet) {
        mHasDebrisToGet = canGet;
    }

    public boolean isHasDebrisToGet() {
        return mHasDebrisToGet;
    }

    public int getCurrentCup() {
        return mCurrentCup;
    }

    public void setCurrentCup(int currentCup) {
        mCurrentCup = currentCup;
    }

    public int getLevelUpCup() {
        return mLevelUpCup;
    }

    public void setLevelUpCup(int levelUpCup) {
        mLevelUpCup = levelUpCup;
    }

    public int getRewardCup() {
        return mRewardCup;
    }

    public void setRewardCup(int rewardCup) {
        mRewardCup = rewardCup;
    }
}
