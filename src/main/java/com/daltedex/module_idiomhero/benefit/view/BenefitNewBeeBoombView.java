/*
 * Shows up to four reward item views at fixed offsets inside a container, filled from the server's
 * available-award list, with a countdown of the remaining time. render builds the item views once,
 * giving them ids 0 to mBoomCount - 1, and subscribes to piece-change events on RxBus, so each
 * event runs refresh and then bind. bind hides the whole view on an empty or failed response, may
 * swap the result for a cached copy in SPUtil, and then doBind assigns items to slots and restarts
 * the countdown. Two subscription holders are kept apart: mCompositeSubscription for the bus
 * listener and requests, cleared in onDestroy, and mSubscription for the timer, cleared on detach.
 */
package com.daltedex.module_idiomhero.benefit.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Pair;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.baseutil.thread.BackgroundExecutor;
import com.daltedex.dialer.base.ui.ToastUtil;
import com.daltedex.dialer.commercial.adbase.util.SPUtil;
import com.daltedex.module_idiomhero.R;
import com.daltedex.module_idiomhero.benefit.model.BenefitNewBeeBoomb;
import com.daltedex.module_idiomhero.benefit.model.BenefitNewBeeBoombResult;
import com.daltedex.module_idiomhero.crosswords.livedata.PieceChangeEvent;
import com.daltedex.module_idiomhero.crosswords.net.ApiService;
import com.daltedex.module_idiomhero.crosswords.net.BaseResponse;
import com.daltedex.module_idiomhero.crosswords.utils.StringUtils;
import com.daltedex.module_idiomhero.utils.DensityUtil;
import com.daltedex.smartdialer.tools.RxBus;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

public class BenefitNewBeeBoombView extends FrameLayout {

    /**
     * Must not exceed the number of entries in the positions list in render (four), or
     * positions.get(i) throws IndexOutOfBoundsException while the view is built.
     */
    private int mBoomCount = 4;

    /**
     * Passed as the version argument of every availableAwardList request.
     */
    public static final String BOOM_VERSION = "v2";

    FrameLayout frameLayout;

    TextView tvTime;

    /**
     * Remaining seconds, set from result.remainingTime in doBind and decremented once per timer
     * tick.
     */
    private long mCountDownInSec;

    /**
     * Held apart from the composite so clearSubscription can stop just the countdown while the bus
     * listener and requests stay active.
     */
    private Subscription mSubscription;

    /**
     * Collects the RxBus listener and every bind request; nothing removes them until onDestroy.
     */
    private CompositeSubscription mCompositeSubscription = new CompositeSubscription();

    public BenefitNewBeeBoombView(Context context) {
        super(context);
        render(context);
    }

    public BenefitNewBeeBoombView(Context context, AttributeSet attrs) {
        super(context, attrs);
        render(context);
    }

    public BenefitNewBeeBoombView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        render(context);
    }

    private void render(Context context) {
        // Disabling clipping lets the item views draw beyond this view's bounds.
        setClipChildren(false);
        inflate(context, R.layout.layout_benefit_newbee_boomb_new, this);
        frameLayout = findViewById(R.id.viewContainer);
        tvTime = findViewById(R.id.tvTime);

        // Offsets are in dp and converted with dp2px: items sit 70 dp apart horizontally (30, 100,
        // 170, 240), all 6 dp from the top.
        List<Pair<Integer, Integer>> positions = new ArrayList<>();
        positions.add(new Pair<>(30, 6));
        positions.add(new Pair<>(100, 6));
        positions.add(new Pair<>(170, 6));
        positions.add(new Pair<>(240, 6));

        // item views use their index as id so they can be looked up later
        for (int i = 0; i < mBoomCount; i++) {
            BenefitNewBeeBoombItemView boomItemView = new BenefitNewBeeBoombItemView(getContext());
            // Ids 0 to mBoomCount - 1 are not resource ids, hence the ResourceType suppressions
            // wherever they are looked up.
            boomItemView.setId(i);
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.leftMargin = DensityUtil.dp2px(positions.get(i).first);
            params.topMargin = DensityUtil.dp2px(positions.get(i).second);
            frameLayout.addView(boomItemView, params);
        }

        // The listener starts at construction, so every instance reacts to piece changes from
        // creation until onDestroy.
        listenPieceChangeEvent();

    }

    /**
     * Forwards the clickable flag to each item view, found by its index id.
     */
    @SuppressLint("ResourceType")
    @Override
    public void setClickable(boolean clickable) {
        super.setClickable(clickable);
        for (int i = 0; i < mBoomCount; i++) {
            findViewById(i).setClickable(clickable);
        }
    }

    public void refresh() {
        bind();
    }

    /**
     * Events are delivered on the main thread and each one starts a new server request through
     * refresh; an error ends the Rx subscription, after which no more events arrive.
     */
    private void listenPieceChangeEvent() {
        Subscription subscription = RxBus.getIns().toObservable(PieceChangeEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<PieceChangeEvent>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(PieceChangeEvent pieceChangeEvent) {
                        TLog.i("boom_test", "receive piece change event");
                        BenefitNewBeeBoombView.this.refresh();
                    }
                });
        mCompositeSubscription.add(subscription);
    }

    /**
     * Requests the award list; the view is shown only when the result is present, not flagged
     * isRewardRealNone and has a non-empty list.
     */
    public void bind() {
        Subscription subscription = ApiService
                .getInstance()
                .availableAwardList(BOOM_VERSION, new ApiService.ObserverCallBack<BaseResponse<BenefitNewBeeBoombResult>>() {
                    @Override
                    public void onNext(BaseResponse<BenefitNewBeeBoombResult> response) {
                        if (response != null && response.result != null && !response.result.isRewardRealNone && response.result.list != null && response.result.list.size() > 0) {
                            BenefitNewBeeBoombView.this.setVisibility(VISIBLE);
                            // no awards left: keep showing the last cached task list
                            if (response.result.leftAwardTimes <= 0) {
                                // While no awards remain, the first such response is stored as
                                // JSON under "lastNewBeeTask" and later ones are replaced by that
                                // stored copy, so the shown tasks stay the same; e.g. A (0 left)
                                // is stored, B (0 left) shows A, C (2 left) clears the cache and
                                // shows C.
                                Gson gson = new Gson();
                                if (StringUtils.isEmptyOrNullStr(SPUtil.getString(getContext(), "lastNewBeeTask"))) {
                                    SPUtil.putString(getContext(), "lastNewBeeTask", gson.toJson(response.result));
                                } else {
                                    try {
                                        response.result = gson.fromJson(SPUtil.getString(getContext(), "lastNewBeeTask"), BenefitNewBeeBoombResult.class);
                                    } catch (Exception e) {
                                        // If the stored JSON cannot be parsed the cache is wiped
                                        // and the fresh response, left unassigned, is shown
                                        // instead.
                                        SPUtil.putString(getContext(), "lastNewBeeTask", "");
                                    }
                                }
                            } else {
                                // Clearing here means the next exhausted response takes a new
                                // snapshot.
                                SPUtil.putString(getContext(), "lastNewBeeTask", "");
                            }

                            doBind(response.result);
                        } else {
                            BenefitNewBeeBoombView.this.setVisibility(GONE);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        BenefitNewBeeBoombView.this.setVisibility(GONE);
                    }
                });
        // Each call adds another subscription; they accumulate in the composite until onDestroy
        // clears it.
        mCompositeSubscription.add(subscription);
    }

    @SuppressLint("ResourceType")
    private void doBind(BenefitNewBeeBoombResult result) {
        // A cached result can still have an empty list; the item views are then removed from the
        // container and no countdown starts.
        if (result == null || result.list == null || result.list.size() == 0) {
            frameLayout.removeAllViews();
            return;
        }
        mCountDownInSec = result.remainingTime;
        bindCountdown();
        List<BenefitNewBeeBoomb> list = result.list;
        // Hides every slot first so slots past the list size, or holding null items, stay hidden.
        for (int i = 0; i < mBoomCount; i++) {
            findViewById(i).setVisibility(GONE);
        }

        List<Integer> slots = new ArrayList<>();
        for (int i = 0; i < mBoomCount; i++) {
            slots.add(i);
        }
        // Slots are shuffled only while awards remain; with none left, items fill slots 0, 1, … in
        // order, which keeps the cached layout stable.
        if (result.leftAwardTimes > 0) {
            Collections.shuffle(slots);
        }
        // Extra items are dropped: a 6-item list shows 4; a 2-item list with slots shuffled to [3,
        // 0, 2, 1] puts item 0 in slot 3 and item 1 in slot 0.
        int count = Math.min(list.size(), mBoomCount);
        List<Integer> subList = slots.subList(0, count);
        for (int i = 0; i < count; i++) {
            BenefitNewBeeBoomb item = list.get(i);
            // Each item view gets this view and its item, plus whether pieces can still be
            // collected (leftAwardTimes > 0).
            if (item != null) {
                ((BenefitNewBeeBoombItemView) findViewById(subList.get(i))).bind(this, item);
                ((BenefitNewBeeBoombItemView) findViewById(subList.get(i))).setCanGetPieces(this, result.leftAwardTimes > 0);
            }
        }
    }

    /**
     * Only the countdown stops on detach; the bus listener and requests live on until onDestroy.
     */
    @Override
    protected void onDetachedFromWindow() {
        clearSubscription();
        super.onDetachedFromWindow();
    }

    /**
     * Safe to call repeatedly: the field is nulled after unsubscribing, so a second call does
     * nothing.
     */
    public void clearSubscription() {
        if (mSubscription != null) {
            if (!mSubscription.isUnsubscribed()) {
                mSubscription.unsubscribe();
            }
            mSubscription = null;
        }
    }

    private void bindCountdown() {
        // Stopping the previous timer first keeps repeated binds from running two timers that
        // would decrement twice per second.
        clearSubscription();
        // The initial delay of 0 makes the first tick fire immediately, so the label is filled
        // without waiting a second.
        mSubscription = Observable.interval(0, 1, TimeUnit.SECONDS, BackgroundExecutor.intervalFg())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Long>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(Long tick) {
                        // Once the counter reaches zero, the end message is shown, the view hidden
                        // and the timer stopped.
                        if (mCountDownInSec <= 0) {
                            ToastUtil.showMessageInCenter(getContext(), "新人爆款任务已结束");
                            BenefitNewBeeBoombView.this.setVisibility(GONE);
                            clearSubscription();
                            return;
                        }
                        // Decrementing before display means remainingTime 3661 first shows 3660 s:
                        // hour 1, min 1, second 0, i.e. "01:01:00".
                        mCountDownInSec--;
                        long hour = mCountDownInSec / 3600;
                        // Above 24 hours, days are shown as hour / 24 + 1: 90000 s gives hour 25
                        // and "2 days"; 86400 s gives hour 24 and falls through to "24:00:00".
                        if (hour > 24) {
                            tvTime.setText(String.format("剩余%d天", (int) (hour / 24) + 1));
                        } else {
                            // Each field is zero-padded to two digits when below 10.
                            String hourShow = String.format("%s%s", hour < 10 ? "0" : "", hour);
                            long min = (mCountDownInSec - hour * 3600) / 60;
                            String minShow = String.format("%s%s", min < 10 ? "0" : "", min);
                            long second = mCountDownInSec - hour * 3600 - min * 60;
                            String secondShow = String.format("%s%s", second < 10 ? "0" : "", second);
                            String end = String.format("%s:%s:%s", hourShow, minShow, secondShow);
                            tvTime.setText(end);
                        }

                    }
                });
    }

    /**
     * Clears the bus listener and the requests; the countdown is stopped separately through
     * clearSubscription.
     */
    public void onDestroy() {
        if (mCompositeSubscription != null) {
            mCompositeSubscription.clear();
        }
    }

}
