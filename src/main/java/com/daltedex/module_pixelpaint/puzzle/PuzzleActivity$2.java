/*
 * Handles clicks on the puzzle screen's settings button. Each click becomes a join point that is
 * passed to the tracer aspect inside a PuzzleActivity$2$AjcClosure1, and the aspect runs
 * onClick_aroundBody0 through that closure. The body opens the settings dialog and pauses the
 * round countdown. When the dialog is dismissed, the countdown resumes.
 */
package com.daltedex.module_pixelpaint.puzzle;

import android.view.View;

import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_pixelpaint.dialog.SettingDialog;
import com.daltedex.module_idiomhero.utils.ContextUtil;

import org.aspectj.runtime.reflect.Factory;
import org.aspectj.lang.JoinPoint;

class PuzzleActivity$2 implements View.OnClickListener {
    private static JoinPoint.StaticPart ajc$tjp_0 = null;

    /**
     * The owning screen, used to reach its fragment manager and its countdown controls.
     */
    final PuzzleActivity activity;

    static {
        // ajc$tjp_0 has to be built here before any click, since onClick passes it to Factory.makeJP.
        ajc$preClinit();
    }

    PuzzleActivity$2(PuzzleActivity activity) {
        this.activity = activity;
    }

    // The click is routed through the tracer aspect, which then runs onClick_aroundBody0.
    @Override
    public void onClick(View v) {
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, v);

        com.cloud.autotrack.tracer.aspect.b.a().a((new PuzzleActivity$2$AjcClosure1(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648)));
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("PuzzleActivity.java", PuzzleActivity$2.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.daltedex.module_pixelpaint.puzzle.PuzzleActivity$2", "android.view.View", "v", "", "void"), 474);
    }

    /**
     * The click body. The countdown stops once the dialog is on screen, and the dismiss listener
     * calls startTime to restart it. startTime returns early if the timer is already running or
     * the round is won, so an extra dismiss does no harm.
     */
    static final void onClick_aroundBody0(PuzzleActivity$2 listener, View view, JoinPoint joinPoint) {
        SettingDialog settingDialog = new SettingDialog();
        settingDialog.setListener(new SettingDialog.OnSettingDialogListener() {
            @Override
            public void onDismiss() {
                listener.activity.startTime();
            }
        });
        // The dialog needs an AppCompat activity's support fragment manager, so ContextUtil
        // resolves one from the activity before show is called.
        settingDialog.show(ContextUtil.getAppCompatActivity(listener.activity).getSupportFragmentManager(),
                "settingDialog");
        StatRecorder.recordEvent("path_puzzle", "set_button_click");
        listener.activity.stopTime();
    }
}
