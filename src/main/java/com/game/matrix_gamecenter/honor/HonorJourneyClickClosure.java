/*
 * AspectJ around-closure whose run passes its three bound state values (activity, view, join
 * point) to HonorJourneyActivity.handleBackClick and returns null.
 */
package com.game.matrix_gamecenter.honor;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class HonorJourneyClickClosure extends AroundClosure {
    public HonorJourneyClickClosure(Object[] bindings) {
        super(bindings);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        HonorJourneyActivity.handleBackClick((HonorJourneyActivity) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
