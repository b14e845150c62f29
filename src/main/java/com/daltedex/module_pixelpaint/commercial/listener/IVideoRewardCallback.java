package com.daltedex.module_pixelpaint.commercial.listener;

import android.view.View;

import java.util.List;

/**
 * A reward video's end; list is what startRewardAD was given.
 */
public interface IVideoRewardCallback {
    void onVideoFailed(View view, List list);

    void onVideoClosed(View view, List list);
}
