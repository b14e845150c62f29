/*
 * Robolectric tests of TPDTabActivity. Its container shows GameCenterFragment when the server_time
 * and prize_list requests succeed, and ErrorPageFragment when either fails. Activities are started
 * through start(), which records their controllers in the static STARTED list. tearDown destroys
 * those activities before stopping the server. waitFor() polls the main looper because network
 * answers are posted from io threads. The helpers are public static so other test classes can
 * reuse them; setUp resets the click guard before any click.
 */
package com.daltedex.smartdialer.v6;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daltedex.dialer.base.ClickUtils;
import com.daltedex.dialer.base.account.AccountUtil;
import com.daltedex.dialer.base.fragment.ErrorPageFragment;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.module_idiomhero.alpha.sign.SignDialogFragment;
import com.daltedex.module_idiomhero.crosswords.activity.GamePlayActivity;
import com.daltedex.module_idiomhero.crosswords.dialog.BenefitEntranceDialog;
import com.daltedex.module_idiomhero.crosswords.utils.BenefitHelper;
import com.daltedex.module_idiomhero.manager.GamePropsCountHelper;
import com.daltedex.module_idiomhero.manager.RewardCupManager;
import com.daltedex.smartdialer.TService;
import com.daltedex.smartdialer.gamecenter.GameCenterFragment;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class TPDTabActivityTest {
    /**
     * Route paths, so individual tests can make the server refuse these two requests.
     */
    private static final String SERVER_TIME = "/yellowpage_v3/matrix_general/idiom_master/benefit/server_time";
    private static final String PRIZE_LIST = "/yellowpage_v3/matrix_general/crazy_vegas/prize_list";

    private GameServer server;

    @Before
    public void setUp() throws Exception {
        server = GameServer.start();
        resetFastClick();
    }

    /** The fast-click guard keeps its last click across tests in one JVM; Robolectric's clock restarts. */
    public static void resetFastClick() throws Exception {
        // The private static field is reached through reflection; a rename in ClickUtils makes
        // getDeclaredField throw.
        Field last = ClickUtils.class.getDeclaredField("sLastClickTime");
        last.setAccessible(true);
        // Half of Long.MIN_VALUE keeps now − last within long range for any now from 0 to about
        // 4.6e18. Long.MIN_VALUE itself would overflow to a negative difference.
        last.setLong(null, Long.MIN_VALUE / 2);
    }

    @After
    public void tearDown() {
        // Activities are destroyed first, so none is left subscribed to process-wide events when
        // the server goes away.
        destroyStarted();
        server.stop();
    }

    /**
     * The list is static, so it outlives each test; destroyStarted() in tearDown must empty it.
     */
    private static final List<ActivityController<?>> STARTED = new ArrayList<>();

    /** Starts an activity from its intent; destroyStarted() ends it (RxBus is process-wide). */
    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        STARTED.add(controller);
        return controller.get();
    }

    public static Activity started(int index) {
        return STARTED.get(index).get();
    }

    /** Ends the given started activities, or all of them. */
    public static void destroyStarted(Activity... only) {
        // The loop iterates over a copy because matching controllers are removed from STARTED
        // inside it.
        for (ActivityController<?> controller : new ArrayList<>(STARTED)) {
            // Empty varargs selects every started activity; otherwise only the listed instances
            // are ended.
            if (only.length == 0 || Arrays.asList(only).contains(controller.get())) {
                // The controller is driven down the full lifecycle so the activity unregisters as
                // in a real exit.
                controller.pause().stop().destroy();
                STARTED.remove(controller);
            }
        }
    }

    /** Idles the main looper until the condition holds (network answers arrive on io threads). */
    public static void waitFor(BooleanSupplier condition) {
        // At most 500 rounds of 10 ms real sleep. idle() only runs tasks already due and does not
        // advance the clock. If the condition still fails afterwards, the assert below fails the
        // test.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    /** The host started from its intent, once the game center shows the stand-in's data. */
    public static TPDTabActivity startGameCenter() {
        TPDTabActivity activity = startHost();
        // Ready means the game center is shown, the prize strip has items and the idiom count is
        // no longer "0".
        waitFor(() -> shown(activity) instanceof GameCenterFragment && strip(activity).getChildCount() > 0
                && !"0".equals(text(activity, R.id.idiom_count_tv)));
        return activity;
    }

    static TPDTabActivity startHost() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TPDTabActivity.class);
        return start(TPDTabActivity.class, intent);
    }

    static Fragment shown(TPDTabActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    public static ViewGroup strip(TPDTabActivity activity) {
        return activity.findViewById(R.id.prize_list);
    }

    static String text(TPDTabActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The label of a prize item's exchange bar. */
    public static String barLabel(View item) {
        // The label is assumed to be the bar's second child; a layout change there breaks every
        // bar check.
        return ((TextView) ((ViewGroup) item.findViewById(R.id.progress_bar)).getChildAt(1)).getText().toString();
    }

    @Test
    public void serverTimeOkShowsGameCenterWithTheStandInsPrizesAndCups() {
        // The cups the server reports; the head is expected to show them against the next
        // milestone as "25/30".
        server.cups = 25;
        TPDTabActivity activity = startGameCenter();
        // the head: the cups and the next glory-road milestone, from next_chip_info
        waitFor(() -> "25/30".equals(text(activity, R.id.cups_tv)));
        ViewGroup strip = strip(activity);
        // Four prize items: in progress (3/10), redeemable, already redeemed, and a prop card
        // covered by another test.
        assertEquals(4, strip.getChildCount());
        assertEquals("3/10", barLabel(strip.getChildAt(0)));
        assertEquals("兑换", barLabel(strip.getChildAt(1)));
        assertEquals("已兑换", barLabel(strip.getChildAt(2)));
        assertEquals("12", text(activity, R.id.idiom_count_tv));
        assertEquals("8", text(activity, R.id.puzzle_count_tv));
    }

    @Test
    public void serverTimeRefusedShowsErrorPageAndRetryRecovers() {
        // Throwing Fail makes the server answer with an error code, which sends the host to the
        // error page.
        server.route(SERVER_TIME, call -> {
            throw new GameServer.Fail(5000, "maintenance");
        });
        TPDTabActivity activity = startHost();
        waitFor(() -> shown(activity) instanceof ErrorPageFragment);

        // After the route is replaced, the reload button fetches again and the game center returns
        // with all four items.
        server.route(SERVER_TIME, call -> null);
        activity.findViewById(R.id.reloadPage).performClick();
        waitFor(() -> shown(activity) instanceof GameCenterFragment && strip(activity).getChildCount() == 4);
    }

    @Test
    public void failedPrizeListSwitchesToErrorPage() {
        server.route(PRIZE_LIST, call -> {
            throw new GameServer.Fail(5001, "busy");
        });
        TPDTabActivity activity = startHost();
        waitFor(() -> shown(activity) instanceof ErrorPageFragment);
    }

    @Test
    public void backPressShowsBenefitDialogWhenDueElseExitsOnSecondPressWithin2s() {
        TPDTabActivity activity = startGameCenter();
        // With this flag set, back opens the benefit dialog instead of the exit toast.
        BenefitHelper.setBackFromLevel(true);
        activity.onBackPressed();
        assertTrue(ShadowDialog.getLatestDialog() instanceof BenefitEntranceDialog);
        assertNull(ShadowToast.getTextOfLatestToast());
        ShadowDialog.getLatestDialog().dismiss();

        // The clock does not move between these presses, so the second one falls within the 2 s
        // window and moves the task back.
        activity.onBackPressed();
        assertEquals("再按一次退出应用", ShadowToast.getTextOfLatestToast());
        assertFalse(shadowOf(activity).isTaskMovedToBack());
        activity.onBackPressed();
        assertTrue(shadowOf(activity).isTaskMovedToBack());
    }

    @Test
    public void tServiceStarts2sAfterFirstFocus() {
        TPDTabActivity activity = startGameCenter();
        // Services started during startup are cleared, so only one started by the focus change can
        // count.
        shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
        activity.onWindowFocusChanged(true);
        // Nothing is started at 1.9 s, and the service appears by 2.1 s, which brackets the 2 s
        // delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(TService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void guideShowsOnceWhenGameCenterFirstAppears() {
        TPDTabActivity activity = startGameCenter();
        ViewGroup root = activity.findViewById(R.id.activity_root);
        // The guide is added as a second child of the root. Its button replaces it with step two,
        // whose skip removes it.
        assertEquals(2, root.getChildCount());
        root.getChildAt(1).findViewById(R.id.button).performClick();
        View step2 = root.getChildAt(1);
        assertTrue(step2.findViewById(R.id.skip) != null);
        step2.findViewById(R.id.skip).performClick();
        assertEquals(1, root.getChildCount());

        // A second host in the same test gets no guide, so the shown state persists between
        // activities.
        TPDTabActivity again = startGameCenter();
        assertEquals(1, ((ViewGroup) again.findViewById(R.id.activity_root)).getChildCount());
    }

    @Test
    public void idiomTileStartsTheIdiomGameAndDisablesThePuzzleTile() {
        TPDTabActivity activity = startGameCenter();
        activity.findViewById(R.id.idiom_part).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(GamePlayActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(12, RewardCupManager.getInstance().getRewardCupInfo().getRewardCup());
        assertFalse(activity.findViewById(R.id.puzzle_part).isEnabled());

        activity.findViewById(R.id.plane).performClick();
        assertEquals("尚未开放，敬请期待～", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void stripPropCardRedeemGrantsAPropAndRefetchesThroughPropGot() {
        TPDTabActivity activity = startGameCenter();
        GamePropsCountHelper props = GamePropsCountHelper.getInstance();
        // The three prop kinds are summed, so the check does not depend on which one the card
        // grants.
        int before = props.getPropStorage(1) + props.getPropStorage(8) + props.getPropStorage(9);
        View propCard = strip(activity).getChildAt(3);
        assertEquals("兑换", barLabel(propCard));

        propCard.findViewById(R.id.progress_bar).performClick();
        // The label drops to 0/10 only after the redeem answer and the refetch arrive, hence the
        // wait.
        waitFor(() -> "0/10".equals(barLabel(strip(activity).getChildAt(3))));
        assertEquals(before + 1, props.getPropStorage(1) + props.getPropStorage(8) + props.getPropStorage(9));
    }

    @Test
    public void signButtonOpensTheSignDialog() {
        // A stored auth token lets the sign button reach the server. The wait below needs a
        // signin_list request as well as a showing dialog.
        PrefUtil.setKey(AccountUtil.KEY_AUTH_TOKEN, "player-token");
        TPDTabActivity activity = startGameCenter();
        activity.findViewById(R.id.sign).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && server.calls.stream().anyMatch(c -> c.path.endsWith("/signin_list")));
        // A further idle commits any pending fragment transaction before the lookup.
        shadowOf(Looper.getMainLooper()).idle();
        // The sign dialog sits two fragment levels down: container fragment, then the child at
        // prize_icon, then its child tagged "sign".
        Fragment head = activity.getSupportFragmentManager().findFragmentById(R.id.container)
                .getChildFragmentManager().findFragmentById(R.id.prize_icon);
        assertTrue(head.getChildFragmentManager().findFragmentByTag("sign") instanceof SignDialogFragment);
    }
}
