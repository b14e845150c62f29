/*
 * Process-wide holder for the reward-cup counts. updateInfo overwrites the single shared info
 * object, persists the debris flag under "key_has_debris_to_get", and posts true on the
 * LiveEventBus channel "msg_reward_cup_info_changed" so observers re-read. getRewardCupInfo
 * refreshes that flag from preferences and returns the same mutable instance, which later updates
 * keep changing.
 */
package com.daltedex.module_idiomhero.manager;

import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.module_idiomhero.common.IdiomRewardCupInfo;
import com.daltedex.module_idiomhero.crosswords.livedata.LiveEventBus;

public class RewardCupManager {

  private static RewardCupManager sInstance;

  private IdiomRewardCupInfo mIdiomRewardCupInfo = new IdiomRewardCupInfo();

  /**
   * The whole method is synchronized, so creation happens at most once even though the inner block
   * adds no second null check.
   */
  public synchronized static RewardCupManager getInstance() {
    if (sInstance == null) {
      synchronized (RewardCupManager.class) {
        sInstance = new RewardCupManager();
      }
    }
    return sInstance;
  }

  private RewardCupManager() { }

  public void updateInfo(int currentCup, int levelUpCup, int rewardCup) {
    // Reuses the stored debris flag, so a cup-only update keeps its last value.
    updateInfo(currentCup, levelUpCup, rewardCup, PrefUtil.getKeyBoolean("key_has_debris_to_get", false));
  }

  /**
   * 更新信息，并发送消息
   * @param currentCup 当前所需杯数
   * @param levelUpCup 升级所需杯数
   * @param rewardCup 宝箱所需杯数
   */
  public void updateInfo(int currentCup, int levelUpCup, int rewardCup, boolean hasDebrisToGet) {
    mIdiomRewardCupInfo.setCurrentCup(currentCup);
    mIdiomRewardCupInfo.setLevelUpCup(levelUpCup);
    mIdiomRewardCupInfo.setRewardCup(rewardCup);
    mIdiomRewardCupInfo.setHasDebrisToGet(hasDebrisToGet);
    PrefUtil.setKey("key_has_debris_to_get", hasDebrisToGet);
    LiveEventBus.get()
        .with("msg_reward_cup_info_changed", Boolean.class)
        .post(true);
  }

  public IdiomRewardCupInfo getRewardCupInfo() {
    // The preference is the source of truth for this flag and overrides whatever the in-memory
    // object held.
    mIdiomRewardCupInfo.setHasDebrisToGet(PrefUtil.getKeyBoolean("key_has_debris_to_get", false));
    return mIdiomRewardCupInfo;
  }
}
