/*
 * When run, unpacks the listener, view and join point stored by LevelFailDialog$2.onClick and
 * calls onClick_aroundBody0 with them; the args parameter is not read.
 */
package com.daltedex.module_idiomhero.crosswords.dialog.done;

import android.view.View;

import org.aspectj.runtime.internal.AroundClosure;

public class LevelFailDialog$2$AjcClosure1 extends AroundClosure {
	public LevelFailDialog$2$AjcClosure1(Object[] state) {
		super(state);
	}

	@Override
	public Object run(Object[] args) {
		Object[] state = this.state;
		LevelFailDialog$2.onClick_aroundBody0((LevelFailDialog$2) state[0], (View) state[1], (org.aspectj.lang.JoinPoint) state[2]);
		return null;
	}
}
