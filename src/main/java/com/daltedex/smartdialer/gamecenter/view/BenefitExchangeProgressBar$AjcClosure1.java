/*
 * Lets the around advice on a BenefitExchangeProgressBar click proceed into the bar's own click
 * body.
 */
package com.daltedex.smartdialer.gamecenter.view;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class BenefitExchangeProgressBar$AjcClosure1 extends AroundClosure {
	public BenefitExchangeProgressBar$AjcClosure1(Object[] state) {
		super(state);
	}

	@Override
	public Object run(Object[] args) {
		Object[] state = this.state;
		// The state holds the bar itself, the clicked View and the JoinPoint, in that order; a
		// wrong slot fails its cast.
		BenefitExchangeProgressBar.onClick_aroundBody0((BenefitExchangeProgressBar)state[0], (View)state[1], (JoinPoint)state[2]);
		// The click body returns nothing, so proceeding through the advice yields null.
		return null;
	}
}
