// Stand-in for the naga ad SDK (not to be had): its creative WebView, a WebView with JavaScript on.
package com.daltedex.ads.naga.internal;

import android.app.Dialog;
import android.content.Context;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Stand-in for the naga ad SDK's creative WebView (the SDK can't be had): a WebView that keeps the
 * creative's links inside itself and pauses while its host is stopped.
 */
public class CreativeWebView extends WebView {

    private String originalUrl;

    public CreativeWebView(Context context, BrowserOption option, Dialog dialog) {
        super(context);
    }

    public void setOriginalUrl(String url) {
        originalUrl = url;
    }

    public void prepareLoad() {
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
        setWebViewClient(new WebViewClient());
    }

    public void handleStart() {
    }

    public void handleRestart() {
    }

    public void handleResume() {
        resumeTimers();
    }

    public void handleStop() {
        onPause();
    }

    public void afterStop() {
        stopLoading();
    }
}
