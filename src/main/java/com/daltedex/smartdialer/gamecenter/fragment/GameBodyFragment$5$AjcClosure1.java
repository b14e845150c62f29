/*
 * Lets the around advice on a GameBodyFragment$5 click proceed into that listener's own click
 * body.
 */
package com.daltedex.smartdialer.gamecenter.fragment;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class GameBodyFragment$5$AjcClosure1 extends AroundClosure {
	public GameBodyFragment$5$AjcClosure1(Object[] state) {
		super(state);
	}

	@Override
	public Object run(Object[] args) {
		Object[] state = this.state;
		// The state holds the listener, the clicked View and the JoinPoint, in that order; a wrong
		// slot fails its cast.
		GameBodyFragment$5.onClick_aroundBody0((GameBodyFragment$5)state[0], (View)state[1], (JoinPoint)state[2]);
		return null;
	}
}
