/*
 * Dismisses the dialog built by DialogManager.showJiangHuTouXianDialog when its close image is
 * tapped, then records a click statistic. The dialog to close is passed in at construction.
 * onClick wraps the listener, the view and an AspectJ join point in a closure and gives it to the
 * object from com.cloud.autotrack.tracer.aspect.b.a(). onClick_aroundBody0 holds the
 * dismiss-and-record steps.
 */
package com.daltedex.module_idiomhero.crosswords;

import android.view.View;

import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_idiomhero.common.StatConstants;
import com.daltedex.module_idiomhero.crosswords.view.BaseDialog;

import org.aspectj.lang.JoinPoint;

final class CloseClickListener implements View.OnClickListener {
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    /**
     * May be null. The click body checks for null before using it.
     */
    final BaseDialog dialog;

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        org.aspectj.runtime.reflect.Factory factory = new org.aspectj.runtime.reflect.Factory("DialogManager.java", CloseClickListener.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick",
                        "com.daltedex.module_idiomhero.crosswords.DialogManager$1",
                        "android.view.View", "v", "", "void"), 198);
    }

    CloseClickListener(BaseDialog baseDialog) {
        this.dialog = baseDialog;
    }

    static final void onClick_aroundBody0(CloseClickListener closeClickListener, View view, JoinPoint joinPoint) {
        // The null and isShowing checks make a second or late tap harmless, because dismiss only
        // runs on a dialog that is still on screen.
        if (closeClickListener.dialog != null && closeClickListener.dialog.isShowing()) {
            closeClickListener.dialog.dismiss();
        }
        // Recorded on every tap, even when the dialog was already gone.
        StatRecorder.record(StatConstants.MATRIX_PATH, "key_click_jianghutouxian_x", 1);
    }

    public void onClick(View view) {
        JoinPoint joinPoint = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_0, this, this, view);
        com.cloud.autotrack.tracer.aspect.b aspect = com.cloud.autotrack.tracer.aspect.b.a();
        Object[] args = {this, view, joinPoint};
        aspect.a(new DialogManager$1$AjcClosure1(args).linkClosureAndJoinPoint(69648));
    }
}
