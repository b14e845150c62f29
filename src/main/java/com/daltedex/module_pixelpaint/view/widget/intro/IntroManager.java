/*
 * Runs the puzzle page's two-step guide as a full-screen translucent overlay added to the bound
 * activity's content view. Progress lives in two pref flags, so an interrupted guide resumes where
 * it stopped: once the drag flag is set, the overlay opens straight on the finish hint.
 * bindActivity must come before showPuzzleDragIntro, which does nothing without a live activity.
 */
package com.daltedex.module_pixelpaint.view.widget.intro;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.module_pixelpaint.puzzle.bean.OnIntroEvent;
import com.daltedex.smartdialer.tools.RxBus;

import java.lang.ref.WeakReference;

/**
 * The puzzle page's first-run guide. The drag intro covers the page with a hint; a tap shows the
 * first piece being placed (OnIntroEvent 1), then the finish hint; a second tap ends the guide
 * (OnIntroEvent 2 starts the idle timer). Each step is remembered in prefs.
 */
public class IntroManager {

    private static final String KEY_PUZZLE_INTRO = "puzzle_intro_worked";
    private static final String KEY_PUZZLE_FINISH_INTRO = "puzzle_finish_intro_worked";
    private static final IntroManager sInst = new IntroManager();

    /**
     * Weak, so the singleton does not keep a closed activity alive. It starts empty, so showing
     * the guide before any bind does nothing.
     */
    private WeakReference<Activity> mActivity = new WeakReference<>(null);

    public static IntroManager getInst() {
        return sInst;
    }

    public boolean isPuzzleIntroWorked() {
        return PrefUtil.getKeyBoolean(KEY_PUZZLE_INTRO, false);
    }

    public boolean isPuzzleFinishIntroWorked() {
        return PrefUtil.getKeyBoolean(KEY_PUZZLE_FINISH_INTRO, false);
    }

    /**
     * True while either flag is unset, e.g. after the drag step but before the finish tap.
     */
    public boolean isPuzzleActivityIntroNotAllWorked() {
        return !isPuzzleIntroWorked() || !isPuzzleFinishIntroWorked();
    }

    public void bindActivity(Activity activity) {
        mActivity = new WeakReference<>(activity);
    }

    public void showPuzzleDragIntro() {
        Activity activity = mActivity.get();
        if (activity == null) {
            return;
        }
        ViewGroup content = activity.findViewById(android.R.id.content);
        TextView guide = new TextView(activity);
        guide.setBackgroundColor(0xB3000000);
        guide.setTextColor(Color.WHITE);
        guide.setTextSize(18);
        guide.setGravity(Gravity.CENTER);
        guide.setText("按住下方碎片，向上拖到拼图中它的位置");
        // The branch follows the pref at tap time, so each tap advances exactly one step. The
        // first tap keeps the overlay and only swaps its text.
        guide.setOnClickListener(v -> {
            if (!isPuzzleIntroWorked()) {
                PrefUtil.setKey(KEY_PUZZLE_INTRO, true);
                RxBus.getIns().post(new OnIntroEvent(1));
                guide.setText("所有碎片都放对位置即可完成拼图");
                return;
            }
            PrefUtil.setKey(KEY_PUZZLE_FINISH_INTRO, true);
            content.removeView(guide);
            RxBus.getIns().post(new OnIntroEvent(2));
        });
        if (isPuzzleIntroWorked()) {
            guide.setText("所有碎片都放对位置即可完成拼图");
        }
        // The overlay fills the page and is clickable, so it takes every tap until the finish tap
        // removes it.
        content.addView(guide, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
