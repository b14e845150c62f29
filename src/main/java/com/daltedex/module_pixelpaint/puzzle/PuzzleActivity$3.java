/*
 * Handles clicks on the cup progress view of the puzzle screen. As with the settings button, each
 * click is wrapped in a join point and a PuzzleActivity$3$AjcClosure1, and the tracer aspect runs
 * onClick_aroundBody0. The body records a stat and marks the screen as having sent the player to
 * the glory road. It then opens the glory road, so the screen's next onResume can report where the
 * player came back from.
 */
package com.daltedex.module_pixelpaint.puzzle;

import android.util.Pair;
import android.view.View;

import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.module_pixelpaint.PixelPaintExpEntry;
import com.daltedex.module_pixelpaint.framework.stat.StatRec;

import org.aspectj.runtime.reflect.Factory;
import org.aspectj.lang.JoinPoint;

class PuzzleActivity$3 implements View.OnClickListener {
    private static JoinPoint.StaticPart ajc$tjp_0 = null;

    /**
     * The owning screen, whose cupBean and startGloryRoad fields the click body reads and writes.
     */
    final PuzzleActivity activity;

    static {
        // ajc$tjp_0 has to be built here before any click, since onClick passes it to Factory.makeJP.
        ajc$preClinit();
    }

    PuzzleActivity$3(PuzzleActivity activity) {
        this.activity = activity;
    }

    // The click is routed through the tracer aspect, which then runs onClick_aroundBody0.
    @Override
    public void onClick(View v) {
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, v);

        com.cloud.autotrack.tracer.aspect.b.a().a((new PuzzleActivity$3$AjcClosure1(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648)));
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("PuzzleActivity.java", PuzzleActivity$3.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.daltedex.module_pixelpaint.puzzle.PuzzleActivity$3", "android.view.View", "v", "", "void"), 497);
    }

    static final void onClick_aroundBody0(PuzzleActivity$3 listener, View view, JoinPoint joinPoint) {
        // cupBean is null when the screen was started without one, and then the stat is skipped.
        // The "status" value repeats the pending-debris flag that onResume uses for the red dot.
        if (listener.activity.cupBean != null) {
            StatRec.record("path_puzzle", "cups_progress_click",
                    new Pair<String, Object>("cups", listener.activity.cupBean.currentCup),
                    new Pair<String, Object>("status", PrefUtil.getKeyBoolean("key_has_debris_to_get", false)));
        }
        // This is set before leaving. The next PuzzleActivity.onResume records source "glory_road"
        // and then clears the flag.
        listener.activity.startGloryRoad = true;
        PixelPaintExpEntry.startGloryRoad();
    }
}
