/*
 * Loads the intent's URL in a WebView with JavaScript on. On a load error it adds a WebErrorWidget
 * to the container. The widget's retry callback removes it, clears the field and reloads; its
 * other callback opens the system wireless settings.
 */
package com.daltedex.smartdialer.assist;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.daltedex.smartdialer.widget.WebErrorWidget;
import com.game.matrix_gamecenter.R;

/**
 * In-app web page: shows target_forward_url under the title target_forward_title, and the web
 * error page when the page fails to load.
 */
public class BrowserActivity extends Activity {

    private WebView mWebView;
    private ViewGroup mContainer;
    private View mErrorView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_browser);
        ((TextView) findViewById(R.id.browser_title)).setText(getIntent().getStringExtra("target_forward_title"));
        findViewById(R.id.browser_back).setOnClickListener(v -> finish());
        mContainer = findViewById(R.id.browser_container);
        mWebView = findViewById(R.id.browser_webview);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                showError();
            }
        });
        mWebView.loadUrl(getIntent().getStringExtra("target_forward_url"));
    }

    private void showError() {
        // Keeps a page that reports several errors from stacking error views.
        if (mErrorView != null) {
            return;
        }
        mErrorView = new WebErrorWidget(this, v -> {
            mContainer.removeView(mErrorView);
            // Cleared before the reload so an error during the retry can show the widget again.
            mErrorView = null;
            mWebView.reload();
        }, v -> startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS)), true);
        mContainer.addView(mErrorView);
    }
}
