/*
 * Shows a vertically scrolling, paged list of path items loaded from GameCenterService, and grows
 * it in both directions from the page the server returns first. onCreate requests page 0.
 * applyResult treats the first answer as the anchor, sets nextPage and prePage around it, and
 * fetches the page before it once. The scroll listener asks for nextPage at the bottom and prePage
 * near the top. The loading flag holds back new requests while one is pending, and endPage stops
 * requests past the last page. Subscriptions are collected so onDestroy can cancel them, and show
 * events and time on screen are recorded under path_glory_road.
 */
package com.game.matrix_gamecenter.honor;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.daltedex.dialer.base.ClickUtils;
import com.daltedex.dialer.base.account.AccountUtil;
import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.dialer.base.baseutil.net.NetHandler;
import com.daltedex.dialer.base.baseutil.thread.BackgroundExecutor;
import com.daltedex.dialer.base.baseutil.thread.UiThreadExecutor;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.dialer.base.ui.StatusBarUtil;
import com.daltedex.dialer.base.ui.ToastUtil;
import com.daltedex.module_idiomhero.alpha.sign.SignResultDialogFragment;
import com.daltedex.smartdialer.model.net.AwardChipsItem;
import com.daltedex.smartdialer.retrofit.model.BaseResponse;
import com.daltedex.smartdialer.retrofit.service.ChipsPathResult;
import com.daltedex.smartdialer.retrofit.service.GameCenterService;
import com.game.matrix_gamecenter.R;

import java.util.HashMap;
import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

public class HonorJourneyActivity extends FragmentActivity implements View.OnClickListener {

    private RecyclerView recyclerView;
    private ImageView maskView;
    private HonorJourneyAdapter adapter;
    private LinearLayoutManager layoutManager;
    private CompositeSubscription subscriptions;
    /**
     * prePage and nextPage are the next page numbers to load above and below the list. They start
     * at Integer.MAX_VALUE and 0 to mark that no page has arrived yet.
     */
    private int prePage;
    private int nextPage;
    /**
     * Page number of the last response accepted by handleResponse.
     */
    private int loadedPage;
    /**
     * Makes sure the automatic fetch of the page before the first one happens at most once.
     */
    private boolean prefetched = false;
    /**
     * Stays -1 until a response reports isEnd(). After that, fetchData refuses that page and every
     * higher one.
     */
    private int endPage = -1;

    /**
     * Set when a request starts and cleared in onCompleted or onError. While it is set, fetchData
     * returns at once.
     */
    private boolean loading = false;
    private long startTime;
    private String source;

    private View loadingView;

    /**
     * Static join point describing onClick(View), used by onClick to build a join point for each
     * click.
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;

    static {
        Factory factory = new Factory("HonorJourneyActivity.java", HonorJourneyActivity.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.game.matrix_gamecenter.honor.HonorJourneyActivity", "android.view.View", "v", "", "void"), 114);
    }

    /**
     * Launches the screen with the source as an extra; NEW_TASK lets a non-activity context start
     * it. A null context only shows a centered toast.
     */
    public static void start(Context context, String source) {
        if (context == null) {
            ToastUtil.showMessageInCenter(BaseUtil.getAppContext(), "开启荣耀之路异常，请稍候重试～");
            return;
        }

        Intent intent = new Intent(context, HonorJourneyActivity.class);
        intent.putExtra("extra_source", source);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        StatusBarUtil.changeStatusBarV2(this);
        setContentView(R.layout.honor_journey_activity);
        subscriptions = new CompositeSubscription();
        initViews();
        // Sentinels: nextPage 0 tells applyResult that the next answer is the first one, and
        // prePage MAX_VALUE keeps the scroll listener from asking for an earlier page yet.
        prePage = Integer.MAX_VALUE;
        nextPage = 0;
        fetchData(0);
        startTime = System.currentTimeMillis();
        source = getIntent().getStringExtra("extra_source");
        Map<String, Object> statParams = new HashMap<>();
        statParams.put("event", "show");
        statParams.put("source", source);
        StatRecorder.record("path_glory_road", statParams);
    }

    private void initViews() {

        findViewById(R.id.back).setOnClickListener(this);
        maskView = findViewById(R.id.mask);

        recyclerView = findViewById(R.id.recyclerview);
        layoutManager = new LinearLayoutManager(getActivityContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new HonorJourneyAdapter(this);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(scrollListener);
        loadingView = findViewById(R.id.loading);
    }

    @Override
    public void onClick(View v) {
        // Packs the activity, the view and the join point into the closure's state and passes the
        // closure on. handleBackClick takes the same three values.
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, v);
        Object[] state = {this, v, joinPoint};
        com.cloud.autotrack.tracer.aspect.b.a().a(new HonorJourneyClickClosure(state).linkClosureAndJoinPoint(69648));
    }

    /**
     * Ignores rapid repeat taps. The back button records an event and closes the screen; other ids
     * do nothing.
     */
    static void handleBackClick(HonorJourneyActivity activity, View v, JoinPoint joinPoint) {
        if (ClickUtils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.back:
                StatRecorder.recordEvent("path_glory_road", "back_button_click");
                activity.finish();
                break;
        }
    }

    /**
     * Requests one page unless a request is pending or the page is at or beyond endPage, which
     * instead shows the end-of-list toast. Results are delivered on the main thread, so the
     * callbacks touch views and fields directly.
     */
    private void fetchData(final int page) {
        if (loading) return;
        if (endPage >= 0 && page >= endPage) {
            ToastUtil.showMessageInCenter(getActivityContext(), "已经到底了～");
            return;
        }
        loading = true;

        Log.i("honor", String.format("fetchData page: %s, mPrePage: %s, mNextPage: %s", page, prePage, nextPage));

        final Subscription subscription = NetHandler.createService(GameCenterService.class)
                .getChipPath(getToken(), page).subscribeOn(BackgroundExecutor.postui())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResponse<ChipsPathResult>>() {
                    @Override
                    public void onCompleted() {
                        loading = false;
                        loadingView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // onCompleted is not delivered after an error, so release the loading state here
                        loading = false;
                        loadingView.setVisibility(View.GONE);
                        // In debug builds a failed request falls back to mock data, so the list
                        // still fills.
                        if (BaseUtil.isDebugMode()) {
                            applyResult(ChipsPathResult.mock());
                        } else {
                            showError("网络不佳");
                        }
                    }

                    @Override
                    public void onNext(BaseResponse<ChipsPathResult> response) {
                        handleResponse(response);
                    }

                    public void handleResponse(BaseResponse<ChipsPathResult> response) {
                        // Only resultCode 2000 with a valid result is applied, and parseData runs
                        // before applyResult reads it. A null response shows nothing; onCompleted
                        // then releases loading.
                        if (response != null && response.resultCode == 2000
                                && response.result != null && response.result.isValid()) {
                            HonorJourneyActivity.this.loadedPage = page;
                            response.result.parseData();
                            applyResult(response.result);
                        } else if (response != null) {
                            showError(String.format("网络不佳，错误码: %s", response.resultCode));
                        }
                    }
                });
        subscriptions.add(subscription);
    }

    /**
     * Places a page relative to the pages already shown. Example: the first answer is page 5, so
     * nextPage becomes 6, prePage becomes 4, and page 4 is fetched. When page 4 arrives it matches
     * prePage, is prepended, and prePage drops to 3. A page matching neither counter is only
     * checked for the end.
     */
    private void applyResult(final ChipsPathResult result) {
        int page = result.page;
        if (nextPage == 0) {
            // First page loaded: also fetch the page before it once
            nextPage = page + 1;
            prePage = page - 1;
            adapter.setData(result);
            if (prePage > 0 && !prefetched) {
                prefetched = true;
                // applyResult runs inside onNext, before onCompleted clears loading. Without this
                // reset, fetchData would return without sending the request.
                loading = false;
                fetchData(prePage);
            }
        } else if (page == nextPage) {
            adapter.appendData(result);
            nextPage++;
        } else if (page == prePage) {
            adapter.prependData(result);
            prePage--;
        }

        // Whatever page is flagged as the end becomes endPage, and fetchData stops at it.
        if (result.isEnd()) {
            endPage = page;
            ToastUtil.showMessageInCenter(getActivityContext(), "已经到底了～");
        }
    }

    private void showError(String msg) {
        final Context context = getActivityContext();
        if (null == context) {
            return;
        }

        ToastUtil.showMessageInCenter(getActivityContext(), msg);
    }

    /**
     * Sends a synthetic ACTION_CANCEL at (0,0) to the list, so any touch sequence it is tracking
     * ends.
     */
    public void cancelTouch() {
        long time = SystemClock.uptimeMillis();
        MotionEvent cancelEvent = MotionEvent.obtain(time, time, MotionEvent.ACTION_CANCEL, 0, 0, 0);
        recyclerView.dispatchTouchEvent(cancelEvent);
    }

    /**
     * Jumps to an adapter position, and the mask shows for any position past the first. Beyond
     * position 20 it clears loading first, so a pending request does not block the fetch of
     * nextPage.
     */
    public void scrollTo(int offset) {
        recyclerView.scrollToPosition(offset);
        if (offset > 0) {
            maskView.setVisibility(View.VISIBLE);
        } else {
            maskView.setVisibility(View.GONE);
        }

        if (offset > 20) {
            loading = false;
            fetchData(nextPage);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (adapter != null) {
            adapter.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (adapter != null) {
            adapter.onDestroy();
        }

        // Clearing unsubscribes pending requests, so their callbacks no longer reach this
        // activity.
        if (subscriptions != null) {
            subscriptions.clear();
            subscriptions = null;
        }

        // Time on screen in whole seconds; for example, 125400 ms is recorded as 125.
        StatRecorder.record("path_glory_road", "time",
                (System.currentTimeMillis() - startTime) / 1000);
    }

    private String getToken() {
        return AccountUtil.getAuthToken();
    }

    /**
     * Acts when scrolling settles: it loads more at either edge, toggles the mask and refreshes
     * the adapter.
     */
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                if (adapter.getItemCount() > 0) {
                    // Bottom means the last item is visible. The nextPage > 0 check waits until
                    // the first page has set the counters.
                    boolean bottom = layoutManager.findLastVisibleItemPosition()
                            >= adapter.getItemCount() - 1;
                    if (bottom && !loading && nextPage > 0) {
                        fetchData(nextPage);
                    }

                    // Top is reached when position 0 or 1 is the first visible one. prePage must
                    // be at least 1 and no longer the MAX_VALUE sentinel, so page 0 is never
                    // requested from here.
                    boolean top = layoutManager.findFirstVisibleItemPosition() <= 1;
                    if (top && !loading && 1 <= prePage && prePage < Integer.MAX_VALUE) {
                        fetchData(prePage);
                    }

                    // At rest, the mask is hidden only while position 0 is completely visible;
                    // otherwise it is shown.
                    if (layoutManager.findFirstCompletelyVisibleItemPosition() == 0) {
                        if (maskView.getVisibility() == View.VISIBLE) {
                            maskView.setVisibility(View.GONE);
                        }
                    } else {
                        if (maskView.getVisibility() == View.GONE) {
                            maskView.setVisibility(View.VISIBLE);
                        }
                    }

                    // Rebinds all rows 50 ms after scrolling stops.
                    UiThreadExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            adapter.notifyDataSetChanged();
                        }
                    }, 50);
                }
            } else {
                // The mask is shown while the list is being dragged or is settling.
                if (maskView.getVisibility() == View.GONE) {
                    maskView.setVisibility(View.VISIBLE);
                }
            }
        }

    };

    /**
     * Shows a SignResultDialogFragment with the item's image and title, then dismisses it after
     * 3000 ms. The state-loss variants let both steps run after the activity's state is saved, and
     * a failed dismiss is ignored.
     */
    public void showRewardDialog(AwardChipsItem item) {
        final SignResultDialogFragment dialog = SignResultDialogFragment.newInstance(item.winUrl, item.title, null);
        getSupportFragmentManager().beginTransaction().add(dialog, "reward_result").commitAllowingStateLoss();

        UiThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    dialog.dismissAllowingStateLoss();
                } catch (Exception ignored) {
                }
            }
        }, 3000);
    }

    public String getSource() {
        return source;
    }

    private Context getActivityContext() {
        return this;
    }

    

}
