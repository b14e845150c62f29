/*
 * Robolectric tests of the sign-in dialog against a local GameServer that records every call.
 * Opening the dialog from the game center's sign button shows the server's seven-day week.
 * Claiming shows the prize once a day and updates the game center's count. Closing during a claim
 * must not crash when the answer arrives late. A failed load shows a toast and closes. setUp
 * starts a fresh server and stores an auth token; tearDown destroys started activities, then stops
 * the server. The tests wait on conditions through TPDTabActivityTest.waitFor and move the main
 * looper by hand with idle and idleFor.
 */
package com.daltedex.module_idiomhero.alpha.sign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.daltedex.dialer.base.account.AccountUtil;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.module_idiomhero.R;
import com.daltedex.module_idiomhero.common.DialogOnClickListener;
import com.daltedex.module_idiomhero.crosswords.livedata.LiveEventBus;
import com.daltedex.module_idiomhero.crosswords.net.ApiService;
import com.daltedex.module_idiomhero.crosswords.net.BaseResponse;
import com.daltedex.smartdialer.gamecenter.GameCenterFragment;
import com.daltedex.smartdialer.model.net.AwardChipsInfo;
import com.daltedex.smartdialer.v6.TPDTabActivity;
import com.daltedex.smartdialer.v6.TPDTabActivityTest;
import com.game.stub.GameServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class SignDialogFragmentTest {
    /**
     * Path of the claim request; calls counts requests to it, and the closing test wraps its
     * route.
     */
    private static final String AWARD_CHIPS = "/yellowpage_v3/matrix_general/crazy_vegas/award_chips";
    /**
     * Day views in week order, so DAYS[i] is day i+1.
     */
    private static final int[] DAYS = {R.id.day1, R.id.day2, R.id.day3, R.id.day4, R.id.day5, R.id.day6, R.id.day7};

    /**
     * A fresh server for each test; it is stopped in tearDown, or earlier by a test that needs the
     * network down.
     */
    private GameServer mServer;

    @Before
    public void setUp() {
        mServer = GameServer.start();
        // A stored token makes requests go out as a signed-in player.
        PrefUtil.setKey(AccountUtil.KEY_AUTH_TOKEN, "player-1");
    }

    @After
    public void tearDown() {
        // Destroys the activities started through TPDTabActivityTest, so none of them carries into
        // the next test.
        TPDTabActivityTest.destroyStarted();
        mServer.stop();
    }

    /**
     * Counts the recorded calls to one path over the whole test so far.
     */
    private int calls(String path) {
        int n = 0;
        for (GameServer.Call call : mServer.calls) {
            n += call.path.equals(path) ? 1 : 0;
        }
        return n;
    }

    /**
     * Reads the resource id an ImageView's drawable was created from, for comparison with
     * R.drawable ids.
     */
    private static int drawable(View view) {
        return shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
    }

    /** The dialog as the game center's sign button opens it, once the seven days are bound. */
    private static SignDialogFragment openFromGameCenter() {
        // Starts the tab activity on the game center and taps sign; the dialog then appears under
        // tag sign in the child manager of the fragment in prize_icon.
        TPDTabActivity activity = TPDTabActivityTest.startGameCenter();
        activity.findViewById(com.game.matrix_gamecenter.R.id.sign).performClick();
        GameCenterFragment center = null;
        // Keeps the last GameCenterFragment among the activity's fragments; if there is none,
        // center stays null and the next step throws.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            center = f instanceof GameCenterFragment ? (GameCenterFragment) f : center;
        }
        FragmentManager head = center.getChildFragmentManager()
                .findFragmentById(com.game.matrix_gamecenter.R.id.prize_icon).getChildFragmentManager();
        // Waits until the dialog exists and day 7's label has text, which happens only once the
        // week has loaded and been bound.
        TPDTabActivityTest.waitFor(() -> head.findFragmentByTag("sign") != null
                && ((TextView) head.findFragmentByTag("sign").getView().findViewById(R.id.day7).findViewById(R.id.day_tv)).length() > 0);
        return (SignDialogFragment) head.findFragmentByTag("sign");
    }

    @Test
    public void signButtonShowsTheServersSevenDays() {
        SignDialogFragment dialog = openFromGameCenter();
        View root = dialog.getView();
        for (int i = 0; i < 7; i++) {
            View day = root.findViewById(DAYS[i]);
            // Each label is numbered from 1; for example, i = 2 expects 第3天.
            assertEquals("第" + (i + 1) + "天", ((TextView) day.findViewById(R.id.day_tv)).getText().toString());
            // the first day asked is the week's first: today, not yet signed
            assertEquals(i == 0 ? View.VISIBLE : View.INVISIBLE, day.findViewById(R.id.highlight_bg_iv).getVisibility());
            // No day is marked done before a claim.
            assertEquals(View.GONE, day.findViewById(R.id.done_iv).getVisibility());
        }
        // day 7 is the stable prize, shown by its (shortened) title
        assertEquals("华为P40碎片", ((TextView) root.findViewById(R.id.day7).findViewById(R.id.prize_tv)).getText().toString());
        // Days other than the seventh show only the generic chip text.
        assertEquals("碎片", ((TextView) root.findViewById(R.id.day2).findViewById(R.id.prize_tv)).getText().toString());
        // Before signing, the bottom button shows the sign_bottom image.
        assertEquals(R.drawable.sign_bottom, drawable(root.findViewById(R.id.bottom)));
        // Opening stores the time it was shown, in milliseconds, in prefs; a value within one
        // minute of now passes.
        long shown = PrefUtil.getKeyLong("key_alpha_last_show_sign_dialog_time", 0L);
        assertTrue(Math.abs(shown - System.currentTimeMillis()) < 60_000);
    }

    @Test
    public void claimShowsThePrizeOnceADay() throws Exception {
        SignDialogFragment dialog = openFromGameCenter();
        AtomicBoolean refreshed = new AtomicBoolean();
        // Observes the prize-list refresh event, which the claim must post.
        LiveEventBus.get().with("msg_stage_refresh_prize_list", Boolean.class)
                .observe(dialog.getActivity(), refresh -> refreshed.set(true));
        View root = dialog.getView();
        // Moves the main looper 600 ms ahead; the tests do this before every tap on the dialog's
        // buttons.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        root.findViewById(R.id.bottom).performClick();
        // The claim's answer opens a result dialog under tag sign_result in the sign dialog's own
        // child manager.
        TPDTabActivityTest.waitFor(() -> dialog.getChildFragmentManager().findFragmentByTag("sign_result") != null);
        SignResultDialogFragment result = (SignResultDialogFragment) dialog.getChildFragmentManager().findFragmentByTag("sign_result");
        // The result text names the prize together with its count, *1 for one chip.
        assertEquals("华为P40手机碎片 *1", ((TextView) result.getView().findViewById(R.id.desc)).getText().toString());
        assertTrue(refreshed.get());
        // the chip joins the game center's prize count
        TPDTabActivityTest.waitFor(() -> "4/10".equals(TPDTabActivityTest.barLabel(
                TPDTabActivityTest.strip((TPDTabActivity) dialog.getActivity()).getChildAt(0))));
        // After the claim, the button switches to the sign_bottom_tomorrow image.
        assertEquals(R.drawable.sign_bottom_tomorrow, drawable(root.findViewById(R.id.bottom)));
        // the reloaded week marks today done
        View today = root.findViewById(R.id.day1);
        TPDTabActivityTest.waitFor(() -> today.findViewById(R.id.done_iv).getVisibility() == View.VISIBLE);
        // A claimed day also shows its mask.
        assertEquals(View.VISIBLE, today.findViewById(R.id.mask).getVisibility());
        // the result closes after 3 s
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Three more seconds on the looper are enough for the result dialog to close itself.
        assertNull(dialog.getChildFragmentManager().findFragmentByTag("sign_result"));

        // tapped again the same day: only a stat, nothing asked
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        root.findViewById(R.id.bottom).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // There is still only one award_chips call in total, so the second tap sent no request.
        assertEquals(1, calls(AWARD_CHIPS));
        // and the server refuses a second claim that day
        AtomicReference<BaseResponse<AwardChipsInfo>> again = new AtomicReference<>();
        // Calls the claim API directly with type signin, skipping the dialog's own once-a-day
        // check, so that the server's rule is tested.
        HashMap<String, Object> params = new HashMap<>();
        params.put("type", "signin");
        ApiService.getInstance().rewardLottery(params, new ApiService.ObserverCallBack<BaseResponse<AwardChipsInfo>>() {
            @Override
            public void onNext(BaseResponse<AwardChipsInfo> response) {
                again.set(response);
            }

            @Override
            public void onError(Throwable e) {
                throw new AssertionError(e);
            }
        });
        TPDTabActivityTest.waitFor(() -> again.get() != null);
        // The refused claim still gets an answer: no reward, with a reason set.
        assertFalse(again.get().result.hasReward());
        assertNotNull(again.get().result.reason);
    }

    @Test
    public void closedWhileClaimingStaysClosed() throws Exception {
        SignDialogFragment dialog = openFromGameCenter();
        CountDownLatch gate = new CountDownLatch(1);
        AtomicBoolean answered = new AtomicBoolean();
        // Keeps the default route, so the wrapper can give the normal answer once it is released.
        GameServer.Route claim = mServer.routeOf(AWARD_CHIPS);
        mServer.route(AWARD_CHIPS, call -> {
            // Blocks the server thread until the test opens the gate, holding the claim in flight
            // while the dialog closes.
            gate.await();
            answered.set(true);
            return claim.answer(call);
        });
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        dialog.getView().findViewById(R.id.bottom).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // Closes the dialog while the claim is pending; it must detach at once.
        dialog.getView().findViewById(R.id.close).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isAdded());
        // the claim's answer comes after the dialog has closed: no crash (Rx reports it here)
        AtomicReference<Throwable> crash = new AtomicReference<>();
        // Swaps in a handler that records any uncaught error on this thread; finally restores the
        // original for later tests.
        Thread.UncaughtExceptionHandler handler = Thread.currentThread().getUncaughtExceptionHandler();
        Thread.currentThread().setUncaughtExceptionHandler((thread, e) -> crash.set(e));
        try {
            // Opening the gate lets the server answer now that the dialog is gone.
            gate.countDown();
            TPDTabActivityTest.waitFor(answered::get);
            // Thirty rounds of 10 ms with the looper idling give the late answer time to reach the
            // main thread.
            for (int i = 0; i < 30; i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
        } finally {
            Thread.currentThread().setUncaughtExceptionHandler(handler);
        }
        // Any exception thrown while the late answer was delivered would have been recorded in
        // crash.
        assertNull(crash.get());
    }

    @Test
    public void failedLoadToastsAndCloses() {
        // With the server stopped, the dialog's week request fails.
        mServer.stop();
        // A plain AppCompatActivity hosts the dialog, outside the game center.
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        AtomicBoolean dismissed = new AtomicBoolean();
        // The listener's onDismiss signals that the dialog closed itself.
        SignDialogFragment.newInstance(new DialogOnClickListener() {
            @Override
            public void onDismiss() {
                dismissed.set(true);
            }
        }).show(activity.getSupportFragmentManager(), "sign");
        TPDTabActivityTest.waitFor(dismissed::get);
        // The failure shows exactly this toast text.
        assertEquals("获取签到信息失败，请稍候重试～", ShadowToast.getTextOfLatestToast());
        // Once closed, the dialog is no longer in the fragment manager.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("sign"));
    }
}
