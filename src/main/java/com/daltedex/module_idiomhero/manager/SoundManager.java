/*
 * Lazily created singleton that plays short effects through one SoundPool and two looping
 * background tracks through MediaPlayers. The constructor loads every effect and maps its public
 * constant to the SoundPool sample id. Each play method first checks the "PLAY_SHORT" or
 * "PLAY_BGM" preference, both defaulting to true. The two background players pause each other, and
 * the switch methods store the preferences.
 */
package com.daltedex.module_idiomhero.manager;

import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Build;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.module_idiomhero.R;

import java.util.HashMap;

public class SoundManager {

    private volatile static SoundManager sSoundManager;

    //正确
    public static final int CORRECT_ANSWER_1 = 1;
    //错误
    public static final int ERROR_ANSWER_2 = 2;
    //点击词语
    public static final int CLICK_WORD_3 = 3;
    //进入页面
    public static final int ENTER_PAGE_4 = 4;
    //组队对战网络异常
    public static final int NERWORK_ERROR_5 = 5;
    //挑战成功
    public static final int CHALLENGE_SUCCESS_6 = 6;
    //进入游戏
    public static final int ENTER_GAME_7 = 7;
    //玩家升级成功
    public static final int PLAYER_UPGRADE_8 = 8;
    //主页背景音乐
    public static final int HOME_BGM_9 = 9;
    //对战结果页背景音乐
    public static final int DONE_BGM_10 = 10;

    public static final int DELETE_CHECKED_11 = 11;

    public static final int COMPETE_CORRECT = 12;

    public static final int FIVE_FINISHED = 13;

    /**
     * Stream id returned by the last playFiveFinished call; stopFiveFinish and pauseFiveFinish act
     * on it, and it stays 0 until that sound has played.
     */
    private int fiveFinishedId;

    MediaPlayer mHomeBgmPlayer = null;
    MediaPlayer mDoneBgmPlayer = null;

    SoundPool pool;
    /**
     * Maps each constant to the sample id that SoundPool.load returned.
     */
    HashMap<Integer, Integer> soundMap = new HashMap<>();

    SoundManager() throws Exception {
        // SoundPool.Builder requires API 21; older devices use the legacy constructor, also capped
        // at 20 simultaneous streams.
        if (Build.VERSION.SDK_INT >= 21) {
            SoundPool.Builder builder = new SoundPool.Builder();
            builder.setMaxStreams(20);
            pool = builder.build();
        } else {
            pool = new SoundPool(20, 0, 5);
        }
        // SoundPool.load is asynchronous, so a play call made before loading finishes produces no
        // sound rather than an error.
        soundMap.put(CORRECT_ANSWER_1, pool.load(BaseUtil.getAppContext(), R.raw.correct_answer_1, 1));
        soundMap.put(ERROR_ANSWER_2, pool.load(BaseUtil.getAppContext(), R.raw.error_answer_2, 1));
        soundMap.put(CLICK_WORD_3, pool.load(BaseUtil.getAppContext(), R.raw.click_word_3, 1));
        soundMap.put(ENTER_PAGE_4, pool.load(BaseUtil.getAppContext(), R.raw.enter_page_4, 1));
        soundMap.put(NERWORK_ERROR_5, pool.load(BaseUtil.getAppContext(), R.raw.nerwork_error_5, 1));
        soundMap.put(CHALLENGE_SUCCESS_6, pool.load(BaseUtil.getAppContext(), R.raw.challenge_success_6, 1));
        soundMap.put(ENTER_GAME_7, pool.load(BaseUtil.getAppContext(), R.raw.enter_game_7, 1));
        soundMap.put(PLAYER_UPGRADE_8, pool.load(BaseUtil.getAppContext(), R.raw.player_upgrade_8, 1));
        soundMap.put(HOME_BGM_9, pool.load(BaseUtil.getAppContext(), R.raw.home_bgm_9, 1));
        soundMap.put(DONE_BGM_10, pool.load(BaseUtil.getAppContext(), R.raw.done_bgm_10, 1));
        soundMap.put(DELETE_CHECKED_11, pool.load(BaseUtil.getAppContext(), R.raw.delete_checked_11, 1));
        soundMap.put(COMPETE_CORRECT, pool.load(BaseUtil.getAppContext(), R.raw.compete_correct, 1));
        soundMap.put(FIVE_FINISHED, pool.load(BaseUtil.getAppContext(), R.raw.five_finish, 1));
    }

    /**
     * Double-checked locking, made correct by the volatile field. If construction throws, it
     * returns null and the next call tries again, so callers must handle null.
     */
    public static SoundManager getSoundManager() {

        if (null == sSoundManager) {
            synchronized (SoundManager.class) {
                if (null == sSoundManager) {
                    try {
                        sSoundManager = new SoundManager();
                    } catch (Exception e) {
                        sSoundManager = null;
                        e.printStackTrace();
                    }
                }
            }
        }

        return sSoundManager;
    }

    public void playHomePageBgm(){
        boolean playBgm = PrefUtil.getKeyBoolean("PLAY_BGM", true);
        TLog.i(SoundManager.class, "playBgm  = [%s]", playBgm);
        if(!playBgm){
            return;
        }
        // Only one background track plays at a time; starting the home music pauses the
        // result-page music.
        if(mDoneBgmPlayer != null && mDoneBgmPlayer.isPlaying()){
            mDoneBgmPlayer.pause();
        }
        // A player that already exists resumes with start() from where it was paused.
        // MediaPlayer.create returns null on failure, in which case nothing plays and the next
        // call retries.
        if(mHomeBgmPlayer == null || !mHomeBgmPlayer.isPlaying()) {
            try {
                if(mHomeBgmPlayer == null) {
                    mHomeBgmPlayer = MediaPlayer.create(com.daltedex.dialer.base.baseutil.BaseUtil.getAppContext(), R.raw.home_bgm_9);
                    if(mHomeBgmPlayer != null) {
                        mHomeBgmPlayer.setVolume(1.0f, 1.0f);
                        mHomeBgmPlayer.setLooping(true);
                        mHomeBgmPlayer.start();
                    }
                } else {
                    mHomeBgmPlayer.start();
                }
            }catch (Exception e){
                e.printStackTrace();
            }
       }
    }

    public void playDonePageBgm(){
        boolean playBgm = PrefUtil.getKeyBoolean("PLAY_BGM", true);
        TLog.i(SoundManager.class, "playBgm  = [%s]", playBgm);
        if(!playBgm){
            return;
        }
        // Mirrors playHomePageBgm: it pauses the home track, then resumes or creates the done-page
        // player.
        if(mHomeBgmPlayer != null && mHomeBgmPlayer.isPlaying()){
            mHomeBgmPlayer.pause();
        }

        if(mDoneBgmPlayer != null && mDoneBgmPlayer.isPlaying()){
            return;
        }
        if(mDoneBgmPlayer == null) {
            mDoneBgmPlayer = MediaPlayer.create(com.daltedex.dialer.base.baseutil.BaseUtil.getAppContext(), R.raw.done_bgm_10);
            if(mDoneBgmPlayer == null){
                return;
            }
            mDoneBgmPlayer.setVolume(1.0f, 1.0f);
            mDoneBgmPlayer.setLooping(true);
            mDoneBgmPlayer.start();
        } else {
            mDoneBgmPlayer.start();
        }
    }

    public void playCorrect() {
        boolean playShort = PrefUtil.getKeyBoolean("PLAY_SHORT", true);
        TLog.i(SoundManager.class, "playShort  = [%s]", playShort);
        if(!playShort){
            return;
        }
        // The arguments are left and right volume 0.8, priority 1, loop 0 (play once) and rate
        // 1.0. The Integer is unboxed, so a missing map entry would throw NullPointerException.
        pool.play(soundMap.get(CORRECT_ANSWER_1).intValue(), 0.8f, 0.8f, 1, 0, 1.0f);
    }

    public void playError() {
        boolean playShort = PrefUtil.getKeyBoolean("PLAY_SHORT", true);
        TLog.i(SoundManager.class, "playShort  = [%s]", playShort);
        if(!playShort){
            return;
        }
        pool.play(soundMap.get(ERROR_ANSWER_2).intValue(), 0.8f, 0.8f, 1, 0, 1.0f);
    }

    public void playClickWord() {
        boolean playShort = PrefUtil.getKeyBoolean("PLAY_SHORT", true);
        TLog.i(SoundManager.class, "playShort  = [%s]", playShort);
        if(!playShort){
            return;
        }
        pool.play(soundMap.get(CLICK_WORD_3).intValue(), 0.8f, 0.8f, 1, 0, 1.0f);
    }

    public void playClickEnter() {
        boolean playShort = PrefUtil.getKeyBoolean("PLAY_SHORT", true);
        TLog.i(SoundManager.class, "playShort  = [%s]", playShort);
        if(!playShort){
            return;
        }
        pool.play(soundMap.get(ENTER_PAGE_4).intValue(), 0.8f, 0.8f, 1, 0, 1.0f);
    }

    public void playNetworkError() {
        boolean playShort = PrefUtil.getKeyBoolean("PLAY_SHORT", true);
        TLog.i(SoundManager.class, "playShort  = [%s]", playShort);
        if(!playShort){
            return;
        }
        pool.play(soundMap.get(NERWORK_ERROR_5).intValue(), 0.8f, 0.8f, 1, 0, 1.0f);
    }

    public void playChallengeSuccess() {
        boolean playShort = PrefUtil.getKeyBoolean("PLAY_SHORT", true);
        TLog.i(SoundManager.class, "playShort  = [%s]", playShort);
        if(!playShort){
            return;
        }
        pool.play(soundMap.get(CHALLENGE_SUCCESS_6).intValue(), 0.8f, 0.8f, 1, 0, 1.0f);
    }

    public void playEnterGame() {
        boolean playShort = PrefUtil.getKeyBoolean("PLAY_SHORT", true);
        TLog.i(SoundManager.class, "playShort  = [%s]", playShort);
        if(!playShort){
            return;
        }
        // Played at 0.1 volume, much quieter than the other effects at 0.8.
        pool.play(soundMap.get(ENTER_GAME_7).intValue(), 0.1f, 0.1f, 1, 0, 1.0f);
    }

    public void playUpgrade() {
        boolean playShort = PrefUtil.getKeyBoolean("PLAY_SHORT", true);
        TLog.i(SoundManager.class, "playShort  = [%s]", playShort);
        if(!playShort){
            return;
        }
        pool.play(soundMap.get(PLAYER_UPGRADE_8).intValue(), 0.8f, 0.8f, 1, 0, 1.0f);
    }


    public void playDeleteChecked() {
        boolean playShort = PrefUtil.getKeyBoolean("PLAY_SHORT", true);
        TLog.i(SoundManager.class, "playShort  = [%s]", playShort);
        if(!playShort){
            return;
        }
        pool.play(soundMap.get(DELETE_CHECKED_11).intValue(), 0.8f, 0.8f, 1, 0, 1.0f);
    }

    public void playCompeteCorrect() {
        boolean playShort = PrefUtil.getKeyBoolean("PLAY_SHORT", true);
        TLog.i(SoundManager.class, "playShort  = [%s]", playShort);
        if(!playShort){
            return;
        }
        pool.play(soundMap.get(COMPETE_CORRECT).intValue(), 0.8f, 0.8f, 1, 0, 1.0f);
    }

    public void playFiveFinished() {
        boolean playShort = PrefUtil.getKeyBoolean("PLAY_SHORT", true);
        TLog.i(SoundManager.class, "playShort  = [%s]", playShort);
        if(!playShort){
            return;
        }
        // Keeps the stream id so the sound can be stopped or paused later.
        fiveFinishedId = pool.play(soundMap.get(FIVE_FINISHED).intValue(), 0.8f, 0.8f, 1, 0, 1.0f);
    }


    /**
     * Pauses rather than releases, so both players stay allocated and resume from their positions.
     */
    public void stopBgm() {
        if(mDoneBgmPlayer != null && mDoneBgmPlayer.isPlaying()){
            mDoneBgmPlayer.pause();
        }

        if(mHomeBgmPlayer != null && mHomeBgmPlayer.isPlaying()){
            mHomeBgmPlayer.pause();
        }
    }

    /**
     * Stopping a stream id that is not playing has no effect in SoundPool.
     */
    public void stopFiveFinish() {
        try {
            pool.stop(fiveFinishedId);
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    public void pauseFiveFinish() {
        try {
            pool.pause(fiveFinishedId);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Turning music on resumes the done-page player, not the home one. Turning it off pauses both
     * players.
     */
    public void switchBGM(boolean on){
        PrefUtil.setKey("PLAY_BGM", on);
        if(on){
            playDonePageBgm();
        } else {
            stopBgm();
        }
    }

    public void switchShort(boolean on){
        // Only stored; each play method reads it on its next call.
        PrefUtil.setKey("PLAY_SHORT", on);
    }

}
