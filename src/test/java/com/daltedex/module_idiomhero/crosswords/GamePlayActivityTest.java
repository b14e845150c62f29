/*
 * Robolectric tests play the crossword game screen through its dialogs and boards. A test starts
 * from the entry point or a level intent, dismisses the level briefing, and taps pool pieces to
 * fill blanks. It then checks pass and fail dialogs, the hint prop's stock, combo display,
 * settings toggles and the server upload. mController holds the activity a test built, so tearDown
 * can finish it, and the entry callback is cleared after each test. Helpers find a blank cell by
 * its correct word and click the first unused pool piece with a given word.
 */
package com.daltedex.module_idiomhero.crosswords;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.module_idiomhero.R;
import com.daltedex.module_idiomhero.common.IdiomHeroEntry;
import com.daltedex.module_idiomhero.crosswords.activity.GamePlayActivity;
import com.daltedex.module_idiomhero.crosswords.data.AnswerWordPiece;
import com.daltedex.module_idiomhero.crosswords.dialog.TargetDialog;
import com.daltedex.module_idiomhero.crosswords.dialog.done.LevelFailDialog;
import com.daltedex.module_idiomhero.crosswords.dialog.done.LevelPassDialog;
import com.daltedex.module_idiomhero.crosswords.view.AnswerGridAdapter;
import com.daltedex.module_idiomhero.crosswords.view.WordBlockView;
import com.daltedex.module_idiomhero.manager.GamePropsCountHelper;
import com.game.stub.GameServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class GamePlayActivityTest {
    private GameServer mServer;
    /**
     * Set by start and by the entry test; it stays null when a test builds no activity.
     */
    private ActivityController<GamePlayActivity> mController;

    @Before
    public void setUp() {
        mServer = GameServer.start();
    }

    @After
    public void tearDown() {
        if (mController != null) {
            mController.pause().stop().destroy();
        }
        mServer.stop();
        // Clears the callback that some tests install, so it cannot reach later tests.
        IdiomHeroEntry.init(null);
    }

    @Test
    public void levelOnePlayedFromEntryToPassAndNext() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        IdiomHeroEntry.play(app, 120, 300, 5);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(GamePlayActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(1, intent.getIntExtra(GamePlayActivity.EXTRA_LEVEL, 0));
        mController = Robolectric.buildActivity(GamePlayActivity.class, intent).setup();
        idle();
        // the briefing: level, time limit (60 s + 10 s per blank) and cups to win
        Dialog briefing = ShadowDialog.getLatestDialog();
        assertEquals("第1关", ((TextView) briefing.findViewById(R.id.level_tv)).getText().toString());
        // 01:20 is 80 s, which under the 60 s plus 10 s rule means two blanks, the 消 and 散 tapped
        // below.
        assertEquals("01:20答对所有成语", ((TextView) briefing.findViewById(R.id.limit_hint)).getText().toString());
        assertEquals("X5", ((TextView) briefing.findViewById(R.id.reward_count_tv)).getText().toString());
        assertEquals(View.VISIBLE, briefing.findViewById(R.id.ad_container).getVisibility());
        GamePlayActivity activity = startPlaying();

        // level 1 guides the player to 消; the hint prop stays hidden meanwhile
        TextView guide = activity.findViewById(R.id.guide_message);
        assertEquals(View.VISIBLE, guide.getVisibility());
        assertTrue(guide.getText().toString().contains("消"));
        assertEquals(View.GONE, activity.findViewById(R.id.hint_prop).getVisibility());

        tapPool(activity, "消");
        assertEquals(View.GONE, guide.getVisibility());
        assertTrue(cell(activity, "消").isCorrect());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.combo_container).getVisibility());
        tapPool(activity, "散");
        // Moving the clock forward 700 ms lets the delayed pass dialog appear.
        idleFor(700);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof LevelPassDialog);
        assertEquals(1, GamePlayManager.getCurLevelDone());
        TextView reward = dialog.findViewById(R.id.reward_count_tv);
        // The reward text fills in asynchronously, so this polls for up to about three seconds
        // before checking " +5 ".
        for (int i = 0; i < 300 && reward.getText().length() == 0; i++) {
            Thread.sleep(10);
            idle();
        }
        assertEquals(" +5 ", reward.getText().toString());
        // The last recorded call is the level upload, whose JSON body carries the level number.
        GameServer.Call upload = mServer.calls.get(mServer.calls.size() - 1);
        assertEquals("/yellowpage_v3/matrix_general/crazy_vegas/upload_fight", upload.path);
        assertEquals(1, upload.json().get("level").getAsInt());
        // a new best level wins the idiom game's reward cups on the server
        assertEquals(12, mServer.cups);

        dialog.findViewById(R.id.next).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(2, next.getIntExtra(GamePlayActivity.EXTRA_LEVEL, 0));
        // the running screen is reused: the level comes in through onNewIntent
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0);
        // Because the intent is single-top, it goes to the same controller through newIntent
        // instead of a new activity. Level 2 then shows a fresh TargetDialog and a 5-piece answer
        // grid.
        mController.newIntent(next);
        idle();
        assertTrue(ShadowDialog.getLatestDialog() instanceof TargetDialog);
        assertEquals(5, ((GridView) activity.findViewById(R.id.answer_grid)).getAdapter().getCount());
    }

    @Test
    public void wrongLineMarkedAndComboReset() {
        GamePlayActivity activity = start(levelIntent(2));
        cell(activity, "意").performClick();
        tapPool(activity, "意");
        View combo = activity.findViewById(R.id.combo_container);
        assertEquals(View.VISIBLE, combo.getVisibility());

        // the next blank is 想 in 心想事成; 千 makes the column wrong
        tapPool(activity, "千");
        WordBlockView wrong = cell(activity, "想");
        // A wrong piece paints the blank with the error color and hides the combo; tapping the
        // right piece afterwards makes it correct and shows the combo again.
        assertEquals(color(R.color.idiom_block_error), ((ColorDrawable) wrong.getBackground()).getColor());
        assertEquals(View.GONE, combo.getVisibility());

        tapPool(activity, "想");
        assertTrue(wrong.isCorrect());
        assertEquals(View.VISIBLE, combo.getVisibility());
    }

    @Test
    public void timeRunningOutFailsAndRetryReopensLevel() throws Exception {
        GamePlayActivity activity = start(levelIntent(1));
        // Reflection reaches the private mGameManager and its mTimeLimitRemaining, setting 2000 ms
        // so the countdown runs out within the poll below. Renaming either field breaks this test.
        Field manager = GamePlayActivity.class.getDeclaredField("mGameManager");
        manager.setAccessible(true);
        Field remaining = GamePlayManager.class.getDeclaredField("mTimeLimitRemaining");
        remaining.setAccessible(true);
        remaining.setLong(manager.get(activity), 2000L);
        // Polls for up to about four seconds, idling the looper so the countdown's ticks run.
        for (int i = 0; i < 400 && !(ShadowDialog.getLatestDialog() instanceof LevelFailDialog); i++) {
            Thread.sleep(10);
            idle();
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof LevelFailDialog);
        // The level_name view shows the timer, stopped at 00:00.
        assertEquals("00:00", ((TextView) activity.findViewById(R.id.level_name)).getText().toString());
        assertEquals(0, GamePlayManager.getCurLevelDone());

        dialog.findViewById(R.id.next).performClick();
        assertFalse(dialog.isShowing());
        // Retrying starts level 1 again.
        assertEquals(1, shadowOf(activity).getNextStartedActivity().getIntExtra(GamePlayActivity.EXTRA_LEVEL, 0));
    }

    @Test
    public void hintFillsWithStockAndRewardVideoGrantsWithout() {
        GamePlayActivity activity = start(levelIntent(2));
        TextView count = activity.findViewById(R.id.hint_count);
        assertEquals("0", count.getText().toString());

        View hint = activity.findViewById(R.id.hint_prop);
        hint.performClick();
        // With none in stock, the first tap adds one hint instead of using it: storage 1 and a
        // count of "1".
        assertEquals(1, GamePropsCountHelper.getInstance().getPropStorage(1));
        assertEquals("1", count.getText().toString());
        WordBlockView blank = cell(activity, "意");
        blank.performClick();
        // Clicking the blank on its own does not fill it.
        assertFalse(blank.isFilled());

        // After the clock moves on 900 ms, the next tap spends the stocked hint: the blank becomes
        // correct and the stock returns to 0.
        idleFor(900);
        hint.performClick();
        assertTrue(blank.isCorrect());
        assertEquals(0, GamePropsCountHelper.getInstance().getPropStorage(1));
        assertEquals("0", count.getText().toString());
    }

    @Test
    public void settingsToggleStoredLinksLogoutAndCupTap() {
        // Collects callback events, each followed by ';', so their order can be checked as one
        // string.
        final StringBuilder calls = new StringBuilder();
        IdiomHeroEntry.init(new TestCallback(calls));
        GamePlayActivity activity = start(levelIntent(1));

        activity.findViewById(R.id.cup_progress).performClick();
        assertEquals("cup;", calls.toString());

        activity.findViewById(R.id.setting_icon).performClick();
        Dialog settings = ShadowDialog.getLatestDialog();
        assertTrue(settings.isShowing());
        // Both sound preferences default to true, and each toggle stores false.
        assertTrue(PrefUtil.getKeyBoolean("PLAY_SHORT", true));
        settings.findViewById(R.id.sound_toggle).performClick();
        assertFalse(PrefUtil.getKeyBoolean("PLAY_SHORT", true));
        settings.findViewById(R.id.music_toggle).performClick();
        assertFalse(PrefUtil.getKeyBoolean("PLAY_BGM", true));

        settings.findViewById(R.id.ll_privacy).performClick();
        settings.findViewById(R.id.ll_agreement).performClick();
        // Privacy and agreement open their link strings through launchWebView, in that order,
        // after the earlier cup tap.
        assertEquals("cup;" + activity.getString(R.string.separate_privacy_new_link) + ";"
                + activity.getString(R.string.separate_policy_new_link) + ";", calls.toString());

        settings.findViewById(R.id.ll_logout).performClick();
        // Logout starts ClearDataTipsActivity, checked by class name.
        assertEquals("com.daltedex.module_idiomhero.crosswords.activity.ClearDataTipsActivity",
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        settings.findViewById(R.id.close_iv).performClick();
        assertFalse(settings.isShowing());
    }

    /**
     * Builds the activity, idles so the briefing dialog appears, then dismisses it through
     * startPlaying.
     */
    private GamePlayActivity start(Intent intent) {
        mController = Robolectric.buildActivity(GamePlayActivity.class, intent).setup();
        idle();
        return startPlaying();
    }

    /**
     * Expects the latest dialog to be the level's TargetDialog, and fails if it is not.
     */
    private GamePlayActivity startPlaying() {
        Dialog target = ShadowDialog.getLatestDialog();
        assertTrue(target instanceof TargetDialog);
        target.findViewById(R.id.guanqia_start).performClick();
        assertFalse(target.isShowing());
        // its dismiss starts the countdown
        idle();
        return mController.get();
    }

    private static Intent levelIntent(int level) {
        return new Intent(RuntimeEnvironment.getApplication(), GamePlayActivity.class)
                .putExtra(GamePlayActivity.EXTRA_LEVEL, level);
    }

    /**
     * Returns the first non-fixed WordBlockView under game_land whose correct word matches; it
     * throws if there is none.
     */
    private static WordBlockView cell(GamePlayActivity activity, String word) {
        android.view.ViewGroup land = activity.findViewById(R.id.game_land);
        for (int i = 0; i < land.getChildCount(); i++) {
            View child = land.getChildAt(i);
            if (child instanceof WordBlockView && !((WordBlockView) child).isFixed()
                    && word.equals(((WordBlockView) child).getCorrectWord())) {
                return (WordBlockView) child;
            }
        }
        throw new AssertionError("no blank " + word);
    }

    /**
     * Pieces already applied are skipped, so a repeated word picks its next free copy. The click
     * goes to a view built by the adapter for that position.
     */
    private static void tapPool(GamePlayActivity activity, String word) {
        GridView grid = activity.findViewById(R.id.answer_grid);
        AnswerGridAdapter adapter = (AnswerGridAdapter) grid.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            AnswerWordPiece piece = (AnswerWordPiece) adapter.getItem(i);
            if (!piece.isApplied() && word.equals(piece.getWord())) {
                adapter.getView(i, null, grid).performClick();
                return;
            }
        }
        throw new AssertionError("no free " + word);
    }

    private static int color(int res) {
        return RuntimeEnvironment.getApplication().getResources().getColor(res);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Records launchWebView URLs and cup taps in the shared builder; the other callbacks give
     * fixed answers. Showing and ads are allowed, ezGetValue returns its default, and the
     * full-screen ad interval is 3.
     */
    private static class TestCallback implements IdiomHeroEntry.IdiomCallback {
        private final StringBuilder mCalls;

        TestCallback(StringBuilder calls) {
            mCalls = calls;
        }

        @Override public void launchWebView(String url) { mCalls.append(url).append(';'); }
        @Override public boolean isMarketChannel() { return false; }
        @Override public boolean canShow(String key) { return true; }
        @Override public boolean shouldShowAd() { return true; }
        @Override public String getControllerResult(String key) { return ""; }
        @Override public String getChannelCode() { return ""; }
        @Override public void onCupClick() { mCalls.append("cup;"); }
        @Override public boolean shouldShowPolicyDialog() { return false; }
        @Override public String ezGetValue(String key, String emptyValue) { return emptyValue; }
        @Override public void ezTrigger(java.util.ArrayList<String> appInstalledEventList) { }
        @Override public int getFullScAdInterval() { return 3; }
    }
}
