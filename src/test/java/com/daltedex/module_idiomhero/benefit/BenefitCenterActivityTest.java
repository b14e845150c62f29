/*
 * Robolectric tests drive the benefit center page from end to end against a GameServer that each
 * test starts, checking what the page shows and which requests reach the server. Most tests open
 * the page the way the entrance dialog's button does, then wait until four prize progress bars are
 * laid out. Helpers find a prize's bar by its title and read its label, and they count the
 * server's recorded calls by path to show how often the lottery endpoint was hit. Background work
 * is awaited by polling with short sleeps while draining the main looper, because results reach
 * the views only through main-thread messages.
 */
package com.daltedex.module_idiomhero.benefit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daltedex.dialer.base.account.AccountUtil;
import com.daltedex.dialer.base.pref.PrefEssentialUtil;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.module_idiomhero.R;
import com.daltedex.module_idiomhero.benefit.fragment.ErrorFragment;
import com.daltedex.module_idiomhero.benefit.view.ExchangeProgressBar;
import com.daltedex.module_idiomhero.crosswords.coin.CoinManager;
import com.daltedex.module_idiomhero.crosswords.dialog.BenefitEntranceDialog;
import com.game.stub.GameServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

@RunWith(RobolectricTestRunner.class)
public class BenefitCenterActivityTest {
    /**
     * Sign-in and the newcomer awards both post to this path, so counting calls to it shows how
     * many sign-ins or draws reached the server.
     */
    private static final String LOTTERY = BenefitService.PATH_LOTTERY;

    /**
     * Started fresh in setUp and stopped in tearDown, so calls recorded in one test never show up
     * in another.
     */
    private GameServer mServer;

    @Before
    public void setUp() {
        mServer = GameServer.start();
        // A non-empty token lets requests through; the two tests at the end clear it to get the
        // server's refusal of the prize list.
        PrefUtil.setKey(AccountUtil.KEY_AUTH_TOKEN, "player-1");
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    /**
     * Polls up to 500 times at 10 ms, about five seconds at most. The looper is idled after each
     * sleep because work finished on other threads only reaches views through posted main-thread
     * messages. The condition is checked once more after the loop, so a timeout fails with "timed
     * out" instead of returning quietly.
     */
    static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 500 && !done.call(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", done.call());
    }

    /** Past ClickUtils' 500 ms guard, so the next tap counts. */
    private static void nextTap() {
        // idleFor moves Robolectric's clock forward and runs whatever falls due, so the 600 ms
        // pass without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    /**
     * Counts recorded calls whose path matches exactly; after one sign-in, calls(LOTTERY) is 1.
     */
    private int calls(String path) {
        int n = 0;
        for (GameServer.Call call : mServer.calls) {
            if (call.path.equals(path)) {
                n++;
            }
        }
        return n;
    }

    /** The benefit page as the entrance dialog's button opens it, once its prizes show. */
    private ActivityController<BenefitCenterActivity> openFromEntranceDialog() throws Exception {
        AppCompatActivity home = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        BenefitEntranceDialog.showBenefitEntranceDialog(home, 0);
        // The go button's id comes from the game center's R class, not this module's.
        ShadowDialog.getLatestDialog().findViewById(com.game.matrix_gamecenter.R.id.go).performClick();
        // The started activity is only recorded, not run, so its intent is checked and then built
        // into a controller by hand.
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(BenefitCenterActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<BenefitCenterActivity> controller = Robolectric.buildActivity(BenefitCenterActivity.class, intent).setup();
        BenefitCenterActivity activity = controller.get();
        // Four bars means the prize list has arrived and both pager pages are filled, so callers
        // can look up any prize at once.
        waitFor(() -> bars(activity).size() == 4);
        return controller;
    }

    /**
     * Collects every progress bar under the view pager, in depth-first order.
     */
    private static List<ExchangeProgressBar> bars(BenefitCenterActivity activity) {
        List<ExchangeProgressBar> bars = new ArrayList<>();
        collect(activity.findViewById(R.id.viewpager), bars);
        return bars;
    }

    /**
     * A progress bar is added without searching its own children, because the bar branch is taken
     * before the ViewGroup branch.
     */
    private static void collect(View view, List<ExchangeProgressBar> bars) {
        if (view instanceof ExchangeProgressBar) {
            bars.add((ExchangeProgressBar) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), bars);
            }
        }
    }

    /** The progress bar under the prize titled title. */
    private static ExchangeProgressBar bar(BenefitCenterActivity activity, String title) {
        for (ExchangeProgressBar bar : bars(activity)) {
            // Relies on each bar sharing a parent cell with that prize's prize_title text; the
            // first bar whose title matches is returned.
            ViewGroup cell = (ViewGroup) bar.getParent();
            if (title.equals(((TextView) cell.findViewById(R.id.prize_title)).getText().toString())) {
                return bar;
            }
        }
        throw new AssertionError("no prize " + title);
    }

    private static String text(ExchangeProgressBar bar) {
        // The label is taken to be the bar's second child, holding texts such as "4/10", "兑换" or
        // "已兑换".
        return ((TextView) bar.getChildAt(1)).getText().toString();
    }

    @Test
    public void entranceDialogOpensThePageWithTheServersPrizes() throws Exception {
        BenefitCenterActivity activity = openFromEntranceDialog().get();
        // The prizes are split over two pager pages.
        assertEquals(2, ((android.support.v4.view.ViewPager) activity.findViewById(R.id.viewpager)).getAdapter().getCount());
        // 3 of 10 on the server, and the day's sign-in adds one
        waitFor(() -> "4/10".equals(text(bar(activity, "华为P40手机"))));
        assertEquals("兑换", text(bar(activity, "iPhone11")));
        assertEquals("兑换", text(bar(activity, "50元宝")));
        assertEquals("9/10", text(bar(activity, "小米手环")));
        // Once the prizes load, the loading frame is hidden and emptied, and the sign-in,
        // time-limit and task fragments are all in place.
        assertEquals(View.GONE, activity.findViewById(R.id.loading_container_frame).getVisibility());
        assertNull(activity.getSupportFragmentManager().findFragmentById(R.id.loading_container_frame));
        assertNotNull(activity.getSupportFragmentManager().findFragmentById(R.id.signin_container_frame));
        assertNotNull(activity.getSupportFragmentManager().findFragmentById(R.id.new_time_limit_container_frame));
        assertNotNull(activity.getSupportFragmentManager().findFragmentById(R.id.task_container_frame));
        // the newcomer awards, with the seven days they last counting down
        waitFor(() -> activity.findViewById(R.id.benefit_boom_view).getVisibility() == View.VISIBLE
                && "剩余7天".equals(((TextView) activity.findViewById(R.id.tvTime)).getText().toString()));
    }

    @Test
    public void signsInOnceAServerDay() throws Exception {
        // The first opening signs in: the day count becomes 1, a reward dialog shows inside the
        // sign-in fragment, and exactly one lottery call is made.
        ActivityController<BenefitCenterActivity> first = openFromEntranceDialog();
        TextView days = first.get().findViewById(R.id.day_num);
        waitFor(() -> "1".equals(days.getText().toString()));
        Fragment signin = first.get().getSupportFragmentManager().findFragmentById(R.id.signin_container_frame);
        assertNotNull(signin.getChildFragmentManager().findFragmentByTag("reward_dialog"));
        assertEquals(1, calls(LOTTERY));
        // the sign-in's piece shows on the reloaded prize list
        waitFor(() -> "4/10".equals(text(bar(first.get(), "华为P40手机"))));
        // The first page is torn down before the second opens, so nothing it still does can change
        // the counts checked next.
        first.pause().stop().destroy();

        // the same server day: no second sign-in
        ActivityController<BenefitCenterActivity> second = openFromEntranceDialog();
        TextView days2 = second.get().findViewById(R.id.day_num);
        waitFor(() -> "1".equals(days2.getText().toString()));
        // Still one call: the second opening on the same day made no lottery request.
        assertEquals(1, calls(LOTTERY));
        second.pause().stop().destroy();

        // a client that forgot its sign-in asks again; the server gives nothing twice a day
        PrefEssentialUtil.setKey("key_sign_suc_day_count", 0);
        PrefEssentialUtil.setKey("key_last_sign_suc_timestamp", 0L);
        BenefitCenterActivity third = openFromEntranceDialog().get();
        waitFor(() -> calls(LOTTERY) == 2 && "0".equals(((TextView) third.findViewById(R.id.day_num)).getText().toString()));
        Fragment signin3 = third.getSupportFragmentManager().findFragmentById(R.id.signin_container_frame);
        assertNull(signin3.getChildFragmentManager().findFragmentByTag("reward_dialog"));
        assertEquals("4/10", text(bar(third, "华为P40手机")));
    }

    @Test
    public void prizesExchangeByTheirState() throws Exception {
        BenefitCenterActivity activity = openFromEntranceDialog().get();

        // not enough pieces: the dialog says so
        nextTap();
        bar(activity, "小米手环").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // With too few pieces, the outcome is a fragment tagged reward_dialog on the activity
        // itself rather than the exchange form.
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("reward_dialog"));

        // a complete prize: the address form, then the page reloads on its result
        nextTap();
        bar(activity, "iPhone11").performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult form = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(BenefitExchangeActivity.class.getName(), form.intent.getComponent().getClassName());
        // The page opens the form with request code 8001, and the form finishes with result code
        // 9001.
        assertEquals(8001, form.requestCode);
        BenefitExchangeActivity exchange = Robolectric.buildActivity(BenefitExchangeActivity.class, form.intent).setup().get();
        ((TextView) exchange.findViewById(R.id.name_et)).setText("张三");
        ((TextView) exchange.findViewById(R.id.phone_et)).setText("13800000000");
        ((TextView) exchange.findViewById(R.id.address_et)).setText("北京市");
        nextTap();
        exchange.findViewById(R.id.submit_btn).performClick();
        waitFor(exchange::isFinishing);
        assertEquals(9001, shadowOf(exchange).getResultCode());
        // Robolectric does not hand the form's result back to the page, so it is delivered here;
        // that delivery makes the page reload and the label turn to 已兑换.
        shadowOf(activity).receiveResult(form.intent, 9001, null);
        waitFor(() -> "已兑换".equals(text(bar(activity, "iPhone11"))));

        // the coin card: exchanged on the server, then 50 coins
        nextTap();
        bar(activity, "50元宝").performClick();
        waitFor(() -> "成功领取元宝".equals(ShadowToast.getTextOfLatestToast()));
        // The coin card adds its 50 coins to CoinManager after the server confirms the exchange.
        assertEquals(50, CoinManager.getInst().getCoin());
        waitFor(() -> "已兑换".equals(text(bar(activity, "50元宝"))));

        // both exchanges are in the history
        nextTap();
        activity.findViewById(R.id.detail_btn).performClick();
        Intent history = shadowOf(activity).getNextStartedActivity();
        BenefitPrizeHistoryActivity historyActivity = Robolectric.buildActivity(BenefitPrizeHistoryActivity.class, history).setup().get();
        RecyclerView list = historyActivity.findViewById(R.id.recycler_view);
        // Two history rows: the iPhone11 exchange and the coin card.
        waitFor(() -> list.getAdapter().getItemCount() == 2);
    }

    @Test
    public void videoTaskAndNewcomerAwardGivePieces() throws Exception {
        BenefitCenterActivity activity = openFromEntranceDialog().get();
        waitFor(() -> "4/10".equals(text(bar(activity, "华为P40手机"))));

        // the task's video (the stand-in plays it to the end) gives a piece
        nextTap();
        activity.findViewById(R.id.watch_video_btn).performClick();
        Fragment task = activity.getSupportFragmentManager().findFragmentById(R.id.task_container_frame);
        // The task's reward dialog lives in the task fragment's child manager, not the activity's.
        waitFor(() -> task.getChildFragmentManager().findFragmentByTag("reward_dialog") != null);
        waitFor(() -> "5/10".equals(text(bar(activity, "华为P40手机"))));

        // a newcomer award: its video, then its pieces
        ViewGroup awards = activity.findViewById(R.id.viewContainer);
        // the awards take random slots of the four
        List<View> shown = new ArrayList<>();
        waitFor(() -> {
            // shown is kept outside the lambda, so it survives between polls, and the loop stops
            // at the first visible slot it finds.
            for (int i = 0; i < awards.getChildCount() && shown.isEmpty(); i++) {
                if (awards.getChildAt(i).getVisibility() == View.VISIBLE) {
                    shown.add(awards.getChildAt(i));
                }
            }
            return !shown.isEmpty();
        });
        View award = shown.get(0);
        nextTap();
        award.performClick();
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("获得"));
        // The award's draw must be the last lottery request and carry type new_v3.
        assertEquals("new_v3", lastLotteryType());
    }

    /**
     * Walks all recorded calls in order and keeps the type from the body of the last lottery call;
     * it returns null if there was none.
     */
    private String lastLotteryType() {
        String type = null;
        for (GameServer.Call call : mServer.calls) {
            type = call.path.equals(LOTTERY) ? call.json().get("type").getAsString() : type;
        }
        return type;
    }

    @Test
    public void pageClosedBeforeItsListComesShowsNothingOfIt() throws Exception {
        // With an empty token the list request is refused, which on a live page would toast an
        // error; finding no toast shows that the destroyed page ignored the answer.
        PrefUtil.setKey(AccountUtil.KEY_AUTH_TOKEN, "");
        String path = "/yellowpage_v3/matrix_general/idiom_master/benefit/prize_list";
        CountDownLatch gate = new CountDownLatch(1);
        AtomicBoolean answered = new AtomicBoolean();
        // The original route is kept so the wrapper can still give the server's normal answer.
        GameServer.Route list = mServer.routeOf(path);
        mServer.route(path, call -> {
            // Holds the answer on the server side until the page has been destroyed, so the
            // response can only arrive afterwards.
            gate.await();
            answered.set(true);
            return list.answer(call);
        });
        Robolectric.buildActivity(BenefitCenterActivity.class).setup().pause().stop().destroy();
        gate.countDown();
        waitFor(answered::get);
        // About 300 ms more of idling gives any late callback time to post a toast before the
        // check.
        for (int i = 0; i < 30; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void refusedListShowsTheErrorPage() throws Exception {
        PrefUtil.setKey(AccountUtil.KEY_AUTH_TOKEN, "");
        BenefitCenterActivity activity = Robolectric.buildActivity(BenefitCenterActivity.class).setup().get();
        // A refused list swaps an ErrorFragment into the loading frame, toasts the server error
        // with code 4001, and never installs the prize fragment.
        waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.loading_container_frame) instanceof ErrorFragment);
        assertEquals("服务器错误，请稍候重试，错误码:4001", ShadowToast.getTextOfLatestToast());
        assertNull(activity.getSupportFragmentManager().findFragmentById(R.id.prize_container_frame));
    }
}
