/*
 * Adapts the idiomhero reward video helper to a callback that also carries a view and a list.
 * startRewardAD stores both, installs a new inner callback and starts the video; only the close
 * and fail events are passed on, while full and complete are dropped.
 */
package com.daltedex.module_pixelpaint.commercial;

import android.app.Activity;
import android.view.View;

import com.daltedex.module_pixelpaint.commercial.listener.IVideoRewardCallback;

import java.util.List;

/**
 * Plays a reward video for ad unit tu; the callback gets back the view and list given to
 * startRewardAD when the video closes or fails.
 */
public class RewardVideoAdHelper {

    private final com.daltedex.module_idiomhero.commercial.RewardVideoAdHelper mHelper;
    private IVideoRewardCallback mCallback;
    private View mView;
    private List<Integer> mList;

    public RewardVideoAdHelper(Activity activity, int tu) {
        mHelper = new com.daltedex.module_idiomhero.commercial.RewardVideoAdHelper(activity, tu);
    }

    public void setCallback(IVideoRewardCallback callback) {
        mCallback = callback;
    }

    /**
     * Each call overwrites the stored view and list, so an event reported after a second call
     * carries the later pair.
     */
    public void startRewardAD(View view, List<Integer> list) {
        mView = view;
        mList = list;
        mHelper.setCallback(new com.daltedex.module_idiomhero.commercial.listener.IVideoRewardCallback() {
            @Override
            public void onVideoFull() {
            }

            @Override
            public void onVideoComplete() {
            }

            @Override
            public void onVideoClosed() {
                // mCallback is read when the event fires, so a callback set after startRewardAD
                // still hears it; with none set the event is dropped.
                if (mCallback != null) {
                    mCallback.onVideoClosed(mView, mList);
                }
            }

            @Override
            public void onVideoFailed() {
                if (mCallback != null) {
                    mCallback.onVideoFailed(mView, mList);
                }
            }
        });
        mHelper.startRewardAD();
    }

    public void onDestroy() {
        mHelper.onDestroy();
    }
}
