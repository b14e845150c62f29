/*
 * Activity that shows the user's earned prizes. It requests the prize list on every resume and
 * swaps fragments in its containers between a loading state, an error state and the list. bindView
 * posts a task that shows a LoadingFragment after two seconds. Error handling always cancels that
 * task, and a non-debug success also cancels it. The first successful list creates a
 * PrizeRecycleFragment; later lists are rebound into it. Back and rule clicks reach
 * onClick_aroundBody0 through an AspectJ join point and closure. On destroy it posts a refresh on
 * the msg_stage_refresh_prize_list channel, drops the pending loading task and clears its RxBus
 * subscription.
 */
package com.daltedex.smartdialer.gamecenter.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.daltedex.dialer.base.ClickUtils;
import com.daltedex.dialer.base.account.AccountUtil;
import com.daltedex.dialer.base.activity.BaseAppCompatActivity;
import com.daltedex.dialer.base.baseutil.net.NetHandler;
import com.daltedex.dialer.base.baseutil.thread.BackgroundExecutor;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.dialer.base.ui.StatusBarUtil;
import com.daltedex.dialer.base.ui.ToastUtil;
import com.daltedex.module_idiomhero.benefit.BenefitConstant;
import com.daltedex.module_idiomhero.benefit.BenefitService;
import com.daltedex.module_idiomhero.crosswords.livedata.LiveEventBus;
import com.daltedex.module_idiomhero.crosswords.net.BaseResponse;
import com.daltedex.dialer.commercial.fragments.FragmentUtil;
import com.daltedex.smartdialer.TPApplication;
import com.daltedex.smartdialer.assist.BrowserActivity;
import com.daltedex.smartdialer.gamecenter.constant.GameCenterConstant;
import com.daltedex.smartdialer.gamecenter.fragment.ErrorFragment;
import com.daltedex.smartdialer.gamecenter.fragment.LoadingFragment;
import com.daltedex.smartdialer.gamecenter.fragment.PrizeRecycleFragment;
import com.daltedex.smartdialer.gamecenter.model.BenefitPropGot;
import com.daltedex.smartdialer.gamecenter.model.PrizeListWrapper;
import com.daltedex.smartdialer.model.net.PrizeInfo;
import com.daltedex.smartdialer.retrofit.service.GameCenterService;
import com.daltedex.smartdialer.tools.RxBus;
import com.daltedex.smartdialer.utils.DebugUtil;
import com.game.matrix_gamecenter.R;

import java.util.ArrayList;
import java.util.List;

import org.aspectj.runtime.reflect.Factory;
import org.aspectj.lang.JoinPoint;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

/**
 * 我的收益页面
 *
 * 原生页面
 */
public class BenefitCenterActivity extends BaseAppCompatActivity implements View.OnClickListener {

    /**
     * Static description of the onClick execution, filled once by ajc$preClinit from the static
     * initializer and shared by every click.
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;

    /**
     * Null until the first successful list arrives. changeToInfoPage creates it once and
     * afterwards only rebinds data into it.
     */
    private PrizeRecycleFragment mPrizeFragment;

    private CompositeSubscription mCompositeSubscription;

    /**
     * Hidden by changeToInfoPage as soon as a list is shown.
     */
    private View mLoadingContainer;

    /**
     * The most recent loading fragment, kept so the info and error pages can remove it with their
     * own transaction. It is not reset to null after removal.
     */
    private LoadingFragment mLoadingFragment;

    /**
     * A no-argument Handler binds to the looper of the thread that creates it, the main thread for
     * an activity, so the delayed loading switch runs on the UI thread.
     */
    private Handler mHandler = new Handler();

    /**
     * Posted with a delay from bindView. It is removed when a list or an error arrives or when the
     * activity is destroyed.
     */
    private Runnable mLoadingRunnable = new Runnable() {
        @Override
        public void run() {
            changeToLoadingPage();
        }
    };

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("BenefitCenterActivity.java", BenefitCenterActivity.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.daltedex.smartdialer.gamecenter.activity.BenefitCenterActivity", "android.view.View", "v", "", "void"), 126);
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, BenefitCenterActivity.class);
        // NEW_TASK lets callers pass a non-activity context, such as the fragment context used by
        // the prize listener, without the start being rejected.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.changeStatusBarV2(this);
        setContentView(R.layout.game_center_benefit_activity);
        // Must exist before the RxBus subscription below is added; onDestroy clears it and sets it
        // to null.
        mCompositeSubscription = new CompositeSubscription();
        bindView();
        mCompositeSubscription.add(RxBus.getIns().toObservable(BenefitPropGot.class).subscribe(new Action1<BenefitPropGot>() {
            @Override
            public void call(BenefitPropGot benefitPropGot) {
                // A BenefitPropGot re-fetches inside the prize fragment rather than through this
                // activity's fetchData, so it assumes a list has already been shown and
                // mPrizeFragment is set.
                mPrizeFragment.fetchData();
            }
        }));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on the first resume as well, so this is the initial load as well as every reload on
        // return.
        fetchData();
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    private void bindView() {
        // The back view's id comes from a library's R class, so the layout must declare that same
        // id for onClick_aroundBody0 to match it.
        findViewById(com.luck.picture.lib.R.id.back).setOnClickListener(this);
        findViewById(R.id.rule_btn).setOnClickListener(this);
        mLoadingContainer = findViewById(R.id.loading_container_frame);
        //如果两秒内还没有返回则展示loading
        mHandler.postDelayed(mLoadingRunnable, 2000);
    }

    /**
     * 切换至loading状态
     */
    private void changeToLoadingPage() {
        // A new LoadingFragment replaces whatever the loading container currently holds.
        mLoadingFragment = LoadingFragment.newInstance();
        FragmentUtil.replaceFragmentWithRemoveByLayoutId(getSupportFragmentManager(), R.id.loading_container_frame, mLoadingFragment);
    }

    /**
     * 切换至错误状态
     */
    private void changeToErrorPage() {
        // A pending loading switch would cover the error page with a spinner that never ends.
        mHandler.removeCallbacks(mLoadingRunnable);
        // Removes the loading fragment first, then puts a new ErrorFragment into the loading
        // container. commitAllowingStateLoss keeps the removal from throwing if the activity state
        // has already been saved.
        if (mLoadingFragment != null) {
            getSupportFragmentManager().beginTransaction().remove(mLoadingFragment).commitAllowingStateLoss();
        }
        ErrorFragment fragment = ErrorFragment.newInstance();
        FragmentUtil.replaceFragmentWithRemoveByLayoutId(getSupportFragmentManager(), R.id.loading_container_frame, fragment);
    }

    static final void onClick_aroundBody0(BenefitCenterActivity activity, View v, JoinPoint joinPoint) {
        // When ClickUtils.isFastClick() reports true, the click is dropped before any id is
        // checked.
        if (ClickUtils.isFastClick()) {
            return;
        }
        int id = v.getId();
        if (id == com.luck.picture.lib.R.id.back) {
            activity.finish();
            // finish() comes before the event is recorded; both run in the same call.
            StatRecorder.recordEvent("path_my_prize", "back_button_click");
        } else if (id == R.id.rule_btn) {
            StatRecorder.recordEvent("path_my_prize", "rule_click");
            // Started from the application context, which is not an activity context, so it needs
            // the NEW_TASK flag. setFlags replaces any other flags on the intent.
            Intent intent = new Intent(TPApplication.getAppContext(), BrowserActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("target_forward_url", GameCenterConstant.RULE_URL);
            TPApplication.getAppContext().startActivity(intent);
        }
    }

    @Override
    public void onClick(View v) {
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, v);
        com.cloud.autotrack.tracer.aspect.b aspect = com.cloud.autotrack.tracer.aspect.b.a();
        Object[] state = {this, v, joinPoint};
        // Same wrapping as the fragment's listeners: the state order this, v, joinPoint must match
        // what the closure casts back.
        aspect.a(new BenefitCenterActivity$AjcClosure1(state).linkClosureAndJoinPoint(69648));
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a PrizeExchangeActivity result marked RESULT_EXCHANGED reloads here. Because
        // onActivityResult runs before onResume, that return fetches twice.
        if (requestCode == PrizeExchangeActivity.REQUEST_CODE && resultCode == PrizeExchangeActivity.RESULT_EXCHANGED) {
            fetchData();
        }
    }

    /**
     * 拉取我的奖励列表
     */
    public void fetchData() {
        // In debug builds the request goes to BenefitService with AccountUtil's token and a
        // different BaseResponse type. The return after it keeps the regular request from also
        // being sent.
        if (DebugUtil.isdebug) {
            NetHandler.createService(BenefitService.class)
                    .queryPrizeList(AccountUtil.getAuthToken())
                    .subscribeOn(BackgroundExecutor.postui())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<BaseResponse<PrizeListWrapper>>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            changeToErrorPage();
                        }

                        @Override
                        public void onNext(BaseResponse<PrizeListWrapper> response) {
                            // Success needs resultCode 2000 with a non-null result and list.
                            // Anything else shows a toast and then the error page; for example,
                            // resultCode 500 gives the toast ending in 错误码:500.
                            if (response != null && response.resultCode == 2000 && response.result != null && response.result.list != null) {
                                // Each item is copied into a new PrizeInfo, and only these six
                                // fields are carried over.
                                List<PrizeInfo> prizeList = new ArrayList<>();
                                for (PrizeInfo info : response.result.list) {
                                    PrizeInfo prizeInfo = new PrizeInfo();
                                    prizeInfo.count = info.count;
                                    prizeInfo.imgUrl = info.imgUrl;
                                    prizeInfo.prizeId = info.prizeId;
                                    prizeInfo.status = info.status;
                                    prizeInfo.title = info.title;
                                    prizeInfo.totalCount = info.totalCount;
                                    prizeList.add(prizeInfo);
                                }
                                changeToInfoPage(prizeList);
                            } else {
                                if (response != null) {
                                    // %s formats the int resultCode through String.valueOf.
                                    bindError(String.format("服务器错误，请稍候重试，错误码:%s", response.resultCode));
                                } else {
                                    bindError("请求返回为空，请稍候重试");
                                }
                                changeToErrorPage();
                            }
                        }
                    });
            return;
        }
        // The regular path uses GameCenterService with the token from the retrofit NetHandler. The
        // request runs on BackgroundExecutor.postui() and its results are delivered on the main
        // thread.
        NetHandler.createService(GameCenterService.class)
                .queryPrizeList(com.daltedex.smartdialer.retrofit.NetHandler.getToken())
                .subscribeOn(BackgroundExecutor.postui())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<com.daltedex.smartdialer.retrofit.model.BaseResponse<PrizeListWrapper>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (BenefitConstant.MOCK) {
                            com.daltedex.smartdialer.retrofit.model.BaseResponse<PrizeListWrapper> baseResponse = new com.daltedex.smartdialer.retrofit.model.BaseResponse<>();
                            baseResponse.result = PrizeListWrapper.mock();
                            baseResponse.timestamp = String.valueOf(System.currentTimeMillis() / 1000);
                            changeToInfoPage(baseResponse.result.list);
                        }
                        changeToErrorPage();
                    }

                    @Override
                    public void onNext(com.daltedex.smartdialer.retrofit.model.BaseResponse<PrizeListWrapper> response) {
                        if (response != null && response.resultCode == 2000 && response.result != null && response.result.list != null) {
                            // With BenefitConstant.MOCK set, the server's list is replaced by
                            // PrizeListWrapper.mock() before it is shown.
                            if (BenefitConstant.MOCK) {
                                response.result = PrizeListWrapper.mock();
                            }
                            // Cancels the pending two-second loading switch so it cannot cover the
                            // list once it is displayed.
                            mHandler.removeCallbacks(mLoadingRunnable);
                            changeToInfoPage(response.result.list);
                        } else {
                            if (response != null) {
                                bindError(String.format("服务器错误，请稍候重试，错误码:%s", response.resultCode));
                            } else {
                                bindError("请求返回为空，请稍候重试");
                            }
                            // Shares the error path with the debug branch: a toast first, then
                            // changeToErrorPage, which also cancels the pending loading switch.
                            changeToErrorPage();
                        }
                    }
                });
    }

    /**
     * 切换至奖励列表展示页
     */
    private void changeToInfoPage(List<PrizeInfo> list) {
        // Removes the loading fragment if one was shown, then hides the loading container. On the
        // first call the list fragment is created with this list; on later calls, for example
        // after returning to the activity, the same fragment gets bindData.
        if (mLoadingFragment != null) {
            getSupportFragmentManager().beginTransaction().remove(mLoadingFragment).commitAllowingStateLoss();
        }
        mLoadingContainer.setVisibility(View.GONE);
        if (mPrizeFragment == null) {
            mPrizeFragment = PrizeRecycleFragment.newInstance(list);
            FragmentUtil.replaceFragmentWithRemoveByLayoutId(getSupportFragmentManager(), R.id.prize_container_frame, mPrizeFragment);
        } else {
            mPrizeFragment.bindData(list);
        }
    }

    /**
     * 以Toast提示错误信息
     */
    private void bindError(String msg) {
        // Shows the message as a centred toast, using the activity itself as context.
        ToastUtil.showMessageInCenter(getContext(), msg);
    }

    @Override
    protected void onDestroy() {
        // Posted before anything else is torn down. GameCenterFragment's observer turns this true
        // value into a prize list re-fetch.
        LiveEventBus.get().with("msg_stage_refresh_prize_list", Boolean.class).post(true);
        // 页面销毁后不再切换到loading
        mHandler.removeCallbacks(mLoadingRunnable);
        super.onDestroy();
        if (mCompositeSubscription != null) {
            // clear() unsubscribes the BenefitPropGot listener, and the null afterwards marks it
            // as released.
            mCompositeSubscription.clear();
            mCompositeSubscription = null;
        }
    }

    private Context getContext() {
        // Returns the activity itself, so bindError has a Context to pass to ToastUtil.
        return this;
    }
}
