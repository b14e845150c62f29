/*
 * Handles clicks on the game center's sign button using the same AspectJ join point and closure
 * wrapping as the prize listener. The wrapped body opens the sign-in dialog of the owning
 * fragment's HeadFragment and records a signin_click event.
 */
package com.daltedex.smartdialer.gamecenter;

import android.view.View;

import com.daltedex.smartdialer.usage.StatRecorder;

import org.aspectj.runtime.reflect.Factory;
import org.aspectj.lang.JoinPoint;

class GameCenterFragment$3 implements View.OnClickListener {
	private static JoinPoint.StaticPart ajc$tjp_0 = null;

	static {
		ajc$preClinit();
	}

	final GameCenterFragment fragment;

	private static void ajc$preClinit() {
		Factory factory = new Factory("GameCenterFragment.java", GameCenterFragment$3.class);
		ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.daltedex.smartdialer.gamecenter.GameCenterFragment$3", "android.view.View", "v", "", "void"), 119);
	}

	GameCenterFragment$3(GameCenterFragment fragment) {
		this.fragment = fragment;
	}

	static final void onClick_aroundBody0(GameCenterFragment$3 listener, View view, JoinPoint joinPoint) {
		// mHeadFragment is set only in the fragment's initView, so while it is null the click does
		// nothing and no event is recorded.
		if (listener.fragment.mHeadFragment != null) {
			listener.fragment.mHeadFragment.showSignDialog();
			StatRecorder.recordEvent("path_game_center", "signin_click");
		}

	}

	@Override
	public void onClick(View view) {
		JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
		com.cloud.autotrack.tracer.aspect.b aspect = com.cloud.autotrack.tracer.aspect.b.a();
		Object[] state = new Object[]{this, view, joinPoint};
		// Index 0 listener, 1 view, 2 join point is exactly what
		// GameCenterFragment$3$AjcClosure1.run casts back, so this order must not change.
		aspect.a(new GameCenterFragment$3$AjcClosure1(state).linkClosureAndJoinPoint(69648));
	}
}
