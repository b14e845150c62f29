/*
 * Lets the around advice on a PrizeResultDialog$2 click proceed into that listener's own click
 * body.
 */
package com.daltedex.smartdialer.gamecenter.fragment;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class PrizeResultDialog$2$AjcClosure1 extends AroundClosure {
	public PrizeResultDialog$2$AjcClosure1(Object[] state) {
		super(state);
	}

	@Override
	public Object run(Object[] args) {
		Object[] state = this.state;
		// The state holds the listener, the clicked View and the JoinPoint, in that order; a wrong
		// slot fails its cast.
		PrizeResultDialog$2.onClick_aroundBody0((PrizeResultDialog$2)state[0], (View)state[1], (JoinPoint)state[2]);
		// The click body returns nothing, so proceeding yields null.
		return null;
	}
}
