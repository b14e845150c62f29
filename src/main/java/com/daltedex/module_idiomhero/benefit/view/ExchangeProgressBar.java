/*
 * Draws a prize's piece-collection progress as a highlight bar over a background drawable, with a
 * centered label, and handles taps on it. bind(PrizeInfo) stores the prize and renders by status:
 * a partial bar with "count/total", a full "exchange" state, an exchanged state or an unknown one.
 * Taps act only inside BenefitCenterActivity: an in-progress prize opens a not-enough-pieces
 * dialog, and an exchangeable prize opens the exchange screen or, for the coin prize, runs doCoin
 * → refreshExchangeInfo → exchangeCoin. In that chain the server exchange must report is_ok before
 * 50 coins are added and the activity reloads its data.
 */
package com.daltedex.module_idiomhero.benefit.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.daltedex.dialer.base.ClickUtils;
import com.daltedex.dialer.base.baseutil.thread.BackgroundExecutor;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.dialer.base.ui.ToastUtil;
import com.daltedex.module_idiomhero.R;
import com.daltedex.module_idiomhero.benefit.BenefitCenterActivity;
import com.daltedex.module_idiomhero.benefit.BenefitConstant;
import com.daltedex.module_idiomhero.benefit.BenefitExchangeActivity;
import com.daltedex.module_idiomhero.benefit.fragment.BenefitDialogFragment;
import com.daltedex.smartdialer.model.net.PrizeInfo;
import com.daltedex.module_idiomhero.crosswords.model.ZeroLotteryExchangeInfo;
import com.daltedex.module_idiomhero.crosswords.coin.CoinManager;
import com.daltedex.module_idiomhero.crosswords.coin.NetCoinStatus;
import com.daltedex.module_idiomhero.crosswords.net.ApiService;
import com.daltedex.module_idiomhero.crosswords.net.BaseResponse;
import com.daltedex.module_idiomhero.utils.NetworkUtil;

import java.util.HashMap;
import java.util.Map;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

public class ExchangeProgressBar extends FrameLayout implements View.OnClickListener{
    private TextView mTv;
    private View mProgressView;
    /**
     * Set by bind(PrizeInfo) and read by onClick for status, id, title and image.
     */
    private PrizeInfo mPrizeInfo;

    public ExchangeProgressBar(Context context) {
        super(context);
        init(context);
    }

    public ExchangeProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setBackgroundResource(R.drawable.benefit_progress_bar_bg);
        View progressView = new View(context);
        progressView.setBackgroundResource(R.drawable.benefit_progress_highlight_bg);
        // The int-int addView overload sets width and height, so the highlight starts at zero
        // width and full height; bind later sets its width.
        addView(progressView, 0, LayoutParams.MATCH_PARENT);
        mProgressView = progressView;
        TextView tv = new TextView(context);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tv.setTextColor(Color.WHITE);
        FrameLayout.LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        addView(tv, layoutParams);
        mTv = tv;
    }

    public ExchangeProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Unpacks totalCount, count and status into the private overload.
     */
    public void bind(PrizeInfo prize) {
        mPrizeInfo = prize;
        bind(prize.totalCount, prize.count, prize.status);
    }

    /**
     * Only the in-progress and wait-exchanged states install the click listener here.
     */
    private void bind(final int total, final int progress, int status) {
        if (status == BenefitConstant.STATUS_PRIZE_ING) {
            mTv.setText(String.format("%s/%s", progress, total));
            // Posting delays the width calculation until after layout, when getWidth returns the
            // measured width rather than 0.
            post(new Runnable() {
                @Override
                public void run() {
                    int parentWidth = getWidth();
                    int width = 0;
                    // With parentWidth 200 and total 10: progress 9 gives (9 - 0.7) / 10 × 200 =
                    // 166, progress 1 gives 1.5 / 10 × 200 = 30, progress 5 gives 100; for total
                    // 2, progress 1 the first branch wins and gives 30.
                    if (total - progress == 1) {
                        width = (int)(((progress * 1f - 0.7)/total) * parentWidth);
                    } else if (progress == 1) {
                        width = (int)(((progress * 1f + 0.5)/total) * parentWidth);
                    } else {
                        width = (int)(((progress * 1f) / total) * parentWidth);
                    }
                    LayoutParams layoutParams = (LayoutParams) mProgressView.getLayoutParams();
                    layoutParams.width = width;
                    mProgressView.setLayoutParams(layoutParams);
                }
            });
            setOnClickListener(this);
        } else if (status == BenefitConstant.STATUS_PRIZE_WAIT_EXCHANGED) {
            mTv.setText("兑换");
            mProgressView.setVisibility(GONE);
            // The full highlight background replaces the hidden bar to show a complete state.
            setBackgroundResource(R.drawable.benefit_progress_highlight_all_bg);
            setOnClickListener(this);
        } else if (status == BenefitConstant.STATUS_PRIZE_EXCHANGED_DONE) {
            mTv.setText("已兑换");
            mProgressView.setVisibility(GONE);
        } else {
            mTv.setText("未知状态");
            mProgressView.setVisibility(GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Rapid repeat taps are dropped before any stat or navigation.
        if (ClickUtils.isFastClick()) {
            return;
        }
        // Actions need the hosting BenefitCenterActivity; any other context only gets an error
        // toast.
        if (getContext() instanceof BenefitCenterActivity) {
            BenefitCenterActivity benefitCenterActivity = (BenefitCenterActivity) getContext();
            if (mPrizeInfo.status == BenefitConstant.STATUS_PRIZE_WAIT_EXCHANGED) {
                Map<String, Object> statMap = new HashMap<>();
                statMap.put("event", "prize_exchange_click");
                statMap.put("prize_id", mPrizeInfo.prizeId);
                StatRecorder.record("path_benefit_center", statMap);
                // prize 10 is exchanged for coins directly
                if (mPrizeInfo.prizeId != BenefitConstant.PRIZE_ID_COIN) {
                    BenefitExchangeActivity.startBenefitExchangeActivity(benefitCenterActivity, mPrizeInfo.prizeId, mPrizeInfo.title, mPrizeInfo.imgUrl);
                } else {
                    doCoin();
                }
            } else if (mPrizeInfo.status == BenefitConstant.STATUS_PRIZE_ING) {
                Map<String, Object> statMap = new HashMap<>();
                statMap.put("event", "prize_un_complete_click");
                statMap.put("prize_id", mPrizeInfo.prizeId);
                StatRecorder.record("path_benefit_center", statMap);
                // The prize title fills both placeholders of the message.
                String desc = String.format("集齐10个%s碎片即可兑换%s！闯关可加速集齐！", mPrizeInfo.title, mPrizeInfo.title);
                BenefitDialogFragment benefitDialogFragment = BenefitDialogFragment.newInstance(mPrizeInfo.imgUrl, "碎片不足", desc);
                // commitAllowingStateLoss lets the dialog be added even after the activity state
                // is saved, at the cost of it not being restored.
                benefitCenterActivity.getSupportFragmentManager().beginTransaction().add(benefitDialogFragment, "reward_dialog").commitAllowingStateLoss();
            }
        } else {
            ToastUtil.showMessageInCenter(getContext(), "网络异常，无法识别按钮状态");
        }
    }

    /**
     * Connectivity is checked before any request so an offline tap only shows a toast.
     */
    private void doCoin() {
        if (!NetworkUtil.isConnected(getContext())) {
            ToastUtil.showMessageInCenter(getContext(), "网络异常，请稍候重试～");
            return;
        }
        refreshExchangeInfo();
    }

    /**
     * Adds 50 coins, observed on the main thread; on NET_SUCCESS the activity reloads via
     * fetchData, otherwise or on error a failure toast appears.
     */
    private void exchangeCoin() {
        CoinManager.getInst().addCoin(50).observeOn(AndroidSchedulers.mainThread()).subscribeOn(BackgroundExecutor.postui()).subscribe(new Subscriber<NetCoinStatus>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                ToastUtil.showMessage(getContext(), "网络错误，无法获取元宝奖励");
            }

            @Override
            public void onNext(NetCoinStatus netCoinStatus) {
                if (netCoinStatus == NetCoinStatus.NET_SUCCESS) {
                    if (getContext() instanceof BenefitCenterActivity) {
                        ((BenefitCenterActivity) getContext()).fetchData();
                        ToastUtil.showMessage(getContext(), "成功领取元宝");
                    } else if (getContext() != null) {
                        ToastUtil.showMessage(getContext(),"成功领取元宝，请退出当前页面再进来刷新下");
                    }
                } else {
                    ToastUtil.showMessage(getContext(), "网络错误，无法获取元宝奖励");
                }

            }
        });
    }

    /**
     * Records the coin prize exchange on the server first; only an is_ok result goes on to
     * exchangeCoin, else the server message or a network error is shown.
     */
    private void refreshExchangeInfo() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("type", "benefit");
        params.put("prize_id", BenefitConstant.PRIZE_ID_COIN);
        // The name, phone, address and id fields go out as the char '-', not a String.
        params.put("name", '-');
        params.put("phone", '-');
        params.put("address", '-');
        params.put("id_num", '-');
        ApiService.getInstance()
                .postZeroLotteryExchange(params, new ApiService.ObserverCallBack<BaseResponse<ZeroLotteryExchangeInfo>>() {
                    @Override
                    public void onNext(BaseResponse<ZeroLotteryExchangeInfo> baseResponse) {
                        if (baseResponse != null && baseResponse.result != null) {
                            if (baseResponse.result.is_ok) {
                                exchangeCoin();
                            } else {
                                if (getContext() != null) {
                                    ToastUtil.showMessage(getContext(), String.format("服务器错误，%s", baseResponse.result.msg));
                                }
                            }
                        } else {
                            if (getContext() != null) {
                                ToastUtil.showMessage(getContext(), "网络错误，刷新元宝信息失败");
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (getContext() != null) {
                            ToastUtil.showMessage(getContext(), "网络错误，刷新元宝信息失败");
                        }
                    }
                });

    }
}
