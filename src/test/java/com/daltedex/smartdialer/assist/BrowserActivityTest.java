/*
 * Opens the browser on a rules URL, feeds a failed load to its WebView client, and checks that an
 * error widget is added beside the WebView, that its reload button removes it, and that the button
 * reloads the WebView exactly once.
 */
package com.daltedex.smartdialer.assist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.daltedex.smartdialer.widget.WebErrorWidget;
import com.game.matrix_gamecenter.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BrowserActivityTest {

    @Test
    public void failedPage_showsWebErrorPage_whoseReloadRetries() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BrowserActivity.class)
                .putExtra("target_forward_url", "https://www.example.com/rules.html");
        BrowserActivity browser = Robolectric.buildActivity(BrowserActivity.class, intent).setup().get();
        WebView web = browser.findViewById(R.id.browser_webview);
        ViewGroup container = browser.findViewById(R.id.browser_container);

        // The error goes straight to the installed client, so no network is involved.
        shadowOf(web).getWebViewClient().onReceivedError(web, -2, "net::ERR_NAME_NOT_RESOLVED", "https://www.example.com/rules.html");
        assertEquals(2, container.getChildCount());
        assertTrue(container.getChildAt(1) instanceof WebErrorWidget);

        // The count is taken just before the click, so reloads from setup don't affect the check.
        int reloads = shadowOf(web).getReloadInvocations();
        container.findViewById(R.id.reloadPage).performClick();
        assertEquals(1, container.getChildCount());
        assertEquals(reloads + 1, shadowOf(web).getReloadInvocations());
    }
}
