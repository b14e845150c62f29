/*
 * Unpacks the listener, view and join point held in the closure state and runs
 * PuzzleActivity$2.onClick_aroundBody0 with them; run's own argument array is ignored.
 */
package com.daltedex.module_pixelpaint.puzzle;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class PuzzleActivity$2$AjcClosure1 extends AroundClosure {
    public PuzzleActivity$2$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        PuzzleActivity$2.onClick_aroundBody0((PuzzleActivity$2)state[0],(View)state[1],(JoinPoint)state[2]);
        return null;
    }
}
