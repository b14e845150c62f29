package com.daltedex.module_idiomhero.commercial.listener;

/**
 * Events of one reward video, see RewardVideoAdHelper.
 */
public interface IVideoRewardCallback {
    void onVideoFull();

    void onVideoComplete();

    void onVideoClosed();

    void onVideoFailed();
}
