/*
 * Robolectric tests of the launcher flow. A privacy panel with two links offers accept or deny,
 * and deny leads to a confirm panel. Accepting leads to a READ_PHONE_STATE request through
 * PermissionRequestActivity and then to GameLoadingActivity or LoginActivity. In the market
 * channel an upgrade dialog and a permission statement dialog come first. Helpers resolve the
 * launcher activity from the manifest, click and then idle the main looper, fire link spans
 * directly, and answer the permission prompt by building it from the recorded intent. A fresh
 * GameServer runs for each test, and tearDown resets LoginActivity.sOnPause because that static
 * field outlives a single test.
 */
package com.daltedex.smartdialer.v6;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.daltedex.dialer.base.account.LoginActivity;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.permission.checker.PermissionRequestActivity;
import com.daltedex.smartdialer.assist.BrowserActivity;
import com.daltedex.smartdialer.startup.UserPrivacyManager;
import com.daltedex.smartdialer.utils.ChannelCodeUtils;
import com.game.matrix_gamecenter.R;
import com.game.stub.GameServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class TPDStartupActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private GameServer server;

    @Before
    public void setUp() {
        server = GameServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
        // One test sets this static flag to true. Resetting it keeps later tests from taking the
        // login branch.
        LoginActivity.sOnPause = false;
    }

    /** Starts the manifest's MAIN/LAUNCHER activity through its intent. */
    private Activity launch() throws Exception {
        // The launcher is resolved through the package manager rather than named, so the tests
        // follow whatever the manifest declares.
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
        intent.setClassName(app, info.activityInfo.name);
        // asSubclass throws ClassCastException if the resolved class is not an Activity.
        Class<? extends Activity> cls = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        // Idling runs work posted during setup before any assertion reads the screen.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Idling after the click runs handlers the click posted, such as panel switches and
        // activity starts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void clickSpan(TextView text, int index) {
        // The cast fails if the text has no spans. The callers use index 0 for the user agreement
        // link and index 1 for the privacy policy link, as their assertions show.
        ClickableSpan[] spans = ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class);
        // onClick is called directly without idling, so the started intent can be read straight
        // away.
        spans[index].onClick(text);
    }

    /** The inflated panel holding a text view. */
    private static View panel(View text) {
        // This relies on the text view sitting exactly two levels below its panel; if the layout's
        // nesting changes, visibility checks look at the wrong view.
        return (View) text.getParent().getParent();
    }

    private static void assertGoesToLoading(Activity startup, Intent next) {
        assertEquals(GameLoadingActivity.class.getName(), next.getComponent().getClassName());
        // The default here is true, so the check fails when the extra is missing: startup must
        // pass false explicitly.
        assertFalse(next.getBooleanExtra("firstOpenIdiom", true));
        assertTrue(startup.isFinishing());
    }

    /** Answers the system prompt PermissionUtil opened. */
    private Intent answerPermission(Activity startup, int result) {
        // Startup's first recorded start must be the permission prompt, not the next screen.
        Intent request = shadowOf(startup).getNextStartedActivity();
        assertEquals(PermissionRequestActivity.class.getName(), request.getComponent().getClassName());
        // Robolectric does not start activities from recorded intents, so the prompt is built by
        // hand from the same intent.
        PermissionRequestActivity prompt = Robolectric.buildActivity(PermissionRequestActivity.class, request).setup().get();
        ShadowActivity.PermissionsRequest asked = shadowOf(prompt).getLastRequestedPermission();
        assertEquals(Manifest.permission.READ_PHONE_STATE, asked.requestedPermissions[0]);
        // Exactly one result is fed back for the single requested permission. The prompt must
        // finish, after which startup's following start is returned, possibly null.
        prompt.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{result});
        assertTrue(prompt.isFinishing());
        return shadowOf(startup).getNextStartedActivity();
    }

    @Test
    public void firstStart_privacyLinksThenAccept_asksPhonePermissionAndOpensLoading() throws Exception {
        Activity startup = launch();
        assertTrue(startup instanceof TPDStartupActivity);
        TextView content = startup.findViewById(R.id.content);
        assertEquals("请仔细阅读用户协议和隐私政策", content.getText().toString());

        clickSpan(content, 0);
        Intent page = shadowOf(startup).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("用户协议", page.getStringExtra("target_forward_title"));
        assertEquals(app.getString(R.string.separate_policy_new_link), page.getStringExtra("target_forward_url"));
        // The browser is built from the link's intent to check that it shows the title and loads
        // the URL in its WebView.
        BrowserActivity browser = Robolectric.buildActivity(BrowserActivity.class, page).setup().get();
        assertEquals("用户协议", ((TextView) browser.findViewById(R.id.browser_title)).getText().toString());
        assertEquals(app.getString(R.string.separate_policy_new_link), shadowOf((android.webkit.WebView) browser.findViewById(R.id.browser_webview)).getLastLoadedUrl());
        clickSpan(content, 1);
        page = shadowOf(startup).getNextStartedActivity();
        assertEquals("隐私政策", page.getStringExtra("target_forward_title"));
        assertEquals(app.getString(R.string.separate_privacy_new_link), page.getStringExtra("target_forward_url"));

        click(startup, R.id.accept);
        // Acceptance is stored in the UserPrivacyManager singleton, which later launches read.
        assertTrue(UserPrivacyManager.getInstance().isHasAccepted());
        assertEquals(View.GONE, panel(content).getVisibility());
        // Non-market channel (the default): the phone-state prompt, whatever its answer, goes on.
        assertGoesToLoading(startup, answerPermission(startup, PackageManager.PERMISSION_DENIED));
    }

    @Test
    public void backIsIgnored_denyShowsConfirm_whoseDenyReturnsAndAcceptGoesOn() throws Exception {
        Activity startup = launch();
        // Back is swallowed while the privacy panel is showing; the activity keeps running.
        startup.onBackPressed();
        assertFalse(startup.isFinishing());

        click(startup, R.id.deny);
        View first = panel(startup.findViewById(R.id.content));
        TextView confirm = startup.findViewById(R.id.confirm_content);
        assertEquals(View.GONE, first.getVisibility());
        assertEquals(View.VISIBLE, panel(confirm).getVisibility());
        assertTrue(confirm.getText().toString().contains("请同意用户协议和隐私政策后"));
        // The confirm text carries its own link spans; index 1 again opens the privacy policy.
        clickSpan(confirm, 1);
        assertEquals("隐私政策", shadowOf(startup).getNextStartedActivity().getStringExtra("target_forward_title"));

        click(startup, R.id.confirm_deny);
        assertEquals(View.VISIBLE, first.getVisibility());
        assertEquals(View.GONE, panel(confirm).getVisibility());
        // Denying on the confirm panel only returns to the first panel; nothing is accepted.
        assertFalse(UserPrivacyManager.getInstance().isHasAccepted());

        click(startup, R.id.deny);
        // Accepting from the confirm panel reaches the same permission path as the first panel's
        // accept.
        click(startup, R.id.confirm_accept);
        assertTrue(UserPrivacyManager.getInstance().isHasAccepted());
        assertGoesToLoading(startup, answerPermission(startup, PackageManager.PERMISSION_GRANTED));
    }

    @Test
    public void marketChannel_upgradeNoticeOnceThenPermissionStatement() throws Exception {
        // The market-channel flag in prefs switches on the upgrade notice and the permission
        // statement dialog.
        PrefUtil.setKey(ChannelCodeUtils.KEY_MARKET_CHANNEL, true);
        Activity startup = launch();
        click(startup, R.id.accept);
        DialogFragment upgrade = (DialogFragment) startup.getFragmentManager().findFragmentByTag("startup_activity");
        // The upgrade dialog is a DialogFragment tagged "startup_activity", shown after accept.
        assertTrue(upgrade.getDialog().isShowing());
        upgrade.getDialog().findViewById(R.id.upgrade_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Dialog statement = ShadowDialog.getLatestDialog();
        assertTrue(statement.isShowing());
        // The statement's first permission item must be the device-information entry.
        assertEquals("获取设备信息权限", ((TextView) ((android.view.ViewGroup) statement.findViewById(R.id.permission_items)).getChildAt(0)).getText().toString());
        statement.findViewById(R.id.permission_close).performClick();
        // Closing the statement goes straight to loading; no permission prompt is recorded in
        // between.
        assertGoesToLoading(startup, shadowOf(startup).getNextStartedActivity());

        // Next start: privacy accepted, no second notice; "go" asks for the permission.
        Activity again = launch();
        // On the second launch privacy is already accepted, so no upgrade notice is added. A new
        // statement dialog appears, and its go button leads to the prompt.
        assertNull(again.getFragmentManager().findFragmentByTag("startup_activity"));
        Dialog second = ShadowDialog.getLatestDialog();
        assertTrue(second != statement && second.isShowing());
        second.findViewById(R.id.permission_go).performClick();
        assertGoesToLoading(again, answerPermission(again, PackageManager.PERMISSION_GRANTED));
    }

    @Test
    public void newInstallNotSignedIn_whileLoginPaused_opensLogin() throws Exception {
        // With this flag set and no account token stored, a granted permission leads to login
        // instead of loading.
        LoginActivity.sOnPause = true;
        Activity startup = launch();
        click(startup, R.id.accept);
        Intent login = answerPermission(startup, PackageManager.PERMISSION_GRANTED);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The login intent records where the login was started from.
        assertEquals("start_guide", login.getStringExtra("login_from"));
        assertTrue(startup.isFinishing());
    }

    @Test
    public void laterStart_privacyAccepted_goesStraightOnThroughLoadingToMainPage() throws Exception {
        // Acceptance and the permission are both given up front, so no privacy panel is inflated
        // and no prompt is recorded.
        UserPrivacyManager.getInstance().onUserPrivacyAccept();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        Activity startup = launch();
        assertNull(startup.findViewById(R.id.content));
        Intent next = shadowOf(startup).getNextStartedActivity();
        assertGoesToLoading(startup, next);

        // ... and the loading screen, once ready, opens the main page.
        GameLoadingActivity loading = Robolectric.buildActivity(GameLoadingActivity.class, next).setup().get();
        // (the hero download and its animation run to their end too, so nothing is left pending)
        for (int i = 0; i < 100; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
        }
        assertEquals(TPDTabActivity.class.getName(), shadowOf(loading).getNextStartedActivity().getComponent().getClassName());
    }
}
