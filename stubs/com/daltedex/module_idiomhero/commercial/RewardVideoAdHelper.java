// Stand-in for the ad service: the idiom module's reward video. Every video is reported as
// watched to the end at once, so the reward path runs.
package com.daltedex.module_idiomhero.commercial;

import android.app.Activity;

import com.daltedex.base.tplog.TLog;
import com.daltedex.module_idiomhero.commercial.listener.IVideoRewardCallback;

/**
 * Reward video for one ad slot (tu). The ad service here is a stand-in: the video is reported as
 * watched to the end at once, onVideoComplete then onVideoClosed, so the reward is granted.
 */
public class RewardVideoAdHelper {

    private static final String TAG = "RewardVideoAdHelper";

    private Activity mActivity;
    private final int mTu;
    private IVideoRewardCallback mCallback;

    public RewardVideoAdHelper(Activity activity, int tu) {
        mActivity = activity;
        mTu = tu;
    }

    public void setCallback(IVideoRewardCallback callback) {
        mCallback = callback;
    }

    /**
     * Does nothing after onDestroy or without a callback.
     */
    public void startRewardAD() {
        if (mActivity == null || mCallback == null) {
            return;
        }
        TLog.i(TAG, "tu=" + mTu + " reward video watched");
        mCallback.onVideoComplete();
        mCallback.onVideoClosed();
    }

    public void onDestroy() {
        mActivity = null;
        mCallback = null;
    }
}
