/*
 * Handler for the result dialog's prize_result_btn. It records an alpha_prize_close_button event
 * with the prize id mapped through PrizeUtil. Then it runs the callback's action if a callback was
 * given, and dismisses the dialog. It reads the dialog's package-private mCallback and mPrizeId
 * directly.
 */
package com.daltedex.smartdialer.gamecenter.fragment;

import android.view.View;

import com.daltedex.smartdialer.gamecenter.util.PrizeUtil;
import com.daltedex.smartdialer.usage.StatRecorder;

import org.aspectj.runtime.reflect.Factory;
import org.aspectj.lang.JoinPoint;

class PrizeResultDialog$1 implements View.OnClickListener {
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    final PrizeResultDialog dialog;

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("PrizeResultDialog.java", PrizeResultDialog$1.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.daltedex.smartdialer.gamecenter.fragment.PrizeResultDialog$1", "android.view.View", "v", "", "void"), 111);
    }

    PrizeResultDialog$1(final PrizeResultDialog dialog) {
        super();
        this.dialog = dialog;
    }

    static final void onClick_aroundBody0(PrizeResultDialog$1 listener, View v, JoinPoint joinPoint) {
        StatRecorder.recordExtraEvent("path_game_center","alpha_prize_close_button","alpha_prize_close_button", PrizeUtil.exchangePrizeFromId(listener.dialog.mPrizeId));
        // action runs before dismiss, so a callback that starts an activity does so while the
        // dialog is still showing. A null callback just closes the dialog.
        if (listener.dialog.mCallback != null) {
            listener.dialog.mCallback.action();
        }
        listener.dialog.dismiss();
    }

    @Override
    public void onClick(View v) {
        // Only wraps the click; the steps are in onClick_aroundBody0.
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, v);
        com.cloud.autotrack.tracer.aspect.b tracer = com.cloud.autotrack.tracer.aspect.b.a();
        Object[] state = {this, v, joinPoint};
        tracer.a(new PrizeResultDialog$1$AjcClosure1(state).linkClosureAndJoinPoint(69648));
    }
}
