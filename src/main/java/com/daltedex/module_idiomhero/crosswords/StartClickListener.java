/*
 * Handles the start button on the target dialog that showTargetDialog builds. It records a
 * statistic whose value is the highlight flag, plays the click sound, then dismisses the dialog if
 * it is still showing. onClick packs the listener, the view and an AspectJ join point into a
 * closure for the object from com.cloud.autotrack.tracer.aspect.b.a(). onClick_aroundBody0 holds
 * those three steps.
 */
package com.daltedex.module_idiomhero.crosswords;

import android.view.View;

import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_idiomhero.common.StatConstants;
import com.daltedex.module_idiomhero.crosswords.view.BaseDialog;
import com.daltedex.module_idiomhero.manager.SoundManager;

import org.aspectj.lang.JoinPoint;

final class StartClickListener implements View.OnClickListener {
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    /**
     * Holds the shouldHighLight argument of showTargetDialog, not whether the highlighted image
     * was drawn. That image also needed isSuccess.
     */
    final boolean startShow;
    /**
     * May be null. The click body checks for null before dismissing.
     */
    final BaseDialog dialog;

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        org.aspectj.runtime.reflect.Factory factory = new org.aspectj.runtime.reflect.Factory("DialogManager.java", StartClickListener.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick",
                        "com.daltedex.module_idiomhero.crosswords.DialogManager$2",
                        "android.view.View", "v", "", "void"), 258);
    }

    StartClickListener(boolean startShow, BaseDialog baseDialog) {
        this.startShow = startShow;
        this.dialog = baseDialog;
    }

    static final void onClick_aroundBody0(StartClickListener startClickListener, View view, JoinPoint joinPoint) {
        // The statistic and the sound run on every tap, even when the dialog has already been
        // dismissed.
        StatRecorder.record(StatConstants.MATRIX_PATH, "key_click_dialog_target_start_game", startClickListener.startShow);
        SoundManager.getSoundManager().playClickEnter();
        // The guard makes a repeated tap harmless, because dismiss only runs while the dialog is
        // showing.
        if (startClickListener.dialog != null && startClickListener.dialog.isShowing()) {
            startClickListener.dialog.dismiss();
        }
    }

    public void onClick(View view) {
        JoinPoint joinPoint = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_0, this, this, view);
        com.cloud.autotrack.tracer.aspect.b aspect = com.cloud.autotrack.tracer.aspect.b.a();
        Object[] args = {this, view, joinPoint};
        aspect.a(new DialogManager$2$AjcClosure1(args).linkClosureAndJoinPoint(69648));
    }
}
