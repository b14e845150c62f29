package com.game.matrix_gamecenter.honor;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class HonorJourneyClickClosure extends AroundClosure {
    public HonorJourneyClickClosure(Object[] bindings) {
        super(bindings);
    }

    @Override
    public Object run(Object[] state) {
        Object[] state2 = this.state;
        // Bound state holds the activity in slot 0, the clicked view in slot 1 and the join point
        // in slot 2.
        HonorJourneyActivity.handleBackClick((HonorJourneyActivity) state2[0], (View) state2[1], (JoinPoint) state2[2]);
        return null;
    }
}
