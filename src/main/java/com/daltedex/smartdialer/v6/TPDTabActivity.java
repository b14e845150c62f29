/*
 * Hosts the main screen. On create it records launch counters and first-start preferences, then
 * asks the server for its time. If that call succeeds with result code 2000, it places a
 * GameCenterFragment in the container; otherwise it shows an error page whose retry runs the same
 * query again. The subscription from that query is kept in a field and released in onDestroy.
 * onResume stores a second count that onPause subtracts to report time on the page, and doGuide
 * shows a two-step overlay guide only while its preference flag is unset.
 */
package com.daltedex.smartdialer.v6;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.baseutil.net.NetHandler;
import com.daltedex.dialer.base.baseutil.thread.BackgroundExecutor;
import com.daltedex.dialer.base.baseutil.thread.UiThreadExecutor;
import com.daltedex.dialer.base.fragment.ErrorPageFragment;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.dialer.base.ui.StatusBarUtil;
import com.daltedex.dialer.base.ui.ToastUtil;
import com.daltedex.dialer.commercial.fragments.FragmentUtil;
import com.daltedex.eden.EdenActive;
import com.daltedex.module_idiomhero.benefit.BenefitService;
import com.daltedex.module_idiomhero.common.IdiomHeroEntry;
import com.daltedex.module_idiomhero.crosswords.dialog.BenefitEntranceDialog;
import com.daltedex.module_idiomhero.crosswords.net.BaseResponse;
import com.daltedex.module_idiomhero.crosswords.utils.BenefitHelper;
import com.daltedex.smartdialer.AndroidOAdapter;
import com.daltedex.smartdialer.TPApplication;
import com.daltedex.smartdialer.TPBaseAppCompatActivity;
import com.daltedex.smartdialer.TService;
import com.daltedex.smartdialer.gamecenter.GameCenterFragment;
import com.daltedex.smartdialer.multiprocess.ProcessManager;
import com.daltedex.smartdialer.performance.PerformanceMonitor;
import com.daltedex.smartdialer.usage.StatRecorder;
import com.daltedex.smartdialer.utils.CustomLogUtil;
import com.daltedex.smartdialer.utils.DateAndTimeUtil;
import com.daltedex.dialer.commercial.DimentionUtil;
import com.daltedex.smartdialer.utils.NotchUtils;
import com.game.matrix_gamecenter.R;

import java.util.HashMap;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class TPDTabActivity extends TPBaseAppCompatActivity {

    public static final String TAG = "TPDTabActivity";
    private RelativeLayout mRootView;
    private long mFirstBackTime;
    /**
     * Preference key holding the epoch milliseconds of the first launch; a stored 0 (the default)
     * means no launch has been recorded yet.
     */
    public static final String FIRST_START_TIME = "tp_app_first_startup_time";
    private static final String START_TIMES = "tp_app_start_times";

    /**
     * Epoch seconds stamped in onResume; onPause subtracts it from the current seconds to get how
     * long the page stayed active.
     */
    private int mStartSeconds;

    public int startFromIndex = 0;

    /**
     * Makes onWindowFocusChanged schedule the delayed service start only on the first focus gain
     * of this instance.
     */
    protected boolean hasEverShown = false;

    /**
     * Created on the first successful server check and reused afterwards, so a later success
     * refreshes the existing fragment instead of building a new one.
     */
    private GameCenterFragment mMainFragment;

    /**
     * Overwritten by each retry of the server query; onDestroy unsubscribes whichever subscription
     * it last holds.
     */
    private Subscription mServerTimeSubscription;

    /**
     * Always adds FLAG_ACTIVITY_NEW_TASK, so callers holding a non-activity context such as the
     * application context can use it.
     */
    public static void start(Context context) {
        Intent i = new Intent(context, TPDTabActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);
    }

    protected void doCreate() {

        PerformanceMonitor.monitorMemoryUsage("startup", 10000L);

        TLog.i(TAG, "onCreate");

        TLog.d(TAG, "onCreate updateUIOnCreate");

        // The counter only increments while it is at most 3, so it stops at 4. A stored 0 becomes
        // 1 on the first create, a stored 3 becomes 4, and a stored 4 stays 4.
        int new_slide_create_time = PrefUtil.getKeyInt("tmain_slide_create_time", 0);
        if (new_slide_create_time <= 3) {
            new_slide_create_time++;

            PrefUtil.setKey("tmain_slide_create_time", new_slide_create_time);
        }

        // After the increment, a stored 0 becomes 1 and passes this check. Any later count is 2 or
        // more, so the login event is recorded on the first create only.
        if (new_slide_create_time <= 1) {
            HashMap<String, Object> values = new HashMap<String, Object>();
            values.put("launch", 1);
            StatRecorder.recordCustomEvent("event_android_login", values);
        }

        TLog.d(TAG, "onCreate finish");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarUtil.changeStatusBarV2(this);
        NotchUtils.fitsNotchScreen(this);
        CustomLogUtil.keyEventLog(this, "onCreate");

        TLog.i("PerformanceMonitor", "TPDTabActivity.onCreate.begin");

        // Passes null rather than savedInstanceState, so no saved state reaches the base class's
        // restore logic; the container is filled afresh by the server check.
        super.onCreate(null);

        PerformanceMonitor.recordTimestamp("startup", System.currentTimeMillis());

        ProcessManager.getInst().onForegroundStartupStarted();

        StatRecorder.record("path_usage_sequence", "usage_id", "000");
        // The layout must be set before doCreate and the network check, because mRootView and
        // R.id.container both come from it.
        setContentView(R.layout.activity_main);
        mRootView = findViewById(R.id.activity_root);

        doCreate();

        // Record the first start time of the app
        if (PrefUtil.getKeyLong(FIRST_START_TIME, 0) == 0) {
            // Runs only while the stored first-start time is still the default 0. It also resets
            // the start counter to 0 and stores the launch date.
            PrefUtil.setKey(FIRST_START_TIME, System.currentTimeMillis());
            PrefUtil.setKey(START_TIMES, 0);
            PrefUtil.setKey("first_launch", true);
            PrefUtil.setKey("tp_app_start_date", DateAndTimeUtil.getDate(System.currentTimeMillis()));
        } else {
            // Every later launch overwrites the flag, so first_launch is true only during the
            // launch that stored FIRST_START_TIME.
            PrefUtil.setKey("first_launch", false);
        }

        initToCheckNetwork();

        TLog.i("PerformanceMonitor", "TPDTabActivity.onCreate.end");
    }

    private void initToCheckNetwork() {
        // The query runs on the network executor but delivers on the main thread, where the
        // fragment replacements in the callbacks must happen.
        mServerTimeSubscription = NetHandler.createService(BenefitService.class)
                .queryServerTime()
                .subscribeOn(BackgroundExecutor.network())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed request shows the same error page as a bad result code.
                        changeToErrorPage();
                    }

                    @Override
                    public void onNext(BaseResponse response) {
                        // Only a non-null response whose resultCode is exactly 2000 shows the game
                        // center; a null response or any other code falls through to the error
                        // page.
                        if (response != null && response.resultCode == 2000) {
                            if (mMainFragment == null) {
                                mMainFragment = new GameCenterFragment();
                            } else {
                                mMainFragment.refresh();
                            }
                            // Replacing the container on every success also removes an error page
                            // left by an earlier failed attempt.
                            FragmentUtil.replaceFragment(getSupportFragmentManager(), R.id.container, mMainFragment);
                        } else {

                            changeToErrorPage();
                        }
                    }
                });
    }

    /**
     * Builds a new error fragment on each failure. Its retry calls initToCheckNetwork again, which
     * reassigns mServerTimeSubscription.
     */
    public void changeToErrorPage() {
        ErrorPageFragment errorPageFragment = new ErrorPageFragment();
        errorPageFragment.setRetryListener(new ErrorPageFragment.ErrorPageListener() {
            @Override
            public void onRetryClick() {
                initToCheckNetwork();
            }

            @Override
            public boolean onSettingClick() {
                // Returns false for the settings click; what the fragment does with that value is
                // decided inside ErrorPageFragment.
                return false;
            }
        });
        FragmentUtil.replaceFragment(getSupportFragmentManager(), R.id.container, errorPageFragment);
    }

    @Override
    public void onBackPressed() {
        CustomLogUtil.keyEventLog(this, "onBackPressed");
        int type = 6;
        // When the benefit helper wants its dialog for this type, the press only shows the dialog
        // and returns, so the exit timer below is left untouched.
        boolean isShow = BenefitHelper.needShowDialog(type);
        if (isShow) {
            BenefitEntranceDialog.showBenefitEntranceDialog(this, type);
            return;
        }

        // Two-press exit. The first press, or a press more than 2000 ms after the stored one,
        // shows the toast and stamps the time. A press within 2000 ms clears the stamp and moves
        // the task to the back without finishing the activity. Presses at t=0 and t=1500 ms exit;
        // presses at t=0 and t=2500 ms only show the toast twice.
        if (mFirstBackTime == 0 || System.currentTimeMillis() - mFirstBackTime > 2000) {
            ToastUtil.showMessage(this, "再按一次退出应用", Toast.LENGTH_SHORT);
            mFirstBackTime = System.currentTimeMillis();
        } else {
            mFirstBackTime = 0;
            moveTaskToBack(true);
        }
    }

    /**
     * Builds an implicit intent from the given URI string, so whichever activity resolves that
     * data opens. The new-task flag is added only when the context is not an Activity.
     */
    public static void start(Context context, String action) {
        Intent intent = new Intent();
        intent.setData(Uri.parse(action));
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    protected void onNewIntent(Intent intent) {
        CustomLogUtil.keyEventLog(this, "onNewIntent");
        super.onNewIntent(intent);

        // Stores the newest intent so later getIntent calls return it rather than the one that
        // created the activity.
        setIntent(intent);

        TLog.i(TAG, "TPDTabActivity.onNewIntent this=" + this);
    }

    @Override
    protected void onRestart() {
        CustomLogUtil.keyEventLog(this, "onRestart");
        super.onRestart();
        TLog.i(TAG, "onRestart this=" + this);
    }

    @Override
    protected void onStart() {
        CustomLogUtil.keyEventLog(this, "onStart");
        super.onStart();
    }

    void doResume() {
        // Pairs with the active-out event recorded in onPause, both keyed by this class name.
        StatRecorder.recordActive("eden_path_active_in", "page_name", getClass().getName());
        StatRecorder.realTimeSend();
    }

    @Override
    protected void onResume() {
        CustomLogUtil.keyEventLog(this, "onResume");
        TLog.i("PerformanceMonitor", "TPDTabActivity.onResume.begin");
        super.onResume();

        doResume();

        // Stored in whole epoch seconds to match the subtraction in onPause.
        mStartSeconds = (int) (System.currentTimeMillis() / 1000);


        TLog.i("PerformanceMonitor", "TPDTabActivity.onResume.end");
    }

    @Override
    protected void onPause() {
        CustomLogUtil.keyEventLog(this, "onPause");
        super.onPause();

        StatRecorder.recordActive("eden_path_active_out", "page_name", getClass().getName());

        HashMap<String, Object> values = new HashMap<String, Object>();
        values.put("page_name", getClass().getName());
        // Seconds between the last onResume and this pause; a resume at 1000 s and a pause at 1045
        // s records 45.
        values.put("second", (int) (System.currentTimeMillis() / 1000) - mStartSeconds);

        // Uses the StatRecorder from the base stat package, named in full, not the one imported
        // above.
        com.daltedex.dialer.base.stat.StatRecorder.record("app_keep_page_active", values);

        EdenActive.activeOut(getClass().getName());
    }

    @Override
    protected void onStop() {
        CustomLogUtil.keyEventLog(this, "onStop");
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        CustomLogUtil.keyEventLog(this, "onDestroy");
        super.onDestroy();
        // Unsubscribing keeps a pending server query from delivering to this destroyed activity
        // and replacing fragments on it.
        mServerTimeSubscription.unsubscribe();
    }

    @Override
    public void finish() {
        CustomLogUtil.keyEventLog(this, "finish");
        super.finish();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (hasFocus && !hasEverShown) {
            hasEverShown = true;
            // The TService start waits 2000 ms after the first focus gain.
            UiThreadExecutor.execute(new StartTServiceRunnable(), 2 * 1000L);
        }

        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * Starts TService through AndroidOAdapter with the application context; any exception from
     * that call is caught and ignored.
     */
    class StartTServiceRunnable implements Runnable {

        @Override
        public void run() {
            try {
                AndroidOAdapter.startService(TPApplication.getAppContext(), new Intent(TPApplication.getAppContext(), TService.class));
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onLowMemory() {
        CustomLogUtil.keyEventLog(this, "onLowMemory");
        super.onLowMemory();

    }

    /**
     * Preference flag that gates doGuide; it is set before the first guide view is added.
     */
    private static final String KEY_HAS_SHOW_GUIDE = "key_home_page_has_show_guide";

    private View mGuideView1;
    private View mGuideView2;

    public void doGuide() {

        // check if guide should be show
        boolean hasShow = PrefUtil.getKeyBoolean(KEY_HAS_SHOW_GUIDE, false);
        if (hasShow) {

            return;
        }

        // Set before the guide is inflated, so leaving partway through still counts as shown.
        PrefUtil.setKey(KEY_HAS_SHOW_GUIDE, true);

        mGuideView1 = LayoutInflater.from(getContext()).inflate(R.layout.home_page_guide_step_1, null);
        mGuideView1.findViewById(R.id.button).setOnClickListener(v -> {

            StatRecorder.recordEvent("path_new_introduction", "next_step_click");
            mRootView.removeView(mGuideView1);
            doGuideStep2();
        });

        // A click listener that does nothing makes the overlay consume taps, so views beneath it
        // receive none.
        mGuideView1.setOnClickListener(v -> {

        });

        mRootView.addView(mGuideView1, RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);

        StatRecorder.recordEvent("path_new_introduction", "trophy_guide_show");

    }

    private void doGuideStep2() {
        // Top margin for step two: the dimen_150 base, plus prize_body's Y within its parent,
        // minus the extra-height dimen. Without prize_body it stays at the base value. A 300 px
        // base, Y of 500 and extra of 100 give 700 px.
        int top = DimentionUtil.getDimen(R.dimen.dimen_150);
        View prizeBody = mRootView.findViewById(R.id.prize_body);
        if (null != prizeBody) {
            top += (int) prizeBody.getY();
            top -= DimentionUtil.getDimen(R.dimen.home_guide_2_top_extra_height);

        }

        mGuideView2 = LayoutInflater.from(getContext()).inflate(R.layout.home_page_guide_step_2, null);

        View bg = mGuideView2.findViewById(R.id.top);
        // The params are cast to RelativeLayout params, changed, and set back on the view so the
        // new top margin takes effect.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) bg.getLayoutParams();
        params.topMargin = top;
        bg.setLayoutParams(params);

        mRootView.addView(mGuideView2, RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        StatRecorder.recordEvent("path_new_introduction", "game_guide_show");

        mGuideView2.findViewById(R.id.skip).setOnClickListener(v -> {

            StatRecorder.recordEvent("path_new_introduction", "skip_click");
            mRootView.removeView(mGuideView2);
        });

        mGuideView2.findViewById(R.id.button).setOnClickListener(v -> {

            StatRecorder.recordEvent("path_new_introduction", "start_button_click");
            // Stage counts default to 0 when unset; play starts at round 0, and the overlay is
            // removed afterwards.
            int curStage = PrefUtil.getKeyInt("key_cups_count", 0);
            int maxStage = PrefUtil.getKeyInt("key_cups_total_count", 0);
            int round = 0;
            IdiomHeroEntry.play(getContext(), curStage, maxStage, round);

            mRootView.removeView(mGuideView2);
        });

        // Consumes taps on the overlay, as for the first step.
        mGuideView2.setOnClickListener(v -> {

        });

    }

    /**
     * Returns the activity itself, so the inflaters and IdiomHeroEntry.play get a Context from
     * inside the lambdas.
     */
    private Context getContext() {

        return this;
    }
}
