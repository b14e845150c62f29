/*
 * Lets the around advice on a BenefitCenterActivity click proceed into the activity's own click
 * body.
 */
package com.daltedex.smartdialer.gamecenter.activity;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class BenefitCenterActivity$AjcClosure1 extends AroundClosure {
	public BenefitCenterActivity$AjcClosure1(Object[] state) {
		super(state);
	}

	@Override
	public Object run(Object[] args) {
		Object[] state = this.state;
		// The state holds the activity, the clicked View and the JoinPoint, in that order, so each
		// cast matches its slot.
		BenefitCenterActivity.onClick_aroundBody0((BenefitCenterActivity)state[0], (View)state[1], (JoinPoint)state[2]);
		// The click body returns nothing, so proceeding through the advice yields null.
		return null;
	}
}
