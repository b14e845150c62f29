/*
 * Drives whole puzzle rounds end to end under Robolectric. Each test opens the game center
 * fragment in a bare host activity, clicks the puzzle tile, starts a round from the entry dialog,
 * and then plays it with synthetic touch events sent to the round activity. A local GameServer
 * answers the app's requests, so prize counts, cups and upload calls can be read back from it.
 * Timers run on a shared test scheduler that moves only through tick, and main-thread work is
 * flushed by idling the main looper after each step. setUp must finish image data loading before
 * the host is built, and the helpers size the board from the round's image model.
 */
package com.daltedex.module_pixelpaint.puzzle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.daltedex.dialer.base.account.AccountUtil;
import com.daltedex.dialer.base.baseutil.net.NetHandler;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.module_idiomhero.benefit.BenefitService;
import com.daltedex.module_idiomhero.manager.GamePropsCountHelper;
import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.data.DbImageModel;
import com.daltedex.module_pixelpaint.datacenter.ModelManager;
import com.daltedex.module_pixelpaint.datacenter.listener.DataInitListener;
import com.daltedex.module_pixelpaint.datacenter.model.ImageModel;
import com.daltedex.module_pixelpaint.puzzle.view.PuzzlePanel;
import com.daltedex.smartdialer.TService;
import com.daltedex.smartdialer.gamecenter.fragment.GameBodyFragment;
import com.daltedex.smartdialer.model.net.PrizeInfo;
import com.game.stub.GameServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;
import rx.schedulers.TestScheduler;

/**
 * A jigsaw round from the game center's puzzle tile (GameLogic's entry dialog) to the result page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp")
public class PuzzleRoundTest {

    /**
     * Started before each test and stopped in tearDown; its cups and calls fields record what the
     * app sent.
     */
    private GameServer server;
    /**
     * Stands in for the computation scheduler during the whole test, so round timers and prop
     * countdowns move only when tick advances it.
     */
    private final TestScheduler clock = new TestScheduler();
    /**
     * Bare activity hosting the game center fragment; entry dialogs open from it, and round starts
     * are recorded on its shadow.
     */
    private AppCompatActivity host;
    private Dialog entry;
    /**
     * Kept so a test can pause and resume the round activity.
     */
    private ActivityController<PuzzleActivity> controller;
    /**
     * The round under test; startRound replaces it, so the helpers always act on the latest round.
     */
    private PuzzleActivity activity;
    /**
     * Read back from the start intent; slice() and the database checks depend on it.
     */
    private ImageModel model;

    @Before
    public void setUp() {
        server = GameServer.start();
        // timers run on a test clock; io work runs at once on the calling thread
        RxJavaHooks.setOnComputationScheduler(s -> clock);
        RxJavaHooks.setOnIOScheduler(s -> Schedulers.immediate());
        // The intro flags and the auth token are stored before any screen opens; benefitPieces
        // sends this token with its query.
        PrefUtil.setKey("puzzle_intro_worked", true);
        PrefUtil.setKey("puzzle_finish_intro_worked", true);
        PrefUtil.setKey(AccountUtil.KEY_AUTH_TOKEN, "player-1");
        // One-element array, so the anonymous listener can set a flag that the enclosing method
        // reads.
        boolean[] ready = new boolean[1];
        // The listener is registered before initData, so a success reported during that call is
        // not missed.
        ModelManager.getInstance().registerDataInitListener(new DataInitListener() {
            @Override
            public void onInitSuccess() {
                ready[0] = true;
            }

            @Override
            public void onInitFailed() {
            }

            @Override
            public void onProgressUpdate(int progress) {
            }
        });
        ModelManager.getInstance().initData();
        // Loading may finish on another thread; waitFor polls the flag and fails setup after about
        // five seconds.
        waitFor(() -> ready[0]);

        host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // commitNow attaches the fragment synchronously, so the tile view exists before the looper
        // is idled.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new GameBodyFragment()).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        entry = entryFromTile();
        // Every test begins inside a round that has already started.
        startRound(entry);
    }

    /** The game center's puzzle tile: its entry dialog. */
    private Dialog entryFromTile() {
        // The tile id comes from the game center module's resources, not from the puzzle module's
        // R.
        host.findViewById(com.game.matrix_gamecenter.R.id.puzzle_part).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Returns the most recently shown dialog, so no other dialog may open between the click
        // and this call.
        return ShadowDialog.getLatestDialog();
    }

    private void startRound(Dialog entry) {
        entry.findViewById(R.id.tv_puzzle_entry_start).performClick();
        // The click only records the intent; the test builds the round activity from that intent
        // itself.
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(PuzzleActivity.class.getName(), intent.getComponent().getClassName());
        // setup runs create, start and resume, so the round's views and timers are live when it
        // returns.
        controller = Robolectric.buildActivity(PuzzleActivity.class, intent).setup();
        activity = controller.get();
        model = intent.getExtras().getParcelable("INTENT_KEY_IMAGE_MODEL");
        // The tray fills asynchronously; drag needs laid-out children before it can locate pieces.
        waitFor(() -> tray().getAdapter() != null && tray().getChildCount() > 0);
    }

    /** Every piece into its cell, then the finish animation. */
    private void winRound() {
        // Piece i belongs in cell i, so dropping each piece on its own index completes the board;
        // a 3 by 3 board takes nine drags.
        for (int piece = 0; piece < slice() * slice(); piece++) {
            drag(piece, piece);
        }
        // One second of looper time lets the finish animation end and the result step run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** The player's benefit pieces, as the benefit center reads them from the server. */
    private static int benefitPieces() {
        int pieces = 0;
        // toBlocking().first() waits for the single server reply, so the total is read
        // synchronously.
        for (PrizeInfo prize : NetHandler.createService(BenefitService.class).queryPrizeList(AccountUtil.getAuthToken())
                .toBlocking().first().result.list) {
            // Counts are summed over all prizes, so tests compare totals before and after rather
            // than a single prize.
            pieces += prize.count;
        }
        return pieces;
    }

    @After
    public void tearDown() {
        // Clears both scheduler hooks, so later tests get the real schedulers.
        RxJavaHooks.reset();
        server.stop();
    }

    private static void waitFor(BooleanSupplier done) {
        // Polls up to 500 times at 10 ms, about five seconds. Sleeping lets background threads
        // progress, and idling runs what they posted to the main thread.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The final check makes a condition that never came true fail here, instead of letting the
        // test carry on.
        assertTrue(done.getAsBoolean());
    }

    /**
     * Lets the timers run for seconds, one second at a time as on the device.
     */
    private void tick(long seconds) {
        // Advancing one second per step and idling after each lets main-thread work from one tick
        // run before the next; a single large advance would fire every tick first.
        for (long i = 0; i < seconds; i++) {
            clock.advanceTimeBy(1, TimeUnit.SECONDS);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private RecyclerView tray() {
        return activity.findViewById(R.id.recycler);
    }

    private PuzzlePanel panel() {
        return activity.findViewById(R.id.puzzlePanel);
    }

    /**
     * Pieces per side of the square board; the piece count is its square.
     */
    private int slice() {
        return model.pieces();
    }

    private void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        // Dispatching through the activity routes the event by screen position, so it reaches
        // whichever view lies under x and y.
        activity.dispatchTouchEvent(event);
        event.recycle();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Pulls piece out of the tray and drops it on the centre of board cell.
     */
    private void drag(int piece, int cell) {
        RecyclerView tray = tray();
        // The piece may be off screen, so the tray is scrolled and laid out before its holder is
        // looked up. The piece must still be in the tray.
        tray.scrollToPosition(indexInTray(piece));
        shadowOf(Looper.getMainLooper()).idle();
        View item = tray.findViewHolderForAdapterPosition(indexInTray(piece)).itemView;
        int[] at = new int[2];
        item.getLocationOnScreen(at);
        float x = at[0] + item.getWidth() / 2f;
        float y = at[1] + item.getHeight() / 2f;
        int[] board = new int[2];
        panel().getLocationOnScreen(board);
        // Cell size assumes a square grid that fills the panel's width.
        float size = panel().getWidth() / (float) slice();
        // The column is cell % slice and the row is cell / slice, plus half a cell to reach the
        // centre. For slice 3 and cell 5 that is column 2, row 1, so toX is the board's x plus 2.5
        // cells.
        float toX = board[0] + (cell % slice() + 0.5f) * size;
        float toY = board[1] + (cell / slice() + 0.5f) * size;
        touch(MotionEvent.ACTION_DOWN, x, y);
        // A first 60 px move upward, then a jump to the cell centre, where ACTION_UP drops the
        // piece.
        touch(MotionEvent.ACTION_MOVE, x, y - 60);
        touch(MotionEvent.ACTION_MOVE, toX, toY);
        touch(MotionEvent.ACTION_UP, toX, toY);
    }

    /**
     * Linear search of the tray adapter for the piece number. It returns -1 once the piece has
     * left the tray, which the hint test relies on.
     */
    private int indexInTray(int piece) {
        PuzzleBlockAdapter adapter = (PuzzleBlockAdapter) tray().getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (adapter.getItem(i) == piece) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void everyPieceInItsCellWinsTheRound() {
        int count = slice() * slice();
        // The tray starts with every piece.
        assertEquals(count, tray().getAdapter().getItemCount());
        // the pieces show their images, in the tray and once dropped in their cells
        drag(0, 0);
        // Images load asynchronously, so this waits until the first tray item and the first placed
        // piece have drawables.
        waitFor(() -> ((ImageView) tray().getChildAt(0)).getDrawable() != null
                && ((ImageView) panel().getChildAt(0)).getDrawable() != null);
        for (int piece = 1; piece < count; piece++) {
            drag(piece, piece);
        }
        // Full progress and an empty tray show that every drop counted as correct.
        assertEquals(1f, panel().getProgress(), 0f);
        assertEquals(0, tray().getAdapter().getItemCount());
        // the finish animation, then the result page
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The result intent is read from the application's shadow; KEY_IS_WIN carries the outcome.
        Intent result = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(PuzzleCompleteActivity.class.getName(), result.getComponent().getClassName());
        assertTrue(result.getBooleanExtra("KEY_IS_WIN", false));
        assertTrue(activity.isFinishing());
        // Progress is saved in the background, so the database is polled until the level appears
        // in completeGameLevels.
        waitFor(() -> {
            ImageModel saved = DbImageModel.findByIdSync(model.realId);
            return saved.completeGameLevels != null && saved.completeGameLevels.contains(String.valueOf(model.level));
        });
        // the next picture is unlocked
        assertEquals(0, DbImageModel.findByIdSync(model.afterImageId).unlockType);

        // Built from the same intent, so the page receives the win flag.
        PuzzleCompleteActivity page = Robolectric.buildActivity(PuzzleCompleteActivity.class, result).setup().get();
        assertEquals("拼图完成", ((TextView) page.findViewById(R.id.tv_puzzle_result)).getText().toString());
        // the fight is uploaded with the puzzle tile's reward cups, which the server adds
        TextView reward = page.findViewById(R.id.tv_puzzle_reward_cup);
        // The reward text appears only after the upload reply, and the server's cup total must
        // match it.
        waitFor(() -> reward.getText().length() > 0);
        assertEquals(" +8 ", reward.getText().toString());
        assertEquals(8, server.cups);
    }

    @Test
    public void entryDialogShowsThePictureAndStartsItsRound() {
        assertEquals("杭州-西湖", ((TextView) entry.findViewById(R.id.tv_puzzle_entry_name)).getText().toString());
        // Starting the round in setUp dismissed the entry dialog.
        assertFalse(entry.isShowing());
        assertEquals("", model.realId);
        // closing the entry starts nothing
        Dialog again = entryFromTile();
        again.findViewById(R.id.tv_puzzle_entry_close).performClick();
        assertFalse(again.isShowing());
        // Nothing is recorded after the close, because startRound already consumed the earlier
        // start intent.
        assertEquals(null, shadowOf(host).getNextStartedActivity());
        // started from the app's service, the round opens in a new task
        PuzzleActivity.startActivity(Robolectric.setupService(TService.class), model, 0, null, null);
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a service
        // context.
        Intent round = shadowOf(host).getNextStartedActivity();
        assertEquals(PuzzleActivity.class.getName(), round.getComponent().getClassName());
        assertTrue((round.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void redPacketPieceReachesTheBenefitPiecesOnce() {
        // The first round is won, so the second picture unlocks.
        winRound();
        // the next picture, unlocked by the win, carries a benefit piece
        Dialog next = entryFromTile();
        assertEquals("上海-外滩", ((TextView) next.findViewById(R.id.tv_puzzle_entry_name)).getText().toString());
        startRound(next);
        // its pieces, cut from its own picture, show their images
        waitFor(() -> ((ImageView) tray().getChildAt(0)).getDrawable() != null);
        // Taken before the second round, so the packet's effect shows as exactly one more piece.
        int before = benefitPieces();
        winRound();
        // leaving and coming back while the packet shows does not restart the won round's clock
        controller.pause().resume();
        // Ticks through a full time limit; a clock restarted by resume would end the round and
        // finish the activity.
        tick(slice() * slice() * 10);
        assertFalse(activity.isFinishing());
        DialogFragment packet = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("");
        packet.getDialog().findViewById(R.id.tv_red_packet_open).performClick();
        // Opening the packet goes through the server, and the success dialog appears only after
        // the reply.
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("success") != null);
        assertEquals(before + 1, benefitPieces());
        DialogFragment success = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("success");
        // Idled, so the success dialog is showing before its button is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        success.getDialog().findViewById(R.id.tv_red_packet_continue).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The received state is saved to the database, which keeps the replay below from offering
        // the packet again.
        waitFor(() -> DbImageModel.findByIdSync("p2").benefitState == ImageModel.BENEFIT_RECEIVED);

        // all pictures done: the same one again, won with no packet
        startRound(entryFromTile());
        // The replayed round must reuse the picture whose packet was already taken.
        assertEquals("p2", model.realId);
        winRound();
        // The replay yields neither a packet dialog nor an extra benefit piece.
        assertEquals(null, activity.getSupportFragmentManager().findFragmentByTag(""));
        assertEquals(before + 1, benefitPieces());
    }

    @Test
    public void wrongDropIsNotCountedAndGoesBackToTheTray() {
        // Dropping piece 1 on cell 0 is wrong: the piece stays on the board but adds no progress.
        drag(1, 0);
        assertEquals(0f, panel().getProgress(), 0f);
        // The snapshot counts placed pieces, wrong ones included.
        assertEquals(1, panel().getSnapshot().size());
        assertEquals(slice() * slice() - 1, tray().getAdapter().getItemCount());
        // dragged from the board back onto the tray
        View piece = panel().getChildAt(0);
        int[] at = new int[2];
        piece.getLocationOnScreen(at);
        int[] trayAt = new int[2];
        tray().getLocationOnScreen(trayAt);
        // The offsets keep the touches inside the piece and the tray rather than on their edges.
        touch(MotionEvent.ACTION_DOWN, at[0] + 5, at[1] + 5);
        touch(MotionEvent.ACTION_MOVE, trayAt[0] + 5, trayAt[1] + 20);
        touch(MotionEvent.ACTION_UP, trayAt[0] + 5, trayAt[1] + 20);
        assertEquals(0, panel().getSnapshot().size());
        assertEquals(slice() * slice(), tray().getAdapter().getItemCount());
    }

    @Test
    public void timeRunningOutLosesTheRound() {
        // The limit is ten seconds per piece; a 3 by 3 board gets 90 s.
        long seconds = slice() * slice() * 10;
        tick(seconds - 1);
        assertEquals("00:01", ((TextView) activity.findViewById(R.id.tvTime)).getText().toString());
        assertFalse(activity.isFinishing());
        // The last second ends the round as lost.
        tick(1);
        Intent result = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(PuzzleCompleteActivity.class.getName(), result.getComponent().getClassName());
        assertFalse(result.getBooleanExtra("KEY_IS_WIN", true));
        assertTrue(activity.isFinishing());
        // a lost round uploads nothing
        Robolectric.buildActivity(PuzzleCompleteActivity.class, result).setup();
        // Built and idled so that any upload would have happened; the server must show no cups and
        // no upload_fight call.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, server.cups);
        assertTrue(server.calls.stream().noneMatch(call -> call.path.endsWith("/upload_fight")));
    }

    @Test
    public void settingsStopTheClockWhileOpen() {
        activity.findViewById(R.id.iv_setting).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Three ticks with settings open leave the full limit on the label; %02d:%02d of 90 s
        // reads 01:30.
        tick(3);
        TextView time = activity.findViewById(R.id.tvTime);
        long seconds = slice() * slice() * 10;
        assertEquals(String.format("%02d:%02d", seconds / 60, seconds % 60), time.getText().toString());
        DialogFragment settings = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("settingDialog");
        settings.getDialog().findViewById(R.id.tv_puzzle_setting_close).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After the close, the clock resumes and three ticks take off three seconds.
        tick(3);
        seconds -= 3;
        assertEquals(String.format("%02d:%02d", seconds / 60, seconds % 60), time.getText().toString());
    }

    @Test
    public void perspectivePropShowsThePictureForFiveSeconds() {
        View source = activity.findViewById(R.id.ivSourceImage);
        // With key 8's stock at zero, the click does nothing and the picture stays hidden.
        GamePropsCountHelper.getInstance().savePropStorage(8, 0);
        activity.findViewById(R.id.iv_show_cover).performClick();
        assertEquals(0f, source.getAlpha(), 0f);

        // With stock 2, one click spends one, shows the picture at 0.4 alpha and sets the label to
        // 1.
        GamePropsCountHelper.getInstance().savePropStorage(8, 2);
        activity.findViewById(R.id.iv_show_cover).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0.4f, source.getAlpha(), 0.001f);
        assertEquals(1, GamePropsCountHelper.getInstance().getPropStorage(8));
        assertEquals("1", ((TextView) activity.findViewById(R.id.tv_count_down)).getText().toString());
        // Six ticks outlast the display, after which the picture is hidden again.
        tick(6);
        assertEquals(0f, source.getAlpha(), 0f);
    }

    @Test
    public void hintPropPlacesOnePieceAndReturnsTheOneInItsWay() {
        // With no stock under key 9, the hint places nothing.
        GamePropsCountHelper.getInstance().savePropStorage(9, 0);
        activity.findViewById(R.id.iv_tips_cover).performClick();
        assertEquals(0, panel().getSnapshot().size());

        // Piece 1 wrongly fills cell 0, so the hint has to clear that cell.
        drag(1, 0);
        GamePropsCountHelper.getInstance().savePropStorage(9, 1);
        activity.findViewById(R.id.iv_tips_cover).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // One correct piece out of slice squared; on a 3 by 3 board that is 1/9.
        assertEquals(1f / (slice() * slice()), panel().getProgress(), 0.0001f);
        assertEquals(1, panel().getSnapshot().size());
        // Piece 0 has left the tray for its cell and piece 1 has been sent back, so one piece
        // stays on the board and the stock drops to 0.
        assertEquals(-1, indexInTray(0));
        assertTrue(indexInTray(1) >= 0);
        assertEquals(0, GamePropsCountHelper.getInstance().getPropStorage(9));
        assertEquals("0", ((TextView) activity.findViewById(R.id.tv_tips)).getText().toString());
    }
}
