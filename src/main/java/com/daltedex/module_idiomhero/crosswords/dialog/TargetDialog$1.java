/*
 * Handles clicks on the TargetDialog start button. onClick builds a join point from the static
 * part set up in the static initializer and packs this listener, the view and the join point into
 * a TargetDialog$1$AjcClosure1. It then hands that closure to the tracer. onClick_aroundBody0
 * holds the click work: it records two stat events, plays the click sound and dismisses the dialog
 * if it is showing.
 */
package com.daltedex.module_idiomhero.crosswords.dialog;

import android.view.View;

import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_idiomhero.common.StatConstants;
import com.daltedex.module_idiomhero.manager.SoundManager;

import org.aspectj.runtime.reflect.Factory;
import org.aspectj.lang.JoinPoint;

class TargetDialog$1 implements View.OnClickListener {
    /**
     * Describes onClick and is set once by ajc$preClinit when the class initialises, so it is
     * ready before the first click.
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;

    /**
     * Aspect Weaver
     */
    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("TargetDialog.java", TargetDialog$1.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.daltedex.module_idiomhero.crosswords.dialog.TargetDialog$1", "android.view.View", "v", "", "void"), 137);
    }

    /**
     * The dialog this listener closes, fixed at construction.
     */
    final TargetDialog dialog;


    TargetDialog$1(TargetDialog dialog) {
        this.dialog = dialog;
    }

	@Override
	public void onClick(View v) {
		JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, v);
		com.cloud.autotrack.tracer.aspect.b tracer = com.cloud.autotrack.tracer.aspect.b.a();
		// The order {this, v, joinPoint} must match the indices the closure's run method casts
		// back.
		Object[] objects = { this, v, joinPoint };
		tracer.a(new TargetDialog$1$AjcClosure1(objects).linkClosureAndJoinPoint(69648));
	}


    static final void onClick_aroundBody0(TargetDialog$1 ajc$this, View v, JoinPoint joinPoint) {
        {
            StatRecorder.record(StatConstants.MATRIX_PATH, "key_click_dialog_target_start_game", false);
            StatRecorder.recordEvent("path_idiomhero_game", "start_dialog_button_click");

            SoundManager.getSoundManager().playClickEnter();
            // The isShowing check skips dismiss on a hidden dialog. TargetDialog.dismiss also
            // destroys the ad presenter when one exists.
            if (ajc$this.dialog.isShowing()) {
                ajc$this.dialog.dismiss();
            }
        }
    }
}
