package com.daltedex.module_idiomhero.crosswords;

import android.view.View;

import com.daltedex.ads.platform.AD;

import org.aspectj.lang.a;

/**
 * Click listener for the ad view, holding the callback owner and the ad it was built for.
 */
class AdViewClickListener implements View.OnClickListener {
    private static a.a_2 ajc$tjp_0 = null;
    final DialogManager$3 owner;
    final AD ad;

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        org.aspectj.a.b.b factory = new org.aspectj.a.b.b("DialogManager.java", AdViewClickListener.class);
        ajc$tjp_0 = factory.a("method-execution",
                factory.a("1", "onClick",
                        "com.daltedex.module_idiomhero.crosswords.DialogManager$3$1",
                        "android.view.View", "view", "", "void"), 320);
    }

    AdViewClickListener(DialogManager$3 owner, AD ad) {
        this.owner = owner;
        this.ad = ad;
    }

    /**
     * Reports the click with the owner's mAdView rather than the clicked view, and uses the
     * owner's helper.
     */
    static final void onClick_aroundBody0(AdViewClickListener adViewClickListener, View view, a joinPoint) {
        adViewClickListener.owner.mInfoFlowAdHelper.click(adViewClickListener.owner.mAdView, adViewClickListener.ad);
    }

    /**
     * Passes this, view and the join point to the aspect. The body is onClick_aroundBody0.
     */
    public void onClick(View view) {
        a joinPoint = org.aspectj.a.b.b.a(ajc$tjp_0, this, this, view);
        com.cloud.autotrack.tracer.aspect.b aspect = com.cloud.autotrack.tracer.aspect.b.a();
        Object[] args = {this, view, joinPoint};
        aspect.a(new DialogManager$3$1$AjcClosure1(args).linkClosureAndJoinPoint(69648));
    }
}
