/*
 * Runs the launch screen, which holds the user at a privacy agreement, then at a phone-state
 * permission step, and then forwards to the next screen. onCreate records first-launch
 * preferences. It then either calls doCreate at once when the agreement was already accepted, or
 * shows a two-step agreement view whose accept buttons lead through acceptPrivacy to doCreate.
 * doCreate splits by channel: non-market channels go straight to the permission step, while market
 * channels may first show a landing page or an upgrade dialog before doMarketPermission. Every
 * permission outcome, dialog callback and qualifying resume funnels into jumpNext, which the
 * isJump flag lets navigate only once.
 */
package com.daltedex.smartdialer.v6;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.account.AccountUtil;
import com.daltedex.dialer.base.account.LoginActivity;
import com.daltedex.dialer.base.pref.PrefEssentialUtil;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.dialer.base.ui.StatusBarUtil;
import com.daltedex.module_idiomhero.common.StatConstants;
import com.daltedex.module_idiomhero.crosswords.dialog.PermissionStatementDialog;
import com.daltedex.permission.checker.PermissionListener;
import com.daltedex.permission.checker.PermissionUtil;
import com.daltedex.smartdialer.assist.BrowserActivity;
import com.daltedex.smartdialer.startup.LandingPageActivity;
import com.daltedex.smartdialer.startup.UpgradeDialog;
import com.daltedex.smartdialer.startup.UserPrivacyManager;
import com.daltedex.smartdialer.utils.ChannelCodeUtils;
import com.daltedex.smartdialer.utils.DateAndTimeUtil;
import com.game.matrix_gamecenter.R;
import com.game.matrix_gamecenter.CommonConstants;

import java.util.List;

public class TPDStartupActivity extends Activity {

    /**
     * Epoch milliseconds of the first launch; 0 in the preferences means no launch has been
     * recorded yet, which onCreate uses as its first-launch test.
     */
    public final static String FIRST_START_TIME = "tp_app_first_startup_time";
    /**
     * Launch counter that shouldShowChannelLogo reads and raises; onCreate resets it to 0 on a
     * first launch.
     */
    private final static String START_TIMES = "tp_app_start_times";
    private static final String TAG = "TPDStartupActivity";
    /**
     * Set only when doMarketPermission shows the permission statement dialog; together with
     * isGoPause it lets onResume continue the flow after the user leaves and comes back.
     */
    private boolean isShowDialog = false;
    /**
     * Set by every onPause and never cleared, so it only records that the activity has been paused
     * at least once.
     */
    private boolean isGoPause = false;
    /**
     * Guard that lets jumpNext navigate at most once, since several callbacks can reach it during
     * the same launch.
     */
    private boolean isJump = false;
    /**
     * Inflated lazily from a ViewStub and then kept, because a ViewStub can be inflated only once;
     * null means this view has not been shown yet.
     */
    private View mPrivacyContainer;
    /**
     * Same lazy, inflate-once rule as mPrivacyContainer, for the second confirmation prompt.
     */
    private View mPrivacyConfirmContainer;
    /**
     * False while the agreement views wait for an answer, so onBackPressed ignores back;
     * acceptPrivacy sets it true again.
     */
    private boolean mCanGoBack = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        StatusBarUtil.changeStatusBarV2(this);
        fullScreen();
        setContentView(R.layout.tpd_startup_activity);
        // 首次启动时记录启动时间和日期
        if (PrefUtil.getKeyLong(FIRST_START_TIME, 0) == 0) {
            // The keys written together mark a fresh install: start time, a zeroed launch counter,
            // first_launch true and the start date; every later launch only sets first_launch
            // false.
            PrefUtil.setKey(FIRST_START_TIME, System.currentTimeMillis());
            PrefUtil.setKey(START_TIMES, 0);
            PrefUtil.setKey("first_launch", true);

            PrefUtil.setKey("tp_app_start_date", DateAndTimeUtil.getDate(System.currentTimeMillis()));
        } else {
            PrefUtil.setKey("first_launch", false);
        }

        // An agreement accepted on an earlier launch continues the flow at once; otherwise back is
        // blocked, the first agreement view appears, and doCreate waits until acceptPrivacy runs.
        boolean userHasAccept = UserPrivacyManager.getInstance().isHasAccepted();
        if (userHasAccept) {
            doCreate();
        } else {
            mCanGoBack = false;
            showPrivacyView();
        }
    }

    /**
     * Picks the post-agreement path by channel. Non-market builds record acceptance and go to
     * doNormalPermission. Market builds treat install_type 1, which is also the default when
     * unset, as a new install and may hand off to the landing page and finish. Otherwise they show
     * the upgrade dialog unless UserPrivacyManager reports it already shown, and reach
     * doMarketPermission from its button or directly.
     */
    private void doCreate() {
        if (ChannelCodeUtils.isMarketChannel() == false) {
            UserPrivacyManager.getInstance().onUserPrivacyAccept();
            doNormalPermission();
        } else {
            boolean isNewInstall = PrefUtil.getKeyInt("install_type", 1) == 1;
            // 市场用户且第一次打开应用
            if (isNewInstall) {
                if (shouldShowLandingPage()) {
                    finish();
                    return;
                }
            }

            boolean isMarketChannel = ChannelCodeUtils.isMarketChannel();
            if (isMarketChannel && !UserPrivacyManager.getInstance().isHasShowUpgrade()) {
                UpgradeDialog upgradeDialog = UpgradeDialog.getInstance();
                // show does not block; the permission step runs only when this button callback
                // fires.
                upgradeDialog.setIBtnClick(new UpgradeDialog.IBtnClick() {
                    @Override
                    public void onBtnClick() {
                        doMarketPermission();
                    }
                });
                upgradeDialog.show(getFragmentManager(), "startup_activity");
            } else {
                doMarketPermission();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Continues the flow when the statement dialog was shown and the activity has since
        // paused, such as after a visit to the system permission prompt or settings; if another
        // callback already navigated, jumpNext's guard makes this a no-op.
        if (isShowDialog && isGoPause) {
            jumpNext();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        isGoPause = true;
    }

    /**
     * On API 23 and above a granted READ_PHONE_STATE goes straight to jumpNext; below API 23 even
     * the granted state still goes through doPermission, and a missing grant always does.
     */
    private void doNormalPermission() {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                jumpNext();
            } else {
                doPermission();
            }
        } else {
            doPermission();
        }
    }

    /**
     * Like doNormalPermission, but it first clears need_show_landing_page, and when the permission
     * is missing it shows an explanatory dialog before any system request. Closing that dialog
     * skips the request and moves on; its settings button starts doPermission. isShowDialog is set
     * before showing, so onResume can move on if the user leaves during the dialog.
     */
    private void doMarketPermission() {
        PrefEssentialUtil.setKey("need_show_landing_page", false);
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                jumpNext();
            } else {
                doPermission();
            }
        } else {
            isShowDialog = true;
            PermissionStatementDialog.showPermissionStatementDialog(this, new String[]{"获取设备信息权限"}, new PermissionStatementDialog.ClickCallback() {
                @Override
                public void onClosed() {
                    StatRecorder.recordEvent(StatConstants.MATRIX_PATH, "permission_dialog_click_close");
                    jumpNext();
                }

                @Override
                public void onGoPermission() {
                    StatRecorder.recordEvent(StatConstants.MATRIX_PATH, "permission_dialog_click_set");
                    doPermission();
                }
            });
        }
    }

    /**
     * Requests READ_PHONE_STATE and records a stat for each outcome. Granted, denied and
     * request-complete all call jumpNext, so the launch continues whatever the user picks. More
     * than one of them firing for one request does no harm, because isJump lets only the first
     * navigate.
     */
    private void doPermission() {
        PermissionUtil.requestPermission(new String[]{Manifest.permission.READ_PHONE_STATE}, new PermissionListener() {
            @Override
            public void onPermissionGranted(String permission) {
                TLog.i(TAG, permission + " : granted.");
                StatRecorder.record("start_permission_confirm", "start_permission_confirm", "1");
                jumpNext();
            }

            @Override
            public void onPermissionDenied(String permission) {
                TLog.i(TAG, permission + " : denied.");
                StatRecorder.record("start_permission_deny", "start_permission_deny", "1");
                jumpNext();
            }

            @Override
            public void onRequestComplete(List<String> granted, List<String> denied) {
                StatRecorder.record("start_permission_show", "start_permission_show", "1");
                jumpNext();
            }
        });
    }

    /**
     * Chooses the next screen once per activity, in this order. First, a new install (install_type
     * 1 or unset) goes to the landing page when the agreement is not accepted. Next, a new install
     * with no logged-in account while LoginActivity.sOnPause is true goes to login with
     * reorder-to-front. Otherwise GameLoadingActivity opens. Every branch finishes this activity.
     */
    private void jumpNext() {
        if (isJump) {
            return;
        }

        // Set before any check, so a re-entrant call from another callback returns at once even if
        // this call bails out to the landing page.
        isJump = true;
        boolean isNewInstall = PrefUtil.getKeyInt("install_type", 1) == 1;
        if (isNewInstall) {
            if (shouldShowLandingPage()) {
                finish();
                return;
            }
        }

        if (isNewInstall && (!AccountUtil.isLogged() && LoginActivity.sOnPause)) {
            TLog.i("NEW_LOGIN " + TAG, "force to login");
            Intent login = new Intent(this, LoginActivity.class);
            login.putExtra("login_from", "start_guide");
            login.putExtra("login_title_type", 2);
            login.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(login);
            finish();
            return;
        }
        Intent intent = new Intent(this, GameLoadingActivity.class);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.putExtra("firstOpenIdiom", false);
        startActivity(intent);

        finish();
    }

    /**
     * Starts LandingPageActivity in a new task and returns true when the agreement is not
     * accepted, so callers finish and stop; otherwise it returns false and starts nothing.
     */
    private boolean shouldShowLandingPage() {
        if (UserPrivacyManager.getInstance().isHasAccepted() == false) {
            Intent intent = new Intent(this, LandingPageActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            return true;
        }
        return false;
    }

    /**
     * Same handoff as shouldShowLandingPage but with the app guide off and ads on, decided by
     * shouldShowChannelLogo; asking it also counts a launch as a side effect.
     */
    private boolean shouldShowChannelLogoPage() {
        if (shouldShowChannelLogo()) {
            Intent intent = new Intent(this, LandingPageActivity.class);
            intent.putExtra("extra_show_app_guide", false);
            intent.putExtra("extra_show_ads", true);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            return true;
        }
        return false;
    }

    /**
     * True only within the first three counted launches, within 24 hours (24*60*60*1000 =
     * 86,400,000 ms) of FIRST_START_TIME, and when the channel code equals an entry of
     * CommonConstants.EMPTY_STRINGS. The counter rises only while it is below 3: stored values 0,
     * 1 and 2 become 1, 2 and 3, after which the block is skipped and the count stays at 3.
     */
    private boolean shouldShowChannelLogo() {
        boolean isInChannel = false;
        int times = PrefUtil.getKeyInt(START_TIMES, 0);
        //启动1，2，3次显示渠道logo
        if (times < 3) {
            long firstTime = PrefUtil.getKeyLong(FIRST_START_TIME, 0);
            if ((System.currentTimeMillis() - firstTime) < 24 * 60 * 60 * 1000) {
                String channel = ChannelCodeUtils.getChannelCode(this);
                for (String code : CommonConstants.EMPTY_STRINGS) {
                    if (code.equals(channel)) {
                        isInChannel = true;
                        break;
                    }
                }
            }
            // Counted even when the time window or channel test fails, so a launch after 24 hours
            // still uses up one of the three.
            PrefUtil.setKey(START_TIMES, times + 1);
        }

        return isInChannel;
    }

    /**
     * Draws the layout behind the status and navigation bars and hides the navigation bar in
     * sticky immersive mode. From API 28 the status bar is made transparent but stays visible;
     * below 28 SYSTEM_UI_FLAG_FULLSCREEN hides it as well.
     */
    private void fullScreen() {
        int flags;
        View decorView = getWindow().getDecorView();
        if (Build.VERSION.SDK_INT >= 28) {
            getWindow().setStatusBarColor(Color.TRANSPARENT);
            flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        } else {
            flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        }
        decorView.setSystemUiVisibility(flags);
    }

    @Override
    public void onBackPressed() {
        // Back is swallowed while the agreement is pending, so the activity cannot be closed with
        // back until acceptPrivacy re-enables it.
        if (mCanGoBack == false) {
            return;
        }
        super.onBackPressed();
    }

    /**
     * Hides whichever agreement views exist, records acceptance and then runs doCreate. Back is
     * re-enabled only after doCreate returns, and by then doCreate may already have finished the
     * activity.
     */
    private void acceptPrivacy() {
        if (null != mPrivacyContainer) {
            mPrivacyContainer.setVisibility(View.GONE);
        }

        if (null != mPrivacyConfirmContainer) {
            mPrivacyConfirmContainer.setVisibility(View.GONE);
        }

        UserPrivacyManager.getInstance().onUserPrivacyAccept();
        doCreate();
        mCanGoBack = true;
    }

    /**
     * Shows the first agreement view and inflates it on first use. Its deny button swaps to the
     * confirmation view, whose own deny swaps back, so the user can cycle between the two until
     * accepting.
     */
    private void showPrivacyView() {
        if (null == mPrivacyContainer) {
            //stub加载视图
            ViewStub viewStub = findViewById(R.id.privacy_view_stub);
            // inflate replaces the stub in the view hierarchy, so a second findViewById for the
            // stub would return null; caching the view in mPrivacyContainer is what makes repeat
            // calls work.
            View view = viewStub.inflate();

            TextView textView = view.findViewById(com.yalantis.ucrop.R.id.content);
            setupPrivacyAgreementText(textView);

            view.findViewById(R.id.deny).setOnClickListener(v -> {
                StatRecorder.recordEvent("path_game_center", "user_privacy_deny_1_click");
                showPrivacyConfirmView();

            });

            view.findViewById(R.id.accept).setOnClickListener(v -> {
                StatRecorder.recordEvent("path_game_center", "user_privacy_accept_1_click");
                acceptPrivacy();
            });

            mPrivacyContainer = view;
        }

        if (null != mPrivacyConfirmContainer) {
            mPrivacyConfirmContainer.setVisibility(View.GONE);
        }

        mPrivacyContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Mirrors showPrivacyView for the second, firmer prompt: it inflates its own stub once, hides
     * the first view if it exists and shows itself.
     */
    private void showPrivacyConfirmView() {
        if (null == mPrivacyConfirmContainer) {
            //stub加载视图
            ViewStub viewStub = findViewById(R.id.stub_privacy_confirm_dlg);
            View view = viewStub.inflate();

            TextView textView = view.findViewById(R.id.confirm_content);
            setupPrivacyConfirmAgreementText(textView);

            view.findViewById(R.id.confirm_deny).setOnClickListener(v -> {
                StatRecorder.recordEvent("path_game_center", "user_privacy_deny_2_click");
                showPrivacyView();

            });

            view.findViewById(R.id.confirm_accept).setOnClickListener(v -> {
                StatRecorder.recordEvent("path_game_center", "user_privacy_accept_2_click");
                acceptPrivacy();
            });

            mPrivacyConfirmContainer = view;
        }

        if (null != mPrivacyContainer) {
            mPrivacyContainer.setVisibility(View.GONE);
        }

        mPrivacyConfirmContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Builds the short agreement line with two tappable spans. The offsets are character indices
     * into the literal: 5 to 9 covers 用户协议 and 10 to 14 covers 隐私政策, so any change to the wording
     * must move these numbers.
     */
    private void setupPrivacyAgreementText(TextView textView) {
        SpannableString spanContent = new SpannableString("请仔细阅读用户协议和隐私政策");
        ClickableSpan agreementSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                startAgreementPage();
            }

            @Override
            public void updateDrawState(TextPaint p) {
                p.setColor(Color.parseColor("#FFF200"));
                p.setUnderlineText(true);
            }
        };

        ClickableSpan privacySpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                startPrivacyPage();
            }

            @Override
            public void updateDrawState(TextPaint p) {
                p.setColor(Color.parseColor("#FFF200"));
                p.setUnderlineText(true);
            }
        };

        spanContent.setSpan(agreementSpan, 5, 9, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spanContent.setSpan(privacySpan, 10, 14, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod routes taps to the ClickableSpans, which would draw but not respond
        // without it; highlight colour 0 is transparent, so no tap highlight shows.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setHighlightColor(0);
        textView.setText(spanContent);
    }

    private void setupPrivacyConfirmAgreementText(TextView textView) {
        SpannableString spanContent = new SpannableString("我们非常重视您的个人信息和隐私保护，请同意用户协议和隐私政策后，再开始使用疯狂娱乐城");
        ClickableSpan agreementSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                startAgreementPage();
            }

            @Override
            public void updateDrawState(TextPaint p) {
                p.setColor(Color.parseColor("#FFF200"));
                p.setUnderlineText(true);
            }
        };

        ClickableSpan privacySpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                startPrivacyPage();
            }

            @Override
            public void updateDrawState(TextPaint p) {
                p.setColor(Color.parseColor("#FFF200"));
                p.setUnderlineText(true);
            }
        };

        // In the longer sentence, 21 to 25 covers 用户协议 and 26 to 30 covers 隐私政策; these offsets are
        // also tied to the exact wording.
        spanContent.setSpan(agreementSpan, 21, 25, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spanContent.setSpan(privacySpan, 26, 30, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setHighlightColor(0);
        textView.setText(spanContent);
    }

    /**
     * Opens the user agreement in BrowserActivity with a title and a URL read from string
     * resources; the agreement view stays underneath for when the user returns.
     */
    private void startAgreementPage() {
        Intent intent = new Intent(getContext(), BrowserActivity.class);
        intent.putExtra("target_forward_title", "用户协议");
        intent.putExtra("target_forward_url", getResources().getString(R.string.separate_policy_new_link));
        startActivity(intent);
    }

    /**
     * Same as startAgreementPage, but for the privacy policy title and its URL resource.
     */
    private void startPrivacyPage() {
        Intent intent = new Intent(getContext(), BrowserActivity.class);
        intent.putExtra("target_forward_title", "隐私政策");
        intent.putExtra("target_forward_url", getResources().getString(R.string.separate_privacy_new_link));
        startActivity(intent);
    }

    private Context getContext() {
        return this;
    }
}
