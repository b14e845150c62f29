/*
 * Handles a click on the icon ad. It reports the click through the activity's ad helper, using the
 * ad container and this AD, then immediately requests a fresh ad. The click passes through the
 * same tracer closure pattern as BenefitCenterActivity, with onClickBody doing the work. The
 * activity is reached through the callback's activity field.
 */
package com.daltedex.module_idiomhero.benefit;

import android.view.View;

import com.daltedex.ads.platform.AD;

import org.aspectj.runtime.reflect.Factory;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

class IconAdClickListener implements View.OnClickListener {

    private final AD ad;
    /**
     * Package-private so that the static onClickBody can reach the activity through it.
     */
    final IconAdCallback callback;

    IconAdClickListener(IconAdCallback callback, AD ad) {
        this.callback = callback;
        this.ad = ad;
    }

    // Closure that runs the original click body when the tracer aspect proceeds
    private static class OnClickClosure extends AroundClosure {
        OnClickClosure(Object[] state) {
            super(state);
        }

        @Override
        public Object run(Object[] args) {
            Object[] closureState = this.state;
            onClickBody((IconAdClickListener) closureState[0], (View) closureState[1], (JoinPoint) closureState[2]);
            return null;
        }
    }

    /**
     * Assumes the activity's ad helper is still set. That holds until the activity's onDestroy
     * sets it to null.
     */
    static final void onClickBody(IconAdClickListener listener, View view, JoinPoint joinPoint) {
        listener.callback.activity.mIconAdHelper.click(listener.callback.activity.mIconAdContainer, listener.ad);
        // Requests a new ad right after the click is reported, so the clicked ad is replaced.
        listener.callback.activity.mIconAdHelper.fetchAd();
    }

    @Override
    public void onClick(View v) {
        // The click is routed through the autotrack tracer aspect, which then runs onClickBody
        JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
        com.cloud.autotrack.tracer.aspect.b tracer = com.cloud.autotrack.tracer.aspect.b.a();
        OnClickClosure onClickClosure = new OnClickClosure(new Object[]{this, v, joinPoint});
        tracer.a(onClickClosure.linkClosureAndJoinPoint(69648));
    }

    /**
     * Built once by the static initializer below, before any click can reach onClick.
     */
    private static JoinPoint.StaticPart onClickStaticPart = null;

    private static void initStaticParts() {
        Factory eventFactory = new Factory("BenefitCenterActivity.java", IconAdClickListener.class);
        onClickStaticPart = eventFactory.makeSJP("method-execution", eventFactory.makeMethodSig("1", "onClick", "com.daltedex.module_idiomhero.benefit.BenefitCenterActivity$1$1", "android.view.View", "v", "", "void"), 131);
    }

    static {
        initStaticParts();
    }

}
