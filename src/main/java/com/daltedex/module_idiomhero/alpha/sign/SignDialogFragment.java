/*
 * Shows a seven-day sign-in dialog: it loads the sign-in table from the network, draws one cell
 * per day and lets the user claim today's reward. onViewCreated builds the seven day holders and
 * calls fetchData, which passes the parsed result, or null on any failure, to bindData; bindData
 * fills the cells and bottom button or closes the dialog. The bottom button calls gotoSign, which
 * requests the reward, shows a short-lived result dialog and calls fetchData again to redraw the
 * table. All requests share one CompositeSubscription that is cleared when the view is destroyed.
 */
package com.daltedex.module_idiomhero.alpha.sign;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.ClickUtils;
import com.daltedex.dialer.base.account.AccountUtil;
import com.daltedex.dialer.base.baseutil.net.NetHandler;
import com.daltedex.dialer.base.baseutil.thread.BackgroundExecutor;
import com.daltedex.dialer.base.baseutil.thread.UiThreadExecutor;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.dialer.base.ui.BaseDialogFragment;
import com.daltedex.dialer.base.ui.ToastUtil;
import com.daltedex.module_idiomhero.R;
import com.daltedex.module_idiomhero.benefit.BenefitConstant;
import com.daltedex.module_idiomhero.common.DialogOnClickListener;
import com.daltedex.module_idiomhero.crosswords.livedata.LiveEventBus;
import com.daltedex.module_idiomhero.crosswords.net.ApiService;
import com.daltedex.module_idiomhero.crosswords.net.BaseResponse;
import com.daltedex.module_idiomhero.crosswords.net.SignService;
import com.daltedex.smartdialer.model.net.AwardChipsInfo;
import com.daltedex.smartdialer.model.net.AwardChipsItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

public class SignDialogFragment extends BaseDialogFragment implements View.OnClickListener {
    private static final String TAG = "sign";

    /**
     * Preference key whose int value is sent as the power value with the reward stat; 0 when
     * unset.
     */
    public static final String KEY_CUPS_COUNT = "key_cups_count";
    /**
     * Number of day cells; bindData reads this many entries by position, so the server list must
     * hold at least seven entries.
     */
    private final static int COUNT = 7;
    /**
     * Set when the view is created; onDismiss subtracts it to log how long the dialog stayed open.
     */
    private long mEnterTime;
    private ImageView mBottomIv;
    private TextView mBottomTv;
    private SignListResult mSignListResult;
    /**
     * Whether today's entry is finished; it switches the bottom button between claim and
     * come-back-tomorrow, and gotoSign sets it to true before the refreshed table arrives.
     */
    private boolean mHasSignToday = false;
    private DialogOnClickListener mListener;

    private List<SignItemViewHolder> mViewHolders;
    private List<FrameLayout> mItemViews;

    private CompositeSubscription mCompositeSubscription;
    /**
     * Day number of the entry flagged as current; keeps its previous value, initially 0, when no
     * entry is flagged.
     */
    private int mCurDay;

    /**
     * The listener is kept only in a field and may be null; each use checks for that.
     */
    public static SignDialogFragment newInstance(DialogOnClickListener listener) {
        SignDialogFragment fragment = new SignDialogFragment();
        fragment.mListener = listener;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        hideTitle();//无标题
        setCancelable(false);//触摸外部和返回键都无效果
        View view = inflater.inflate(R.layout.dlg_signin, null);
        // Created here, before onViewCreated calls fetchData and adds to it, and cleared in
        // onDestroyView.
        mCompositeSubscription = new CompositeSubscription();
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        Window window = getDialog().getWindow();
        super.onActivityCreated(savedInstanceState);
        // Called after super, once the dialog window holds its content, making the dialog full
        // width and as tall as its content.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (null != mCompositeSubscription) {
            // Clearing unsubscribes pending requests so their callbacks no longer reach views that
            // are gone; the composite stays usable for later adds.
            mCompositeSubscription.clear();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.close).setOnClickListener(this);
        view.findViewById(R.id.bottom).setOnClickListener(this);

        mBottomIv = view.findViewById(R.id.bottom);
        mBottomTv = view.findViewById(R.id.bottom_tv);


        View rootView = view.findViewById(R.id.dlg_container);

        mItemViews = new ArrayList<>();
        mViewHolders = new ArrayList<>();

        FrameLayout day1 = rootView.findViewById(R.id.day1);
        FrameLayout day2 = rootView.findViewById(R.id.day2);
        FrameLayout day3 = rootView.findViewById(R.id.day3);
        FrameLayout day4 = rootView.findViewById(R.id.day4);
        FrameLayout day5 = rootView.findViewById(R.id.day5);
        FrameLayout day6 = rootView.findViewById(R.id.day6);
        FrameLayout day7 = rootView.findViewById(R.id.day7);

        // Holder i is later bound to list entry i, so the day views must be added in order, day1
        // to day7.
        mItemViews.add(day1);
        mItemViews.add(day2);
        mItemViews.add(day3);
        mItemViews.add(day4);
        mItemViews.add(day5);
        mItemViews.add(day6);
        mItemViews.add(day7);

        for (int i = 0; i < COUNT; i++) {
            // The index passed as the holder's day is zero-based, so day1 gets 0.
            SignItemViewHolder holder = new SignItemViewHolder(getContext(), mItemViews.get(i), i);
            mViewHolders.add(holder);
        }


        // Fetching starts only after all holders exist, because bindData writes into them.
        fetchData();

        StatRecorder.recordEvent("path_benefit_signin", "signin_dialog_show");

        mEnterTime = System.currentTimeMillis();
    }

    private void fetchData() {
        // Results are delivered on the main thread, so bindData can touch views directly.
        Subscription subscription = NetHandler.createService(SignService.class)
                .getSignList(getToken(), 1)
                .subscribeOn(BackgroundExecutor.postui())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResponse<SignListResult>>() {
                               @Override
                               public void onCompleted() {

                               }

                               @Override
                               public void onError(Throwable e) {
                                   TLog.e(TAG, "SignDialogFragment fetchData onError: %s", e.getMessage());
                                   bindData(null);
                               }

                               @Override
                               public void onNext(BaseResponse<SignListResult> baseResponse) {
                                   // Anything other than a non-null response with result code 2000
                                   // and a non-null result is handled like a network error:
                                   // bindData(null) shows a toast and closes the dialog.
                                   if (baseResponse == null || baseResponse.resultCode != 2000 ||
                                           baseResponse.result == null) {
                                       bindData(null);
                                       return;
                                   }
                                   bindData(baseResponse.result);

                                   // Saved only on success; the server timestamp is taken as
                                   // seconds and stored in milliseconds, e.g. 1,600,000,000
                                   // becomes 1,600,000,000,000.
                                   PrefUtil.setKey(BenefitConstant.KEY_LAST_SHOW_SIGN_DIALOG_TIME, baseResponse.timestamp * 1000L);
                               }
                           }
                );

        mCompositeSubscription.add(subscription);
    }

    private void bindData(SignListResult result) {
        // With the MOCK flag on, every result, including null from a failure, is replaced by the
        // fixed mock table.
        if (BenefitConstant.MOCK) {
            result = SignListResult.mock();
        }

        // Without data there is nothing to show, so the dialog toasts and closes;
        // dismissAllowingStateLoss also works after state has been saved.
        if (null == result) {
            ToastUtil.showMessageInCenter(getContext(), "获取签到信息失败，请稍候重试～");
            dismissAllowingStateLoss();
            return;
        }

        mSignListResult = result;
        // initCurrentDay must run first, because the loop below reads the isCurrentDay flags it
        // sets.
        mSignListResult.initCurrentDay();
        mHasSignToday = result.hasSignToday();
        for (int i = 0; i < COUNT; i++) {
            if (mSignListResult.signInfoList.get(i).isCurrentDay) {
                this.mCurDay = mSignListResult.signInfoList.get(i).day;
            }
            // Each holder gets the entry at the same position, not the entry with a matching day
            // number.
            mViewHolders.get(i).bindData(mSignListResult.signInfoList.get(i));
        }
        mBottomIv.setImageResource(mHasSignToday ? R.drawable.sign_bottom_tomorrow : R.drawable.sign_bottom);
        mBottomTv.setText(mHasSignToday ? R.string.alpha_sign_bottom_tomorrow : R.string.alpha_sign_bottom);
    }

    @Override
    public void onClick(View v) {
        // Repeated taps in quick succession are ignored.
        if (ClickUtils.isFastClick()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.close) {

            StatRecorder.recordEvent("path_benefit_signin", "sign_dialog_close_click");

            // Closing also leads to onDismiss, so a listener receives both onCloseClick and
            // onDismiss.
            dismissAllowingStateLoss();
            if (mListener != null) {
                mListener.onCloseClick();
            }
        } else if (id == R.id.bottom) {
            // Until bindData has stored a result, the button only shows a loading toast.
            if (mSignListResult == null) {
                ToastUtil.showMessageInCenter(getContext(), "正在加载数据，请稍候～");
                return;
            }
            // Once today is signed, the button only records a stat.
            if (mHasSignToday) {
                StatRecorder.recordEvent("path_benefit_signin", "sign_dialog_button_tomorrow");
            } else {
                StatRecorder.recordEvent("path_benefit_signin", "sign_dialog_button_click");
                gotoSign();
            }
        }
    }

    private void gotoSign() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("type", "signin");
        // Added to the shared composite so the request is dropped if the view is destroyed first.
        mCompositeSubscription.add(ApiService.getInstance().rewardLottery(params, new ApiService.ObserverCallBack<BaseResponse<AwardChipsInfo>>() {
            @Override
            public void onNext(BaseResponse<AwardChipsInfo> response) {
                // An invalid response is ignored without a message; only onError shows a toast.
                if (response == null || response.resultCode != 2000 || response.result == null) {
                    return;
                }
                if (response.result.hasReward()) {
                    LiveEventBus.get().with("msg_stage_refresh_prize_list", Boolean.class).post(true);

                    // Only the first award item is shown and logged.
                    AwardChipsItem awardChipsItem = response.result.awardChipsItems.get(0);

                    StatRecorder.recordEvent("path_benefit_signin", "signin_prize_show");

                    Map<String, Object> params = new HashMap<>();
                    params.put("event", "benefit_debris");

                    //奖励碎片id
                    params.put("benefit_debris", awardChipsItem.prizeId);

                    //奖励来源 签到alpha
                    params.put("source", "signin_alpha");

                    //签到第几天
                    params.put("signin_alpha", mCurDay);

                    //战力值
                    params.put("cups", PrefUtil.getKeyInt(KEY_CUPS_COUNT, 0));

                    StatRecorder.record("path_benefit_signin", params);

                    //显示签到结果
                    SignResultDialogFragment fragment = SignResultDialogFragment.newInstance(awardChipsItem.winUrl, awardChipsItem.title, null);
                    // The result dialog is added as a child fragment and closed 3000 ms later; the
                    // try block covers the case where it can no longer be dismissed by then.
                    getChildFragmentManager().beginTransaction().add(fragment, "sign_result").commitAllowingStateLoss();
                    UiThreadExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                fragment.dismissAllowingStateLoss();
                            } catch (Exception e) {
                            }
                        }
                    }, 3000);
                    // The button switches to the signed state at once, before fetchData brings the
                    // refreshed table.
                    mHasSignToday = true;
                    mBottomIv.setImageResource(R.drawable.sign_bottom_tomorrow);
                    mBottomTv.setText(R.string.alpha_sign_bottom_tomorrow);

                    // 数据刷新，更新签到表
                    fetchData();
                } else if (!TextUtils.isEmpty(response.result.reason)) {
                    // With no reward, the server's reason text is shown if it is non-empty;
                    // otherwise nothing happens.
                    ToastUtil.showMessage(getContext(), response.result.reason);

                }
            }

            @Override
            public void onError(Throwable e) {
                ToastUtil.showMessageInCenter(getContext(), "网络异常，请稍候重试～");
            }
        }));
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (mListener != null) {
            mListener.onDismiss();
        }
        // Logs time on screen in whole seconds; integer division drops the remainder, e.g. 12,500
        // ms gives 12.
        StatRecorder.record("path_benefit_signin",
                "time", (System.currentTimeMillis() - mEnterTime) / 1000);
    }

    private String getToken() {
        return AccountUtil.getAuthToken();
    }
}
