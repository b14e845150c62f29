/*
 * Robolectric tests of CreativeActivity, which takes a url and a BrowserOption from its intent.
 * With both present, it shows a dialog whose web view loads that url, carries a NagaJsBridge and
 * is sized to a square. With a bad url or a missing option, webView stays null and no dialog is
 * shown. Each test starts the activity through start.
 */
package com.daltedex.ads.naga.core.view.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.daltedex.ads.naga.internal.BrowserOption;
import com.daltedex.ads.naga.internal.NagaJsBridge;
import com.game.stub.GameServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CreativeActivityTest {

    /**
     * The extras url and browserOption are the activity's only inputs; setup drives it through
     * create to a resumed, visible state.
     */
    private CreativeActivity start(String url, BrowserOption option) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CreativeActivity.class)
                .putExtra("url", url).putExtra("browserOption", option);
        return Robolectric.buildActivity(CreativeActivity.class, intent).setup().get();
    }

    @Test
    public void showsThePageWithTheBridgeAndDismissFinishes() {
        // Serves naga/creative.html, so the page has a live url.
        GameServer server = GameServer.start();
        String url = server.url() + "naga/creative.html";
        CreativeActivity activity = start(url, new BrowserOption());
        // The server stops once the activity is built; the asserts only read what the web view was
        // told to load.
        server.stop();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(url, shadowOf(activity.webView).getLastLoadedUrl());
        assertTrue(shadowOf(activity.webView).getJavascriptInterface("nagabridge") instanceof NagaJsBridge);
        // The expected side is 70% of the screen width, truncated: a 320-pixel-wide screen gives
        // 224.
        int side = (int) (activity.getResources().getDisplayMetrics().widthPixels * 0.7);
        assertEquals(side, activity.webView.getLayoutParams().width);
        assertEquals(side, activity.webView.getLayoutParams().height);

        dialog.dismiss();
        // The dismissal reaches the activity through the main looper, so the looper must idle
        // before isFinishing turns true.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void invalidUrlOrNoOptionShowsNothing() {
        assertNull(start("not a url", new BrowserOption()).webView);
        // Here the url is well formed, so the null option by itself must keep the page from
        // showing.
        assertNull(start("http://127.0.0.1:1/naga/creative.html", null).webView);
        // Neither start may leave a dialog behind.
        assertNull(ShadowDialog.getLatestDialog());
    }
}
