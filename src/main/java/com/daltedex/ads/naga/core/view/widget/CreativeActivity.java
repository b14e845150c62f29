/*
 * Shows a URL in a WebView inside a centered, rounded dialog that sits on a full-screen,
 * title-less activity, and ties the activity's lifetime to that dialog. onCreate reads the url and
 * BrowserOption extras and calls showWebDialog when both pass its checks; otherwise it finishes.
 * Dismissing the dialog finishes the activity, and onDestroy dismisses the dialog and destroys the
 * WebView. Each lifecycle callback forwards to the WebView's own handlers so the page follows the
 * activity's state.
 */
package com.daltedex.ads.naga.core.view.widget;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.daltedex.ads.naga.R;
import com.daltedex.ads.naga.internal.DisplayUtils;
import com.daltedex.ads.naga.internal.BaseActivity;
import com.daltedex.ads.naga.internal.NagaJsBridge;
import com.daltedex.ads.naga.internal.BrowserOption;
import com.daltedex.ads.naga.internal.CreativeWebView;
import com.daltedex.ads.naga.internal.UrlUtils;

public class CreativeActivity extends BaseActivity {
    /**
     * Null until showWebDialog builds it; every lifecycle callback checks for null because the
     * activity can finish before any WebView exists.
     */
    public CreativeWebView webView;
    private Dialog webDialog;

    /**
     * The dialog is built first so the WebView can be constructed with it; if construction throws,
     * the activity finishes and nothing else is set up. The page starts loading before the dialog
     * is shown.
     */
    public final void showWebDialog(String url, BrowserOption browserOption) {
        Dialog dialog = webDialog = new Dialog(this);
        try {
            webView = new CreativeWebView(this, browserOption, dialog);
        } catch (Exception e) {
            e.printStackTrace();
            finish();
            return;
        }
        // Exposed to page JavaScript as "nagabridge"; it is added before loadUrl so the first
        // loaded page already sees it.
        webView.addJavascriptInterface(new NagaJsBridge(this, browserOption, null), "nagabridge");
        webView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        webView.setOriginalUrl(url);
        webView.prepareLoad();
        webView.loadUrl(url);

        Window window = dialog.getWindow();
        if (window != null) {
            GradientDrawable gradientDrawable = new GradientDrawable();
            // The 5 dp corner radius is converted to pixels for this device's density.
            gradientDrawable.setCornerRadius(DisplayUtils.dpToPx(5.0f, this));
            gradientDrawable.setColor(0xffffffff);
            window.setBackgroundDrawable(gradientDrawable);
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            if (layoutParams != null) {
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                layoutParams.gravity = Gravity.CENTER;
            }
        }
        // The back key closes the dialog but taps outside it do not; either way the close goes
        // through the dismiss listener set below.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);

        // Square content area at 70% of the screen width, e.g. a 1080 px wide screen gives a 756 x
        // 756 px WebView.
        final int width = (int) (getResources().getDisplayMetrics().widthPixels * 0.7);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(width, width);
        dialog.setContentView(webView, layoutParams);
        dialog.show();
        // Closing the dialog ends the activity, so no empty full-screen activity stays behind it.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                CreativeActivity.this.finish();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The window feature and flag are set before super.onCreate, since features must be
        // requested before any content is attached.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Only on API 26 exactly, and only when the app targets a later level, the non-translucent
        // theme is used; setTheme must come before super.onCreate to take effect.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O &&
                getApplicationInfo().targetSdkVersion > Build.VERSION_CODES.O) {
            setTheme(R.style.NagaTheme_NoTranslucent);
        }
        super.onCreate(savedInstanceState);

        try {
            String url = getIntent().getStringExtra("url");
            BrowserOption browserOption = getIntent().getParcelableExtra("browserOption");

            // When browserOption is absent or the url fails UrlUtils.isValidUrl nothing is shown,
            // and the activity finishes so no empty screen stays behind.
            if (browserOption != null && UrlUtils.isValidUrl(url)) {
                showWebDialog(url, browserOption);
            } else {
                finish();
            }
        } catch (Exception e) {

        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A still-visible dialog is dismissed so its window does not outlive the activity; the
        // WebView is destroyed after that.
        if (webDialog != null && webDialog.isShowing()) {
            webDialog.dismiss();
        }
        if (webView != null) {
            webView.destroy();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (webView != null) {
            // WebView.onPause pauses only this view, while resumeTimers acts on all WebViews in
            // the process, so JavaScript timers keep running while the activity is paused.
            webView.onPause();
            // keep WebView timers running
            webView.resumeTimers();
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();
        if (webView != null) {
            webView.handleRestart();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (webView != null) {
            webView.onResume();
            webView.handleResume();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (webView != null) {
            webView.handleStart();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (webView != null) {
            webView.handleStop();
            webView.afterStop();
        }
    }
}
