/*
 * Tests the my-prizes screen reached from the game center, against a local GameServer whose prize
 * list fills four items. Each test starts the game center through TPDTabActivityTest helpers,
 * opens the prize screen and waits for the list. It then drives items and checks the dialogs,
 * started activities and list reloads that follow. Clicks go through a helper that moves the
 * system clock past the fast-click guard, and tearDown destroys the started activities before
 * stopping the server.
 */
package com.daltedex.smartdialer.gamecenter.activity;

import static com.daltedex.smartdialer.v6.TPDTabActivityTest.barLabel;
import static com.daltedex.smartdialer.v6.TPDTabActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.daltedex.module_idiomhero.manager.GamePropsCountHelper;
import com.daltedex.smartdialer.assist.BrowserActivity;
import com.daltedex.smartdialer.gamecenter.constant.GameCenterConstant;
import com.daltedex.smartdialer.gamecenter.fragment.ErrorFragment;
import com.daltedex.smartdialer.gamecenter.fragment.PrizeResultDialog;
import com.daltedex.smartdialer.gamecenter.fragment.PropResultDialog;
import com.daltedex.smartdialer.v6.TPDTabActivity;
import com.daltedex.smartdialer.v6.TPDTabActivityTest;
import com.game.matrix_gamecenter.R;
import com.game.stub.GameServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class BenefitCenterActivityTest {
    private GameServer server;

    @Before
    public void setUp() throws Exception {
        server = GameServer.start();
        TPDTabActivityTest.resetFastClick();
    }

    @After
    public void tearDown() {
        // Started activities are destroyed first, while the server is still answering.
        TPDTabActivityTest.destroyStarted();
        server.stop();
    }

    /** My prizes, opened from the game center's prize button, once the stand-in's list shows. */
    private BenefitCenterActivity openMyPrizes() {
        TPDTabActivity host = TPDTabActivityTest.startGameCenter();
        host.findViewById(R.id.prize).performClick();
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(BenefitCenterActivity.class.getName(), intent.getComponent().getClassName());
        BenefitCenterActivity activity = TPDTabActivityTest.start(BenefitCenterActivity.class, intent);
        // The list loads asynchronously; four laid-out children let the tests address items 0 to 3
        // by position.
        waitFor(() -> grid(activity) != null && grid(activity).getChildCount() == 4);
        return activity;
    }

    private static RecyclerView grid(BenefitCenterActivity activity) {
        return activity.findViewById(R.id.prize_list);
    }

    private static View item(BenefitCenterActivity activity, int position) {
        // getChildAt indexes laid-out children, which match adapter positions only while the list
        // is unscrolled.
        return grid(activity).getChildAt(position);
    }

    /** Lets the next click pass the 500 ms fast-click guard. */
    private static void click(View view) {
        // One second, twice the guard, lets every click through, however recent the last click
        // was.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        view.performClick();
    }

    @Test
    public void prizeButtonOpensMyPrizesWithOneOfEachStatus() {
        BenefitCenterActivity activity = openMyPrizes();
        assertEquals("华为P40手机", ((TextView) item(activity, 0).findViewById(R.id.title)).getText().toString());
        // Items 0 to 2 each show a different bar label, one per status.
        assertEquals("3/10", barLabel(item(activity, 0)));
        assertEquals("兑换", barLabel(item(activity, 1)));
        assertEquals("已兑换", barLabel(item(activity, 2)));

        // status 0: the fragment dialog; its confirm brings the game center forward
        click(item(activity, 0));
        // Item 0 opens a PrizeResultDialog, whose button starts the game center and dismisses the
        // dialog.
        assertTrue(ShadowDialog.getLatestDialog() instanceof PrizeResultDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.prize_result_btn).performClick();
        assertEquals(TPDTabActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());

        // rules open the browser on the rules page; back closes the page
        click(activity.findViewById(R.id.rule_btn));
        // The rules intent is read from the application's shadow; target_forward_url is the same
        // extra that BrowserActivityTest passes.
        Intent rules = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), rules.getComponent().getClassName());
        assertEquals(GameCenterConstant.RULE_URL, rules.getStringExtra("target_forward_url"));
        click(activity.findViewById(R.id.back));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void claimFormOfARealPrizeRedeemsItAndReloadsTheList() {
        BenefitCenterActivity activity = openMyPrizes();
        // started(0) is the game center host opened by openMyPrizes, kept to check its strip
        // later.
        TPDTabActivity host = (TPDTabActivity) TPDTabActivityTest.started(0);
        click(item(activity, 1).findViewById(R.id.progress_bar));
        // Item 1's bar opens the claim form for a result, with request code 8001.
        org.robolectric.shadows.ShadowActivity.IntentForResult forResult = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(8001, forResult.requestCode);

        PrizeExchangeActivity form = TPDTabActivityTest.start(PrizeExchangeActivity.class, forResult.intent);
        ((TextView) form.findViewById(R.id.name)).setText("张三");
        ((TextView) form.findViewById(R.id.phone)).setText("13800000000");
        ((TextView) form.findViewById(R.id.address)).setText("北京市");
        // The form submits to the server and finishes with result code 9001 after the reply.
        form.findViewById(R.id.submit).performClick();
        waitFor(form::isFinishing);
        assertEquals(9001, shadowOf(form).getResultCode());

        // The result is passed back by hand, because the test built the form itself; receiving it
        // reloads the list.
        shadowOf(activity).receiveResult(forResult.intent, 9001, null);
        waitFor(() -> "已兑换".equals(barLabel(item(activity, 1))));

        // closing my prizes posts msg_stage_refresh_prize_list: the game center's strip refetches
        TPDTabActivityTest.destroyStarted(activity);
        // The host's strip refetches after my prizes is destroyed, so its item 1 shows the claimed
        // label too.
        waitFor(() -> "已兑换".equals(barLabel(TPDTabActivityTest.strip(host).getChildAt(1))));
    }

    @Test
    public void propCardRedeemGrantsOnePropAndReloadsTheList() {
        BenefitCenterActivity activity = openMyPrizes();
        GamePropsCountHelper props = GamePropsCountHelper.getInstance();
        // Sums the stocks under keys 1, 8 and 9, so the check holds whichever of them the card
        // grants.
        int before = props.getPropStorage(1) + props.getPropStorage(8) + props.getPropStorage(9);
        assertEquals("兑换", barLabel(item(activity, 3)));

        click(item(activity, 3).findViewById(R.id.progress_bar));
        // After the redeem, the list reloads and item 3's bar reads 0/10.
        waitFor(() -> "0/10".equals(barLabel(item(activity, 3))));
        assertEquals(before + 1, props.getPropStorage(1) + props.getPropStorage(8) + props.getPropStorage(9));
        assertTrue(ShadowDialog.getLatestDialog() instanceof PropResultDialog);
    }

    @Test
    public void failedLoadShowsTheErrorPageAndNoSpinnerLater() {
        TPDTabActivity host = TPDTabActivityTest.startGameCenter();
        // The prize list route is replaced after the game center opens, so only the my-prizes load
        // fails.
        server.route("/yellowpage_v3/matrix_general/crazy_vegas/prize_list", call -> {
            throw new GameServer.Fail(5001, "busy");
        });
        BenefitCenterActivity activity = TPDTabActivityTest.start(BenefitCenterActivity.class,
                new Intent(host, BenefitCenterActivity.class));
        // Waits until the error fragment fills the loading frame and has its view.
        waitFor(() -> {
            Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.loading_container_frame);
            return shown instanceof ErrorFragment && shown.getView() != null;
        });
        // the 2 s loading switch, posted on open, does not cover the error page that came first
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        // After idling past the two-second switch, the error fragment must still be the one shown.
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.loading_container_frame) instanceof ErrorFragment);
    }
}
