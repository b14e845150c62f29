/*
 * Handles taps on the landlord entry by showing a fixed toast and recording a stat event tagged
 * "happy_landlord". No game starts and the other entries stay enabled. Each click builds an
 * AspectJ join point from a static part made once per class, and passes it in a closure together
 * with the listener and the view.
 */
package com.daltedex.smartdialer.gamecenter.fragment;

import android.view.View;

import com.daltedex.dialer.base.ui.ToastUtil;
import com.daltedex.smartdialer.usage.StatRecorder;

import org.aspectj.runtime.reflect.Factory;
import org.aspectj.lang.JoinPoint;

// Landlord game entry (not yet open); the click is routed through the autotrack tracer aspect
class GameBodyFragment$5 implements View.OnClickListener {
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    final GameBodyFragment fragment;

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        // Invoked once from the static initializer, so every click reuses the static part for the
        // public void onClick(View) execution.
        Factory factory = new Factory("GameBodyFragment.java", GameBodyFragment$5.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.daltedex.smartdialer.gamecenter.fragment.GameBodyFragment$5",
                        "android.view.View", "v", "", "void"), 145);
    }

    GameBodyFragment$5(GameBodyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Made afresh per click, binding this listener as this and target and the clicked view as
        // the argument.
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, v);
        com.cloud.autotrack.tracer.aspect.b tracer = com.cloud.autotrack.tracer.aspect.b.a();
        Object[] args = {this, v, joinPoint};
        tracer.a(new GameBodyFragment$5$AjcClosure1(args).linkClosureAndJoinPoint(69648));
    }

    static final void onClick_aroundBody0(GameBodyFragment$5 listener, View v, JoinPoint joinPoint) {
        // Only the fragment's context is needed, so no game state is read or changed.
        ToastUtil.showMessage(listener.fragment.getContext(), "尚未开放，敬请期待～");
        // Same event path and keys as the other entries; only this tag tells it apart.
        StatRecorder.recordExtraEvent("path_game_center", "game_center", "game_center", "happy_landlord");
    }
}
