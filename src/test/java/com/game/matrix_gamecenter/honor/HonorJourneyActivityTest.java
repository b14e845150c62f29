/*
 * Robolectric tests for HonorJourneyActivity, reached the way a player reaches it: IdiomHeroEntry
 * starts the idiom game, a click on its cup bar starts the honor page, and that started intent
 * builds the activity under test. setUp starts a fresh GameServer, and tearDown stops it. Each
 * test sets the server's cup count before opening the page, then reads the RecyclerView rows: cup
 * labels, the prize, next and done markers, the current-cup label, paging and progress bar height.
 * Since the Choreographer is paused, views change only as the main looper is idled, so every wait
 * goes through await, which advances the looper in 20 ms frames.
 */
package com.game.matrix_gamecenter.honor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.daltedex.module_idiomhero.common.IdiomHeroEntry;
import com.daltedex.module_idiomhero.crosswords.activity.GamePlayActivity;
import com.daltedex.module_idiomhero.crosswords.livedata.LiveEventBus;
import com.game.matrix_gamecenter.R;
import com.game.stub.GameServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class HonorJourneyActivityTest {
    private GameServer server;

    @Before
    public void setUp() {
        // a claimable prize shakes for as long as it is shown: frames run only as the clock moves
        ShadowChoreographer.setPaused(true);
        server = GameServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Polls up to 500 times, each a 10 ms real sleep plus a 20 ms looper frame, which is about 5 s
     * of wall time and 10 s of looper time. The sleep lets work off the main thread progress. The
     * final assert makes a condition that never holds fail the test instead of hanging it.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            frame();
        }
        assertTrue(done.getAsBoolean());
    }

    private static void frame() {
        // Moves the paused main looper's clock 20 ms ahead and runs what falls due, including
        // Choreographer frames.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    /** Opens the page from the idiom game's cup bar and waits for the first page of nodes. */
    private HonorJourneyActivity openFromCupBar() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        IdiomHeroEntry.play(app, server.cups, 300, 5);
        // getNextStartedActivity removes the intent it returns, so the call below gets the
        // activity that the cup bar click started, not the game.
        Intent play = shadowOf(app).getNextStartedActivity();
        ActivityController<GamePlayActivity> game = Robolectric.buildActivity(GamePlayActivity.class, play).setup();
        game.get().findViewById(com.daltedex.module_idiomhero.R.id.cup_progress).performClick();
        // the glory road covers the game, which pauses its level timer
        game.pause().stop();
        Intent intent = shadowOf(app).getNextStartedActivity();
        // Proves that the cup bar click, and not something else, opened the honor page.
        assertEquals(HonorJourneyActivity.class.getName(), intent.getComponent().getClassName());
        HonorJourneyActivity activity = Robolectric.buildActivity(HonorJourneyActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        // The list stays empty until the server's first page arrives.
        await(() -> list.getAdapter().getItemCount() > 0);
        return activity;
    }

    private static View node(RecyclerView list, int position) throws InterruptedException {
        // scrollToPosition only requests a scroll. The view holder exists after a later layout
        // pass, which is why the next line waits for it.
        list.scrollToPosition(position);
        await(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void cupBarOpensThePathOfTheServersNodesAndBackLeaves() throws Exception {
        server.cups = 25;
        HonorJourneyActivity activity = openFromCupBar();
        RecyclerView list = activity.findViewById(R.id.recyclerview);

        // page 1: the header, then the nodes 10..50; 10 and 20 are reached, 30 is the next target
        assertEquals(6, list.getAdapter().getItemCount());
        // The loading view is hidden once the first page is shown.
        assertEquals(View.GONE, activity.findViewById(R.id.loading).getVisibility());
        for (int i = 1; i <= 5; i++) {
            View row = node(list, i);
            assertEquals(String.valueOf(i * 10), ((TextView) row.findViewById(R.id.cup_tv)).getText().toString());
            // With 25 cups, nodes 10 and 20 are reached and show the prize animation. Node 30 (i =
            // 3) is the first not reached, so it gets the next marker.
            assertEquals(i <= 2 ? View.VISIBLE : View.GONE, row.findViewById(R.id.prize_animation_img).getVisibility());
            assertEquals(i == 3 ? View.VISIBLE : View.GONE, row.findViewById(R.id.next_iv).getVisibility());
        }
        // 25 cups are past the middle of 20 and 30: the current cups show on node 30
        View row = node(list, 3);
        assertEquals(View.VISIBLE, row.findViewById(R.id.cur_cups_tv).getVisibility());
        assertEquals("25", ((TextView) row.findViewById(R.id.cur_cups_tv)).getText().toString());

        // The clock is moved a second ahead before the click, as before each click after the page
        // opens.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        activity.findViewById(R.id.back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void claimingAReachedNodeShowsThePrizeAndMarksItDone() throws Exception {
        server.cups = 25;
        HonorJourneyActivity activity = openFromCupBar();
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        // Clears the bus value so that the TRUE checked later can only come from this claim.
        LiveEventBus.get().with("msg_stage_refresh_prize_list", Boolean.class).setValue(null);

        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        // Position 2 is node 20, which 25 cups reach, so the click claims it.
        node(list, 2).findViewById(R.id.container).performClick();
        await(() -> activity.getSupportFragmentManager().findFragmentByTag("reward_result") != null);

        // After the claim, the row switches from the shaking prize to the done icon.
        assertEquals(View.VISIBLE, node(list, 2).findViewById(R.id.done_iv).getVisibility());
        assertEquals(View.GONE, node(list, 2).findViewById(R.id.prize_animation_img).getVisibility());
        assertEquals(Boolean.TRUE, LiveEventBus.get().with("msg_stage_refresh_prize_list", Boolean.class).getValue());

        // the dialog closes after 3 s
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("reward_result"));

        // a node not reached yet asks nothing
        int calls = server.calls.size();
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        node(list, 4).findViewById(R.id.container).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(calls, server.calls.size());
    }

    @Test
    public void scrollingToTheBottomLoadsTheNextPagesUntilTheEnd() throws Exception {
        server.cups = 25;
        HonorJourneyActivity activity = openFromCupBar();
        RecyclerView list = activity.findViewById(R.id.recyclerview);

        // Each scroll to the last row loads one more page of 5 nodes. The count goes from 6 to 11,
        // 16 and then 21, and the loop waits for each step.
        for (int count = 11; count <= 21; count += 5) {
            list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
            int expected = count;
            await(() -> list.getAdapter().getItemCount() == expected);
        }

        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
        // A fourth scroll adds no rows and only shows the end-of-list toast.
        await(() -> "已经到底了～".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(21, list.getAdapter().getItemCount());
        // Position i holds node i × 10, so position 20 is the last node, 200.
        assertEquals("200", ((TextView) node(list, 20).findViewById(R.id.cup_tv)).getText().toString());
    }

    @Test
    public void aRowReusedFurtherDownShowsItsOwnProgress() throws Exception {
        // 74 cups are short of the middle of 70 and 80: node 70's bar ends at 90%, too low for the
        // cups, which show on node 80
        server.cups = 74;
        HonorJourneyActivity activity = openFromCupBar();
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        // Loads the second page (11 rows) so the path is long enough for rows to be recycled.
        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
        await(() -> list.getAdapter().getItemCount() == 11);

        // going down the path row by row, node 70 gets a row that showed a full bar before
        View row = null;
        // Visits positions 0 through 7 in order. `row` ends as the view bound to node 70.
        for (int i = 0; i <= 7; i++) {
            row = node(list, i);
        }
        // One frame lets the rebound row lay out its progress bar before it is measured.
        frame();
        assertEquals(View.GONE, row.findViewById(R.id.cur_cups_tv).getVisibility());
        // The (int) cast truncates the same way the bar's height is expected to, so 90% of the row
        // height compares exactly.
        assertEquals((int) (row.getHeight() * 0.9), row.findViewById(R.id.progress_bar).getHeight());
    }
}
