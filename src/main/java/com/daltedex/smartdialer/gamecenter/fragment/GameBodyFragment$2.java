/*
 * Starts the idiom game when its entry is tapped, passing the stored cup counts and the fragment's
 * idiom reward, then disables the puzzle entry and records a stat event. Each click builds an
 * AspectJ join point from a static part that is prepared once per class. The click hands that join
 * point, with the listener and the view, to a closure object. The game-launching steps live in
 * onClick_aroundBody0 rather than in onClick itself.
 */
package com.daltedex.smartdialer.gamecenter.fragment;

import android.view.View;

import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.module_idiomhero.common.IdiomHeroEntry;
import com.daltedex.smartdialer.usage.StatRecorder;

import org.aspectj.runtime.reflect.Factory;
import org.aspectj.lang.JoinPoint;

// Idiom game entry; the click is routed through the autotrack tracer aspect
class GameBodyFragment$2 implements View.OnClickListener {
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    final GameBodyFragment fragment;

    static {
        ajc$preClinit();
    }

    /**
     * Runs once from the static initializer, so every click reuses the same static part, which
     * describes the execution of the public void onClick(View).
     */
    private static void ajc$preClinit() {
        Factory factory = new Factory("GameBodyFragment.java", GameBodyFragment$2.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.daltedex.smartdialer.gamecenter.fragment.GameBodyFragment$2",
                        "android.view.View", "v", "", "void"), 118);
    }

    GameBodyFragment$2(GameBodyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // A new join point is made for each click, with this listener as both this and target and
        // the clicked view as the only argument.
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, v);
        com.cloud.autotrack.tracer.aspect.b tracer = com.cloud.autotrack.tracer.aspect.b.a();
        // The order listener, view, join point matches the parameter order of onClick_aroundBody0.
        Object[] args = {this, v, joinPoint};
        tracer.a(new GameBodyFragment$2$AjcClosure1(args).linkClosureAndJoinPoint(69648));
    }

    static final void onClick_aroundBody0(GameBodyFragment$2 listener, View v, JoinPoint joinPoint) {
        // Both counts come from preferences and fall back to 0 when they were never stored.
        int countTmp = PrefUtil.getKeyInt("key_cups_count", 0);
        int cupsTotalTmp = PrefUtil.getKeyInt("key_cups_total_count", 0);
        // mIdiomRewardCup stays 0 until bindData has received the idiom game's entry, so a tap
        // before that passes 0 as the reward.
        IdiomHeroEntry.play(listener.fragment.getContext(), countTmp, cupsTotalTmp, listener.fragment.mIdiomRewardCup);
        //不能同时开始两个
        listener.fragment.mPuzzleView.setEnabled(false);
        // The last argument tags the event as the idiom entry; the sibling listeners use the same
        // path and keys with their own tag.
        StatRecorder.recordExtraEvent("path_game_center", "game_center", "game_center", "idiomhero");
    }
}
