/*
 * Shows one prize's redemption state as a bar with a centred label and acts as the click target
 * for it. init stacks a fill View, whose width starts at 0, under a TextView. bind(PrizeInfo)
 * stores the info and switches on status: 0 shows count/total with a proportional fill, 1 shows a
 * full highlighted "exchange" look, and 2 shows a redeemed label. On click, status 1 either opens
 * the exchange screen or, for prize id 10, checks the network, calls the redeem endpoint, and on a
 * 2000 result grants a random prop locally and posts PropGot on RxBus. Status 0 opens the prize
 * result dialog.
 */
package com.daltedex.smartdialer.gamecenter.view;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.app.AppCompatActivity;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.daltedex.dialer.base.ClickUtils;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.dialer.base.ui.ToastUtil;
import com.daltedex.dialer.commercial.DimentionUtil;
import com.daltedex.module_idiomhero.common.IdiomHeroEntry;
import com.daltedex.module_idiomhero.utils.NetworkUtil;
import com.daltedex.module_idiomhero.manager.GamePropsCountHelper;
import com.daltedex.smartdialer.gamecenter.activity.PrizeExchangeActivity;
import com.daltedex.smartdialer.gamecenter.fragment.PrizeResultDialog;
import com.daltedex.smartdialer.gamecenter.fragment.PropResultDialog;
import com.daltedex.smartdialer.gamecenter.model.PropGot;
import com.daltedex.smartdialer.gamecenter.util.PrizeUtil;
import com.daltedex.smartdialer.model.net.PrizeInfo;
import com.daltedex.smartdialer.model.net.RedeemPrizeInfo;
import com.daltedex.smartdialer.retrofit.NetHandler;
import com.daltedex.smartdialer.retrofit.model.BaseResponse;
import com.daltedex.smartdialer.retrofit.service.GameCenterService;
import com.daltedex.smartdialer.tools.RxBus;
import com.game.matrix_gamecenter.R;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ExchangeProgressBar extends FrameLayout implements View.OnClickListener {

    private TextView mTv;
    private View mProgressView;
    /**
     * Set only by bind(PrizeInfo) and read by onClick to choose the action.
     */
    private PrizeInfo mPrizeInfo;

    public ExchangeProgressBar(Context context) {
        super(context);
        init(context);
    }

    public ExchangeProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Every constructor builds the child views.
        init(context);
    }

    private void init(Context context) {
        setBackgroundResource(R.drawable.progress_bar_bg);

        View progressView = new View(context);
        progressView.setBackgroundResource(R.drawable.progress_highlight_bg);
        // Width 0 until bind measures the bar; the 2dp margins keep the fill inside the
        // background's border.
        LayoutParams params = new LayoutParams(0, LayoutParams.MATCH_PARENT);
        params.bottomMargin = DimentionUtil.dp2px(2);
        params.topMargin = DimentionUtil.dp2px(2);
        params.leftMargin = DimentionUtil.dp2px(2);
        params.rightMargin = DimentionUtil.dp2px(2);
        addView(progressView, params);
        mProgressView = progressView;

        TextView textView = new TextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        textView.setShadowLayer(2f, 1f, 1f, Color.BLACK);
        textView.setTextColor(Color.WHITE);
        textView.setGravity(Gravity.CENTER);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        // The negative top margin lifts the label by 1dp.
        layoutParams.topMargin = -DimentionUtil.dp2px(1);
        addView(textView, layoutParams);

        mTv = textView;
    }

    public ExchangeProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void bind(PrizeInfo prizeInfo) {
        mPrizeInfo = prizeInfo;
        // Only this public overload keeps the info that onClick later needs; the private overload
        // does only the display.
        bind(prizeInfo.totalCount, prizeInfo.count, prizeInfo.status);
    }

    private void bind(final int total, final int progress, int status) {
        if (status == 0 /* 未兑换，有进度 */) {
            // A rebound bar may still show status 1's look: the fill comes back on the plain track.
            mProgressView.setVisibility(VISIBLE);
            setBackgroundResource(R.drawable.progress_bar_bg);
            mTv.setText(String.format("%s/%s", progress, total));
            // 首尾两格的进度宽度做了偏移调整
            post(new Runnable() {
                @Override
                public void run() {
                    int width = getWidth();
                    int progressLen;
                    // Near the end the fill is shortened, e.g. total 10, progress 9, width 200
                    // gives (9-0.7)/10*200 = 166 instead of 180. With total 2 and progress 1 this
                    // branch wins over the next one.
                    if (total - progress == 1) {
                        progressLen = (int) ((progress * 1.0f - 0.7) / total * width);
                    } else if (progress == 1) {
                        // The first step is widened, e.g. total 10, progress 1, width 200 gives
                        // 1.5/10*200 = 30 instead of 20.
                        progressLen = (int) ((progress * 1.0f + 0.5) / total * width);
                    } else {
                        // Plain proportion, e.g. 4 of 10 at width 200 gives 80; progress 0 gives
                        // an empty fill.
                        progressLen = (int) (progress * 1.0f / total * width);
                    }
                    LayoutParams layoutParams = (LayoutParams) mProgressView.getLayoutParams();
                    layoutParams.width = progressLen;
                    mProgressView.setLayoutParams(layoutParams);
                }
            });
            // Statuses 0 and 1 set this listener, while 2 and unknown values leave any listener
            // from an earlier bind in place.
            setOnClickListener(this);
        } else if (status == 1 /* 待兑换 */) {
            mTv.setText("兑换");
            mProgressView.setVisibility(GONE);
            // The full highlighted background replaces the hidden fill to show that the prize can
            // be exchanged.
            setBackgroundResource(R.drawable.progress_highlight_all_bg);
            setOnClickListener(this);
        } else if (status == 2 /* 已兑换 */) {
            mTv.setText("已兑换");
            mProgressView.setVisibility(GONE);
            setBackgroundResource(R.drawable.progress_bar_bg);
        } else {
            mTv.setText("未知状态");
            mProgressView.setVisibility(GONE);
        }
    }

    @Override
    public void onClick(View v) {
        if (ClickUtils.isFastClick()) {
            return;
        }
        // The activity is needed to start PrizeExchangeActivity; any other context type gets only
        // a toast.
        if (getContext() instanceof AppCompatActivity) {
            AppCompatActivity activity = (AppCompatActivity) getContext();
            if (mPrizeInfo.status == 1) {  // 待兑换
                Map<String, Object> values = new HashMap<>();
                values.put("event", "alpha_exchange");
                values.put("alpha_exchange", PrizeUtil.exchangePrizeFromId(mPrizeInfo.prizeId));
                StatRecorder.record("path_game_center", values);
                // Prize id 10 is redeemed in place through doProp instead of through the exchange
                // screen.
                if (mPrizeInfo.prizeId != 10) {
                    PrizeExchangeActivity.startPrizeExchangeActivity(activity, mPrizeInfo.prizeId, mPrizeInfo.title, mPrizeInfo.imgUrl);
                } else {// prizeid = 10
                    doProp();
                }
            } else if (mPrizeInfo.status == 0) { // 未兑换
                Map<String, Object> values = new HashMap<>();
                values.put("event", "alpha_prize");
                values.put("alpha_prize", PrizeUtil.exchangePrizeFromId(mPrizeInfo.prizeId));
                StatRecorder.record("path_benefit_center", values);
                PrizeResultDialog.start(getContext(), mPrizeInfo.imgUrl, mPrizeInfo.title, mPrizeInfo.count, mPrizeInfo.prizeId, null);
            }
        } else {// 状态异常
            ToastUtil.showMessageInCenter(getContext(), "网络异常，无法识别按钮状态");
        }
    }

    private void doProp() {
        if (!NetworkUtil.isConnected(getContext())) {
            ToastUtil.showMessageInCenter(getContext(), "网络异常，请稍候重试～");
            return;
        }
        refreshExchangeInfo();
    }

    /**
     * 获得
     * 道具
     */
    private void getProp() {
        final String propDesc;
        int iconRes = 0;
        String title = null;
        // nextInt(4) gives 0 to 3: 0 grants prop 8 and 1 grants prop 9, each one time in four, and
        // 2 or 3 grants an idiom hint, two times in four.
        Random random = new Random();
        int ranNum = random.nextInt(4);
        if (ranNum == 0) {
            GamePropsCountHelper.getInstance().addAwardProp(8, 1);
            title = "透视 *1";
            iconRes = R.drawable.prop_3;
            propDesc = "(拼图我最牛道具)";
        } else if (ranNum == 1) {
            GamePropsCountHelper.getInstance().addAwardProp(9, 1);
            title = "提示 *1";
            iconRes = R.drawable.prop_2;
            propDesc = "(拼图我最牛道具)";
        } else {
            IdiomHeroEntry.addHintProp(1);
            title = "提示 *1";
            iconRes = R.drawable.prop_1;
            propDesc = "(成语大侠道具)";
        }
        PropResultDialog.start(getContext(), iconRes, title, propDesc);
    }

    private void refreshExchangeInfo() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("type", "benefit");
        params.put("prize_id", 10);
        params.put("name", '-');
        params.put("phone", '-');
        params.put("address", '-');
        params.put("id_num", '-');
        // The timestamp in seconds is signed together with the redeem path, and the same value is
        // sent with the request.
        long stime = System.currentTimeMillis() / 1000;
        String sign = NetHandler.createSign(GameCenterService.PATH_REDEEM_PRIZE, stime);
        NetHandler.createService(GameCenterService.class)
                .redeemPrize(NetHandler.getToken(), stime, sign, params)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<BaseResponse<RedeemPrizeInfo>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.showMessage(getContext(), "网络异常，请重试!");
                    }

                    @Override
                    public void onNext(BaseResponse<RedeemPrizeInfo> response) {
                        // A null response or result is dropped without any message to the user.
                        if (response == null || response.result == null) {
                            return;
                        }
                        // The prop is granted locally only after the server reports success;
                        // PropGot tells RxBus listeners that a prop was added.
                        if (response.resultCode == 2000 /* 兑换成功 */) {
                            getProp();
                            RxBus.getIns().post(new PropGot());
                        } else {
                            ToastUtil.showMessage(getContext(), "网络异常，请重试!");
                        }
                    }
                });
    }
}
