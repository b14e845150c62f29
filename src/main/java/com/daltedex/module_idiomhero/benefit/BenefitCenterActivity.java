/*
 * Runs the benefit center screen. It shows a loading fragment, requests the prize list, and on
 * success swaps in the prize, sign-in, time-limited and task sections; on failure it shows an
 * error fragment. A repeating timer refreshes an icon ad every five minutes, but only while the
 * activity is alive and resumed. Each resume also fetches the ad and reloads the data. Clicks pass
 * through a tracer closure into the static onClickBody. onDestroy releases the subscription,
 * timer, task and ad helper, after which fetchData does nothing.
 */
package com.daltedex.module_idiomhero.benefit;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.daltedex.dialer.base.ClickUtils;
import com.daltedex.dialer.base.account.AccountUtil;
import com.daltedex.dialer.base.activity.BaseAppCompatActivity;
import com.daltedex.dialer.base.baseutil.net.NetHandler;
import com.daltedex.dialer.base.baseutil.thread.BackgroundExecutor;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.dialer.base.ui.ToastUtil;
import com.daltedex.module_idiomhero.R;
import com.daltedex.module_idiomhero.benefit.fragment.ErrorFragment;
import com.daltedex.module_idiomhero.benefit.fragment.LoadingFragment;
import com.daltedex.module_idiomhero.benefit.fragment.PrizeFragment;
import com.daltedex.module_idiomhero.benefit.fragment.SigninFragmentNew;
import com.daltedex.module_idiomhero.benefit.fragment.SingleTimeLimitFragment;
import com.daltedex.module_idiomhero.benefit.fragment.TaskFragmentB;
import com.daltedex.module_idiomhero.benefit.newtimelimit.NewTimeLimitManager;
import com.daltedex.module_idiomhero.commercial.AdConstants;
import com.daltedex.module_idiomhero.commercial.InfoFlowAdHelper;
import com.daltedex.module_idiomhero.common.IdiomHeroEntry;
import com.daltedex.module_idiomhero.crosswords.net.BaseResponse;
import com.daltedex.dialer.commercial.fragments.FragmentUtil;
import com.daltedex.module_idiomhero.utils.ContextUtil;
import com.daltedex.module_idiomhero.utils.FeedbackUtil;
import com.daltedex.module_idiomhero.utils.IntentUtils;
import com.daltedex.dialer.base.ui.StatusBarUtil;
import com.daltedex.smartdialer.gamecenter.model.PrizeListWrapper;
import com.daltedex.smartdialer.model.net.PrizeInfo;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.aspectj.runtime.reflect.Factory;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

public class BenefitCenterActivity extends BaseAppCompatActivity implements View.OnClickListener {

    /**
     * These child fragments are created on the first successful load and are refreshed in place on
     * later loads.
     */
    private SigninFragmentNew mSigninFragmentNew;
    private SingleTimeLimitFragment mSingleTimeLimitFragment;
    private PrizeFragment mPrizeFragment;
    private TaskFragmentB mTaskFragmentB;
    private LoadingFragment mLoadingFragment;
    /**
     * Set to null in onDestroy. fetchData treats null as the signal to stop starting requests.
     */
    private CompositeSubscription mCompositeSubscription;

    private View mLoadingContainer;
    /**
     * True only between onResume and onPause. The timer task reads it to skip ad fetches while the
     * screen is in the background.
     */
    private boolean isVisible;

    //广告
    InfoFlowAdHelper mIconAdHelper;
    RelativeLayout mIconAdContainer;
    ImageView mIconAdImage;
    /**
     * Becomes true only once the timer has been scheduled, which gates the extra ad fetch in
     * onResume.
     */
    private boolean readyToFetchIconAd = false;
    /**
     * Timer runs IconAdTask on its own background thread. The task therefore posts to iconHandler
     * to reach the main thread.
     */
    private Timer adTimer = new Timer();
    private IconAdTask adTask = new IconAdTask();
    /**
     * The no-argument Handler binds to the looper of the thread that constructs the activity,
     * which is the main thread, so posted runnables run on the UI thread.
     */
    private Handler iconHandler = new Handler();

    public static void start(Context context) {
        Intent intent = new Intent(context, BenefitCenterActivity.class);
        // NEW_TASK lets callers start this screen from a non-activity context such as an
        // application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setTranslucentStatus(this);
        setContentView(R.layout.benefit_center_activity);
        mCompositeSubscription = new CompositeSubscription();
        bindView();
        initIconAD();
        PrefUtil.setKey("key_has_enter_benefit", true);
        StatRecorder.recordEvent("path_benefit_center", "benefit_center_page_show");
    }

    private void initIconAD() {
        mIconAdHelper = new InfoFlowAdHelper(getContext(), AdConstants.AD_BENEFIT_NAGA_ICON_TU);
        mIconAdHelper.setCallback(new IconAdCallback(this));
        if(adTimer != null) {
            readyToFetchIconAd = true;
            // With delay 0 and period 60 * 5 * 1000 = 300000 ms, the task runs at once and then
            // every five minutes. A TimerTask can be scheduled only once, so this must not run a
            // second time for the same adTask.
            adTimer.schedule(adTask, 0, 60 * 5 * 1000);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        isVisible = true;
        // Fetches on every return to the foreground, in addition to the periodic timer fetches.
        if(readyToFetchIconAd && mIconAdHelper != null) {
            mIconAdHelper.fetchAd();
        }
        // Reloads the prize data on every resume, so changes made on other screens appear when the
        // user comes back.
        fetchData();
    }

    @Override
    protected void onPause() {
        super.onPause();
        isVisible = false;
    }

    private void bindView() {
        mIconAdContainer = findViewById(R.id.icon_ad_container);
        mIconAdImage = findViewById(R.id.icon_image);
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.rule_btn).setOnClickListener(this);
        findViewById(R.id.feedback_btn).setOnClickListener(this);
        mLoadingContainer = findViewById(R.id.loading_container_frame);
        // The loading page is installed while binding, so something is visible before the first
        // response arrives.
        changeToLoadingPage();
    }

    private void changeToLoadingPage() {
        mLoadingFragment = LoadingFragment.newInstance();
        FragmentUtil.replaceFragmentWithRemoveByLayoutId(getSupportFragmentManager(), R.id.loading_container_frame, mLoadingFragment);
    }

    private void changeToErrorPage() {
        // Allowing state loss lets this run from a network callback that may arrive after the
        // activity state is saved, without an IllegalStateException.
        if (mLoadingFragment != null) {
            getSupportFragmentManager().beginTransaction().remove(mLoadingFragment).commitAllowingStateLoss();
        }

        ErrorFragment errorFragment = ErrorFragment.newInstance();
        FragmentUtil.replaceFragmentWithRemoveByLayoutId(getSupportFragmentManager(), R.id.loading_container_frame, errorFragment);
    }

    // Closure that runs the original click body when the tracer aspect proceeds
    private static class OnClickClosure extends AroundClosure {
        OnClickClosure(Object[] state) {
            super(state);
        }

        @Override
        public Object run(Object[] args) {
            Object[] closureState = this.state;
            onClickBody((BenefitCenterActivity) closureState[0], (View) closureState[1], (JoinPoint) closureState[2]);
            return null;
        }
    }

    /**
     * Static, so the closure can call it with the activity passed explicitly. Rapid repeat clicks
     * are dropped by the fast-click guard, and ids other than the three buttons are ignored.
     */
    static final void onClickBody(BenefitCenterActivity activity, View view, JoinPoint joinPoint) {
        if (ClickUtils.isFastClick()) {
            return;
        }
        int id = view.getId();
        if (id == R.id.back) {
            // finish is overridden below, so this also navigates home before closing.
            activity.finish();
        } else if (id == R.id.rule_btn) {
            StatRecorder.recordEvent("path_benefit_center", "benefit_center_rule_btn_click");
            IdiomHeroEntry.launchWebActivity(BenefitConstant.RULE_URL);
        } else if (id == R.id.feedback_btn) {
            FeedbackUtil.sendEmail(activity.getContext());
        }
    }

    @Override
    public void onClick(View view) {
        // The click is routed through the autotrack tracer aspect, which then runs onClickBody
        JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, view);
        com.cloud.autotrack.tracer.aspect.b tracer = com.cloud.autotrack.tracer.aspect.b.a();
        OnClickClosure onClickClosure = new OnClickClosure(new Object[]{this, view, joinPoint});
        tracer.a(onClickClosure.linkClosureAndJoinPoint(69648));
    }

    /**
     * Filled once by the static initializer below, before any click can reach onClick.
     */
    private static JoinPoint.StaticPart onClickStaticPart = null;

    private static void initStaticParts() {
        Factory eventFactory = new Factory("BenefitCenterActivity.java", BenefitCenterActivity.class);
        onClickStaticPart = eventFactory.makeSJP("method-execution", eventFactory.makeMethodSig("1", "onClick", "com.daltedex.module_idiomhero.benefit.BenefitCenterActivity", "android.view.View", "v", "", "void"), 192);
    }

    static {
        initStaticParts();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads only when the exchange screen reports a completed exchange. Other results leave
        // the shown data as it is.
        if (requestCode == BenefitExchangeActivity.REQUEST_CODE && resultCode == BenefitExchangeActivity.RESULT_EXCHANGED) {
            fetchData();
        }
    }

    /**
     * The request runs off the main thread, and results arrive on the main thread. Success needs
     * resultCode 2000 plus a non-null result and list. Anything else shows a toast with the code,
     * or an empty-response toast, and then the error page. A request still pending at destroy is
     * cancelled, and none starts after it.
     */
    public void fetchData() {
        if (mCompositeSubscription == null) {
            return;
        }
        // Each request is added to the composite so that onDestroy can cancel it through clear.
        mCompositeSubscription.add(NetHandler.createService(BenefitService.class).queryPrizeList(
                AccountUtil.getAuthToken())
                .subscribeOn(BackgroundExecutor.postui())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResponse<PrizeListWrapper>>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (BenefitConstant.MOCK) {
                            BaseResponse<PrizeListWrapper> response = new BaseResponse<>();
                            response.result = PrizeListWrapper.mock();
                            response.timestamp = (int) (System.currentTimeMillis() / 1000);
                            NewTimeLimitManager.getInst().updateCurrentTime(response.timestamp);
                            changeToInfoPage(response.result.list, response.result.levelRewardList);
                        }
                        changeToErrorPage();
                    }

                    @Override
                    public void onNext(BaseResponse<PrizeListWrapper> response) {
                        // All four checks must pass. For example, resultCode 2000 with a null list
                        // still goes to the error branch.
                        if (response != null
                                && response.resultCode == 2000
                                && response.result != null
                                && response.result.list != null) {
                            if (BenefitConstant.MOCK) {
                                response.result = PrizeListWrapper.mock();
                            }
                            // The server timestamp is handed to the time-limit manager before the
                            // sections are built, so the countdown below is based on server time.
                            NewTimeLimitManager.getInst().updateCurrentTime(response.timestamp);
                            changeToInfoPage(response.result.list, response.result.levelRewardList);
                        } else {
                            if (response != null) {
                                // The code is formatted into the message, so a response with
                                // resultCode 5001 shows a toast ending in 5001.
                                bindError(String.format("服务器错误，请稍候重试，错误码:%s", response.resultCode));
                            } else {
                                bindError("请求返回为空，请稍候重试");
                            }
                            changeToErrorPage();
                        }
                    }
                }));
    }

    /**
     * On the first call, each section fragment is created and placed in its container. On later
     * calls, the existing instances only refresh, so a reload never stacks duplicate fragments.
     */
    private void changeToInfoPage(List<PrizeInfo> prizeList, List<Integer> levelRewardList) {
        if (mLoadingFragment != null) {
            getSupportFragmentManager().beginTransaction().remove(mLoadingFragment).commitAllowingStateLoss();
        }
        // Hides the loading frame, which is the same frame that changeToErrorPage fills.
        mLoadingContainer.setVisibility(View.GONE);
        if(mPrizeFragment == null) {
            mPrizeFragment = PrizeFragment.newInstance(prizeList);
            FragmentUtil.replaceFragmentWithRemoveByLayoutId(getSupportFragmentManager(), R.id.prize_container_frame, mPrizeFragment);
        }else{
            mPrizeFragment.refresh(prizeList);
        }

        if (mSigninFragmentNew == null) {
            mSigninFragmentNew = SigninFragmentNew.newInstance();
            FragmentUtil.replaceFragmentWithRemoveByLayoutId(getSupportFragmentManager(), R.id.signin_container_frame, mSigninFragmentNew);
        }else{
            mSigninFragmentNew.refresh();
        }

        // The time-limited section is added or refreshed only while the countdown is still
        // running.
        if (!NewTimeLimitManager.getInst().isTimeOver()) {
            if (mSingleTimeLimitFragment == null) {
                mSingleTimeLimitFragment = SingleTimeLimitFragment.newInstance(NewTimeLimitManager.getInst().getTimeCountDownInSec());
                FragmentUtil.replaceFragmentWithRemoveByLayoutId(getSupportFragmentManager(), R.id.new_time_limit_container_frame, mSingleTimeLimitFragment);
            } else {
                mSingleTimeLimitFragment.refresh();
            }

        } else {
            // The flag is written before the toast is shown, so the end-of-offer toast appears
            // once per install, not once per load.
            if (!PrefUtil.getKeyBoolean(BenefitConstant.KEY_NEW_TIME_LIMIT_OVER_TOAST_SHOW, false)) {
                PrefUtil.setKey(BenefitConstant.KEY_NEW_TIME_LIMIT_OVER_TOAST_SHOW, true);
                ToastUtil.showMessageInCenter(getContext(), "新人福利已结束，可进入福利页面查看您的奖励");
            }
        }

        if (mTaskFragmentB == null) {
            mTaskFragmentB = TaskFragmentB.newInstance();
            FragmentUtil.replaceFragmentWithRemoveByLayoutId(getSupportFragmentManager(), R.id.task_container_frame, mTaskFragmentB);
        }else{
            mTaskFragmentB.refresh();
        }
    }

    private void bindError(String error) {
        ToastUtil.showMessageInCenter(getContext(), error);
    }


    /**
     * clear cancels any pending request. Nulling the composite makes later fetchData calls return
     * at once. Cancelling the timer and task stops future runs, and a runnable that was already
     * posted still checks that the activity is alive and that the helper is not null.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mCompositeSubscription != null) {
            mCompositeSubscription.clear();
            mCompositeSubscription = null;
        }
        if(adTimer != null){
            adTimer.cancel();
            adTimer = null;
        }
        if(adTask != null){
            adTask.cancel();
            adTask = null;
        }
        if(mIconAdHelper != null){
            mIconAdHelper.onDestroy();
            mIconAdHelper = null;
        }
    }

    @Override
    public void finish() {
        // Every finish path, including the back button, first navigates to home and then closes
        // this screen.
        IntentUtils.goToHome(this ,true ,true);
        super.finish();
    }

    private Context getContext() {
        return this;
    }

    /**
     * run executes on the Timer thread, so the fetch is posted to the main-thread handler. The
     * runnable skips the fetch when the activity is dead, paused, or its helper was released in
     * onDestroy.
     */
    private class IconAdTask extends TimerTask {
        @Override
        public void run() {
            iconHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (ContextUtil.activityIsAlive(BenefitCenterActivity.this)
                            && isVisible && mIconAdHelper != null) {
                        mIconAdHelper.fetchAd();
                    }
                }
            });
        }
    }

}
