/*
 * Unpacks the target listener, view and join point that GamePlayActivity$11.onClick packed, in
 * that order, and calls its static click body, returning null because the body is void.
 */
package com.daltedex.module_idiomhero.crosswords.activity;

import android.view.View;

import org.aspectj.runtime.internal.AroundClosure;

public class GamePlayActivity$11$AjcClosure1 extends AroundClosure {
  public GamePlayActivity$11$AjcClosure1(Object[] args) {
    super(args);
  }

  public Object run(Object[] args) {
    Object[] state = ((Object[])this.state);
    GamePlayActivity$11.onClick_aroundBody0((GamePlayActivity$11)state[0], (View)state[1],  (org.aspectj.lang.JoinPoint) state[2]);
    return null;
  }
}
