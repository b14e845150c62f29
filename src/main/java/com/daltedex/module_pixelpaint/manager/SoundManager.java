/*
 * One shared instance keeps a MediaPlayer per track id in a SparseArray. The player is created and
 * set to loop on the first play, and started only when not already playing. stopLongBgm releases
 * it and forgets it, so the next play builds a new one.
 */
package com.daltedex.module_pixelpaint.manager;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.SparseArray;

import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.module_pixelpaint.R;

/**
 * Looping background tracks by id (1: the puzzle page). Nothing plays while "PLAY_BGM" is off.
 */
public class SoundManager {

    public static final int PUZZLE_BGM_1 = 1;

    private static final SoundManager sSoundManager = new SoundManager();
    private final SparseArray<MediaPlayer> mPlayers = new SparseArray<>();

    public static SoundManager getSoundManager(Context context) {
        return sSoundManager;
    }

    public void playLongBgm(int id) {
        // Only id 1 has a track; any other id returns without playing.
        if (!PrefUtil.getKeyBoolean("PLAY_BGM", true) || id != PUZZLE_BGM_1) {
            return;
        }
        MediaPlayer player = mPlayers.get(id);
        if (player == null) {
            // create returns null when the track cannot be opened
            player = MediaPlayer.create(BaseUtil.getAppContext(), R.raw.puzzle_bgm);
            if (player == null) {
                return;
            }
            player.setLooping(true);
            mPlayers.put(id, player);
        }
        if (!player.isPlaying()) {
            player.start();
        }
    }

    public void stopLongBgm(int id) {
        MediaPlayer player = mPlayers.get(id);
        if (player != null) {
            // A released player cannot be started again, so it is dropped from the array and the
            // next playLongBgm creates a fresh one.
            player.release();
            mPlayers.remove(id);
        }
    }
}
