/*
 * Handles clicks on the game center's prize button. onClick does not run the action itself: it
 * packs this listener, the view and an AspectJ join point into a closure and hands that closure to
 * the object returned by b.a(). The action, in onClick_aroundBody0, opens BenefitCenterActivity
 * from the fragment's context and records a my_prize_click event.
 */
package com.daltedex.smartdialer.gamecenter;

import android.view.View;

import com.daltedex.smartdialer.gamecenter.activity.BenefitCenterActivity;
import com.daltedex.smartdialer.usage.StatRecorder;

import org.aspectj.runtime.reflect.Factory;
import org.aspectj.lang.JoinPoint;

class GameCenterFragment$2 implements View.OnClickListener {
	/**
	 * Static description of the onClick execution, built once by ajc$preClinit in the static
	 * initializer and reused in every click's join point.
	 */
	private static JoinPoint.StaticPart ajc$tjp_0 = null;

	static {
		ajc$preClinit();
	}

	final GameCenterFragment fragment;

	private static void ajc$preClinit() {
		Factory factory = new Factory("GameCenterFragment.java", GameCenterFragment$2.class);
		ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.daltedex.smartdialer.gamecenter.GameCenterFragment$2", "android.view.View", "v", "", "void"), 110);
	}

	GameCenterFragment$2(GameCenterFragment fragment) {
		this.fragment = fragment;
	}

	static final void onClick_aroundBody0(GameCenterFragment$2 listener, View view, JoinPoint joinPoint) {
		BenefitCenterActivity.start(listener.fragment.getContext());
		StatRecorder.recordEvent("path_game_center", "my_prize_click");
	}

	@Override
	public void onClick(View view) {
		JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
		com.cloud.autotrack.tracer.aspect.b aspect = com.cloud.autotrack.tracer.aspect.b.a();
		Object[] state = new Object[]{this, view, joinPoint};
		// The state order this, view, join point must match the indexes the closure casts back, as
		// GameCenterFragment$3$AjcClosure1 does.
		aspect.a(new GameCenterFragment$2$AjcClosure1(state).linkClosureAndJoinPoint(69648));
	}
}
