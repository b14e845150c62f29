/*
 * Handler for the result dialog's close button. It calls the callback's close if a callback was
 * given, then dismisses the dialog, and records no statistic, unlike the main button.
 */
package com.daltedex.smartdialer.gamecenter.fragment;

import android.view.View;

import org.aspectj.runtime.reflect.Factory;
import org.aspectj.lang.JoinPoint;

class PrizeResultDialog$2 implements View.OnClickListener {
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    final PrizeResultDialog dialog;

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("PrizeResultDialog.java", PrizeResultDialog$2.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.daltedex.smartdialer.gamecenter.fragment.PrizeResultDialog$2", "android.view.View", "v", "", "void"), 122);
    }

    PrizeResultDialog$2(final PrizeResultDialog dialog) {
        super();
        this.dialog = dialog;
    }

    static final void onClick_aroundBody0(PrizeResultDialog$2 listener, View v, JoinPoint joinPoint) {
        // With the PrizeRecycleFragment$PrizeHolder$1$1 callback, close is empty, so this path
        // only dismisses.
        if (listener.dialog.mCallback != null) {
            listener.dialog.mCallback.close();
        }
        listener.dialog.dismiss();
    }

    @Override
    public void onClick(View v) {
        // Packs the listener, view and join point into the closure state; the steps themselves are
        // in onClick_aroundBody0.
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, v);
        com.cloud.autotrack.tracer.aspect.b tracer = com.cloud.autotrack.tracer.aspect.b.a();
        Object[] state = {this, v, joinPoint};
        tracer.a(new PrizeResultDialog$2$AjcClosure1(state).linkClosureAndJoinPoint(69648));
    }
}
