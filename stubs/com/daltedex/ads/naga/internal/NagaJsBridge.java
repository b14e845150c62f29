// Stand-in for the naga ad SDK (not to be had): the page's `nagabridge` JavaScript bridge (close()).
package com.daltedex.ads.naga.internal;

import android.app.Activity;
import android.webkit.JavascriptInterface;

/**
 * Stand-in for the naga ad SDK's JavaScript bridge (the SDK can't be had): the page calls
 * nagabridge.close() to leave; without an onClose action the activity finishes.
 */
public class NagaJsBridge {

    private final Activity activity;
    private final Runnable onClose;

    public NagaJsBridge(Activity activity, BrowserOption option, Runnable onClose) {
        this.activity = activity;
        this.onClose = onClose;
    }

    @JavascriptInterface
    public void close() {
        activity.runOnUiThread(onClose != null ? onClose : new Runnable() {
            @Override
            public void run() {
                activity.finish();
            }
        });
    }
}
