/*
 * Forwards a tap on the ad view to the owner's ad helper, together with the owner's mAdView and
 * the AD captured at construction. onClick builds an AspectJ join point and hands a closure over
 * the listener, the view and the join point to the object from
 * com.cloud.autotrack.tracer.aspect.b.a(). onClick_aroundBody0 holds the click body.
 */
package com.daltedex.module_idiomhero.crosswords;

import android.view.View;

import com.daltedex.ads.platform.AD;

import org.aspectj.lang.JoinPoint;

class AdViewClickListener implements View.OnClickListener {
    /**
     * Filled by the static initializer through ajc$preClinit before any instance exists, and
     * reused on every click.
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    final DialogManager$3 owner;
    final AD ad;

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        org.aspectj.runtime.reflect.Factory factory = new org.aspectj.runtime.reflect.Factory("DialogManager.java", AdViewClickListener.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick",
                        "com.daltedex.module_idiomhero.crosswords.DialogManager$3$1",
                        "android.view.View", "view", "", "void"), 320);
    }

    AdViewClickListener(DialogManager$3 owner, AD ad) {
        this.owner = owner;
        this.ad = ad;
    }

    static final void onClick_aroundBody0(AdViewClickListener adViewClickListener, View view, JoinPoint joinPoint) {
        // Reports the owner's mAdView rather than the tapped view, so the helper sees the ad
        // container.
        adViewClickListener.owner.mInfoFlowAdHelper.click(adViewClickListener.owner.mAdView, adViewClickListener.ad);
    }

    public void onClick(View view) {
        JoinPoint joinPoint = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_0, this, this, view);
        com.cloud.autotrack.tracer.aspect.b aspect = com.cloud.autotrack.tracer.aspect.b.a();
        Object[] args = {this, view, joinPoint};
        aspect.a(new DialogManager$3$1$AjcClosure1(args).linkClosureAndJoinPoint(69648));
    }
}
