/*
 * Handles clicks on the native ad shown in TargetDialog. Each listener is built with the ad it
 * reports. A click goes through the same join point and closure path as the other listeners here.
 * onClick_aroundBody0 forwards the click to the dialog's ad presenter along with the ad container
 * view.
 */
package com.daltedex.module_idiomhero.crosswords.dialog;

import android.view.View;

import com.daltedex.ads.platform.AD;

import org.aspectj.runtime.reflect.Factory;
import org.aspectj.lang.JoinPoint;

class TargetDialog$2$2 implements View.OnClickListener {
    private static JoinPoint.StaticPart ajc$tjp_0 = null;

    /**
     * Aspect Weaver
     */
    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("TargetDialog.java", TargetDialog$2$2.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.daltedex.module_idiomhero.crosswords.dialog.TargetDialog$2$2", "android.view.View", "v", "", "void"), 179);
    }

    /**
     * The ad passed to the presenter when this listener fires.
     */
    final AD nativeAD;
    /**
     * The enclosing listener, whose dialog field gives access to the presenter and the ad
     * container.
     */
    final TargetDialog$2 outer;


    TargetDialog$2$2(TargetDialog$2 outer, AD nativeAD) {
        this.outer = outer;
        this.nativeAD = nativeAD;
    }

	@Override
	public void onClick(View v) {
		JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, v);
		com.cloud.autotrack.tracer.aspect.b tracer = com.cloud.autotrack.tracer.aspect.b.a();
		Object[] objects = { this, v, joinPoint };
		tracer.a(new TargetDialog$2$2$AjcClosure1(objects).linkClosureAndJoinPoint(69648));
	}


    static final void onClick_aroundBody0(TargetDialog$2$2 ajc$this, View v, JoinPoint joinPoint) {
        {
            // streamPresenter stays null when TargetDialog skipped initAD, and the click then does
            // nothing.
            if (ajc$this.outer.dialog.streamPresenter != null) {
                ajc$this.outer.dialog.streamPresenter.onNativeClicked(ajc$this.outer.dialog.mAdView, ajc$this.nativeAD);
            }
        }
    }
}
