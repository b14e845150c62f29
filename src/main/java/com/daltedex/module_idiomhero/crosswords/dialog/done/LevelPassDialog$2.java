/*
 * Handles clicks on the pass dialog's next button. onClick wraps its body in a
 * LevelPassDialog$2$AjcClosure1 with the join point and passes it to the tracer.
 * onClick_aroundBody0 dismisses the dialog, then hands the same view to the listener set by
 * setOnNextClickListener.
 */
package com.daltedex.module_idiomhero.crosswords.dialog.done;

import android.view.View;

import org.aspectj.runtime.reflect.Factory;
import org.aspectj.lang.JoinPoint;

class LevelPassDialog$2 implements View.OnClickListener {
    private static JoinPoint.StaticPart ajc$tjp_0 = null;

    /**
     * Aspect Weaver
     */
    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("LevelPassDialog.java", LevelPassDialog$2.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.daltedex.module_idiomhero.crosswords.dialog.done.LevelPassDialog$2", "android.view.View", "v", "", "void"), 91);
    }

    /**
     * The dialog this listener dismisses and whose next listener it calls.
     */
    final LevelPassDialog dialog;


    LevelPassDialog$2(LevelPassDialog dialog) {
        this.dialog = dialog;
    }

	@Override
    public void onClick(View v) {
		JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, v);
		com.cloud.autotrack.tracer.aspect.b tracer = com.cloud.autotrack.tracer.aspect.b.a();
		Object[] objects = { this, v, joinPoint };
		tracer.a(new LevelPassDialog$2$AjcClosure1(objects).linkClosureAndJoinPoint(69648));
	}


    static final  void onClick_aroundBody0(LevelPassDialog$2 ajc$this, View v, JoinPoint joinPoint) {
        {
            // Dismiss comes first, so the next listener runs after the dialog has been told to
            // close.
            ajc$this.dialog.dismiss();
            // The listener is null when setOnNextClickListener was never called, and the click
            // then only closes the dialog.
            if (ajc$this.dialog.mOnClickListener != null) {
                ajc$this.dialog.mOnClickListener.onClick(v);
            }
        }
    }
}
