/*
 * Lets AspectJ around advice carry out a TargetDialog$1 click by calling run.
 */
package com.daltedex.module_idiomhero.crosswords.dialog;

import android.view.View;

import org.aspectj.runtime.internal.AroundClosure;

public class TargetDialog$1$AjcClosure1 extends AroundClosure {
  public TargetDialog$1$AjcClosure1(Object[] args) {
    super(args);
  }

  public Object run(Object[] args) {
    // Uses the constructor's array, not args: listener, view, join point, in that order.
    Object[] state = ((Object[])this.state);
    TargetDialog$1.onClick_aroundBody0((TargetDialog$1)state[0], (View)state[1],  (org.aspectj.lang.JoinPoint) state[2]);
    return null;
  }
}
