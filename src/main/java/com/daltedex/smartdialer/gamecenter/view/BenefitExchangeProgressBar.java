/*
 * Shows one prize as a progress bar, an exchange button or an exchanged label, depending on the
 * PrizeInfo passed to bind. A click is routed from onClick, together with a join point, to a
 * tracer; the click handling itself is written in onClick_aroundBody0. For status 1, prize 10 is
 * redeemed in place through redeemPrize and then grants one random game prop; other prizes open
 * PrizeExchangeActivity. For status 0, a PrizeResultDialog is shown.
 */
package com.daltedex.smartdialer.gamecenter.view;

import android.content.Context;
import android.content.Intent;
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
import com.daltedex.smartdialer.TPApplication;
import com.daltedex.smartdialer.gamecenter.activity.PrizeExchangeActivity;
import com.daltedex.smartdialer.gamecenter.fragment.PrizeResultDialog;
import com.daltedex.smartdialer.gamecenter.fragment.PropResultDialog;
import com.daltedex.smartdialer.gamecenter.listener.DialogListener;
import com.daltedex.smartdialer.gamecenter.model.BenefitPropGot;
import com.daltedex.smartdialer.gamecenter.util.PrizeUtil;
import com.daltedex.smartdialer.model.net.PrizeInfo;
import com.daltedex.smartdialer.model.net.RedeemPrizeInfo;
import com.daltedex.smartdialer.retrofit.NetHandler;
import com.daltedex.smartdialer.retrofit.model.BaseResponse;
import com.daltedex.smartdialer.retrofit.service.GameCenterService;
import com.daltedex.smartdialer.tools.RxBus;
import com.daltedex.smartdialer.v6.TPDTabActivity;
import com.game.matrix_gamecenter.R;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.aspectj.runtime.reflect.Factory;
import org.aspectj.lang.JoinPoint;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class BenefitExchangeProgressBar extends FrameLayout implements View.OnClickListener {


    /**
     * Highlight child whose width shows the progress; it starts at width 0 and is resized in bind.
     */
    private View mProgressView;
    /**
     * Centred label holding either "count/total" or a state text.
     */
    private TextView mTv;
    /**
     * Set only by bind(PrizeInfo), which is also where the click listener is registered, so it is
     * set whenever a click arrives.
     */
    private PrizeInfo mPrizeInfo;

    public BenefitExchangeProgressBar(Context context) {
        super(context);
        init(context);
    }

    /**
     * The one used when inflating from XML. Every constructor builds the children.
     */
    public BenefitExchangeProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * The highlight is inset by 2dp on every side so the background's edge stays visible around
     * it.
     */
    private void init(Context context) {
        setBackgroundResource(R.drawable.benefit_progress_bar_bg);

        View progress = new View(context);
        progress.setBackgroundResource(R.drawable.benefit_progress_highlight_bg);
        LayoutParams progressLp = new LayoutParams(0, LayoutParams.MATCH_PARENT);
        progressLp.bottomMargin = DimentionUtil.dp2px(2);
        progressLp.topMargin = DimentionUtil.dp2px(2);
        progressLp.leftMargin = DimentionUtil.dp2px(2);
        progressLp.rightMargin = DimentionUtil.dp2px(2);
        addView(progress, progressLp);
        mProgressView = progress;

        TextView tv = new TextView(context);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);//字号:12
        tv.setShadowLayer(2, 1, 1, Color.BLACK);
        tv.setTextColor(Color.WHITE);
        tv.setGravity(Gravity.CENTER);
        // A full-height text with centre gravity keeps the label vertically centred over the bar.
        LayoutParams tvLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        tvLp.gravity = Gravity.CENTER;
        addView(tv, tvLp);

        mTv = tv;
    }

    public BenefitExchangeProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void bind(PrizeInfo prizeInfo) {
        mPrizeInfo = prizeInfo;
        bind(prizeInfo.totalCount, prizeInfo.count, prizeInfo.status);
    }

    /**
     * Status 0 draws progress, status 1 draws the exchange button and status 2 draws the exchanged
     * label; only 0 and 1 register the click listener.
     */
    private void bind(final int total, final int progress, int status) {

        if (status == 0) {

            mProgressView.setVisibility(VISIBLE);
            setBackgroundResource(R.drawable.benefit_progress_bar_bg);
            // For example, 3 of 10 is shown as "3/10".
            mTv.setText(String.format("%s/%s", progress, total));

            // The width is read 100 ms later because getWidth() returns 0 until the view has been
            // laid out.
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    int widthSum = getWidth();
                    int width;
                    // The checks run in this order. For 9 of 10: (9 - 0.7) / 10 = 0.83 of the
                    // width. For 1 of 10: (1 + 0.5) / 10 = 0.15. For 1 of 2, the first check wins:
                    // (1 - 0.7) / 2 = 0.15.
                    if (total - progress == 1) {
                        width = (int) (((progress * 1.0f - 0.7) / total) * widthSum);
                    } else if (progress == 1) {
                        width = (int) (((progress * 1.0f + 0.5) / total) * widthSum);
                    } else {
                        width = (int) ((progress * 1.0f / total) * widthSum);
                    }

                    // The cast holds because the highlight was added with FrameLayout parameters
                    // in init.
                    LayoutParams lp = (LayoutParams) mProgressView.getLayoutParams();
                    lp.width = width;
                    mProgressView.setLayoutParams(lp);
                }
            }, 100);
            setOnClickListener(this);
        } else if (status == 1) {
            mTv.setText("兑换");
            mProgressView.setVisibility(GONE);
            setBackgroundResource(R.drawable.progress_highlight_all_bg);
            setOnClickListener(this);
        } else if (status == 2) {
            mTv.setText("已兑换");
            mProgressView.setVisibility(GONE);
            setBackgroundResource(R.drawable.benefit_progress_bar_bg);
        } else {
            // Any other status keeps whatever background was set before.
            mTv.setText("未知状态");
            mProgressView.setVisibility(GONE);
        }
    }


    /**
     * Describes the onClick execution; it is filled by the static block before any click can
     * happen.
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;

    private static void ajc$preClinit() {
        Factory factory = new Factory("BenefitExchangeProgressBar.java", BenefitExchangeProgressBar.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.daltedex.smartdialer.gamecenter.view.BenefitExchangeProgressBar", "android.view.View", "v", "", "void"), 148);
    }

    /**
     * Packs this view, the clicked view and a join point for this call into a state array and
     * hands it to the tracer.
     */
    @Override
    public void onClick(View v) {
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, v);
        com.cloud.autotrack.tracer.aspect.b tracer = com.cloud.autotrack.tracer.aspect.b.a();
        Object[] state = new Object[]{this, v, joinPoint};
        tracer.a(new BenefitExchangeProgressBar$AjcClosure1(state).linkClosureAndJoinPoint(69648));
    }

    static {
        ajc$preClinit();
    }


    /**
     * Holds the click handling; every branch reads mPrizeInfo, which bind has set.
     */
    final static void onClick_aroundBody0(BenefitExchangeProgressBar benefitExchangeProgressBar, View v, JoinPoint joinPoint) {
        // Repeated taps within the fast-click window are dropped, which keeps one tap from
        // starting several exchanges.
        if (ClickUtils.isFastClick()) {
            return;
        }
        // The activity is needed to launch PrizeExchangeActivity; a context that is not an
        // AppCompatActivity only gets a toast.
        if (benefitExchangeProgressBar.getContext() instanceof AppCompatActivity) {
            AppCompatActivity activity = (AppCompatActivity) benefitExchangeProgressBar.getContext();
            if (benefitExchangeProgressBar.mPrizeInfo.status == 1) {
                Map<String, Object> params = new HashMap<>();
                params.put("event", "alpha_exchange");
                params.put("alpha_exchange", benefitExchangeProgressBar.mPrizeInfo.prizeId);
                StatRecorder.record("path_my_prize", params);
                // Prize 10 maps to "prop_card" in PrizeUtil and is redeemed here rather than
                // through the exchange screen.
                if (benefitExchangeProgressBar.mPrizeInfo.prizeId != 10) {
                    PrizeExchangeActivity.startPrizeExchangeActivity(activity,
                            benefitExchangeProgressBar.mPrizeInfo.prizeId,
                            benefitExchangeProgressBar.mPrizeInfo.title,
                            benefitExchangeProgressBar.mPrizeInfo.imgUrl);
                } else {
                    benefitExchangeProgressBar.doProp();
                }
            } else if (benefitExchangeProgressBar.mPrizeInfo.status == 0) {
                Map<String, Object> params = new HashMap<>();
                params.put("event", "alpha_prize");
                // This event records the text key, for example "hw_p40" for id 1, while the
                // status-1 event records the raw id.
                params.put("alpha_prize", PrizeUtil.exchangePrizeFromId(benefitExchangeProgressBar.mPrizeInfo.prizeId));
                StatRecorder.record("path_my_prize", params);
                PrizeResultDialog.start(
                        benefitExchangeProgressBar.getContext(),
                        benefitExchangeProgressBar.mPrizeInfo.imgUrl,
                        benefitExchangeProgressBar.mPrizeInfo.title,
                        benefitExchangeProgressBar.mPrizeInfo.count,
                        benefitExchangeProgressBar.mPrizeInfo.prizeId,
                        new DialogListener() {
                            @Override
                            public void close() {

                            }

                            @Override
                            public void action() {
                                Intent intent = new Intent(TPApplication.getAppContext(), TPDTabActivity.class);
                                // The new-task flag is needed because the activity is started from
                                // the application context, not from an activity.
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                TPApplication.getAppContext().startActivity(intent);
                            }
                        });
            }
        } else {
            ToastUtil.showMessageInCenter(benefitExchangeProgressBar.getContext(), "网络异常，无法识别按钮状态");
        }
    }

    /**
     * Redeems the prop card only when a network connection is present.
     */
    private void doProp() {
        // Being offline shows a toast and sends no request.
        if (!NetworkUtil.isConnected(getContext())) {
            ToastUtil.showMessageInCenter(getContext(), "网络异常，请稍候重试～");
            return;
        }
        refreshExchangeInfo();

    }

    private void getProp() {
        Random random = new Random();
        // The value is in the range 0 to 3. Values 0 and 1 each give a puzzle prop (1/4 chance
        // each); 2 and 3 both give an idiom hint (1/2).
        int ranNum = random.nextInt(4);
        String propName;
        String propDesc;
        int drawableId;
        if (ranNum == 0) {
            GamePropsCountHelper.getInstance().addAwardProp(8, 1);
            // 拼图透视道具
            propName = "拼图透视 *1";
            propDesc = "(拼图我最牛道具)";
            drawableId = R.drawable.prop_3;
        } else if (ranNum == 1) {
            GamePropsCountHelper.getInstance().addAwardProp(9, 1);
            // 拼图提示道具
            propName = "拼图提示 *1";
            propDesc = "(拼图我最牛道具)";
            drawableId = R.drawable.prop_2;
        } else {
            IdiomHeroEntry.addHintProp(1);
            // 成语提示
            propName = "成语提示 *1";
            propDesc = "(成语大侠道具)";
            drawableId = R.drawable.prop_1;
        }
        PropResultDialog.start(getContext(), drawableId, propName, propDesc);
    }

    /**
     * Sends a benefit redeem request for prize 10 with '-' in every address field. On result code
     * 2000 it grants a prop and posts BenefitPropGot.
     */
    private void refreshExchangeInfo() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("type", "benefit");
        params.put("prize_id", 10);
        char placeholder = '-';
        params.put("name", placeholder);
        params.put("phone", placeholder);
        params.put("address", placeholder);
        params.put("id_num", placeholder);
        // The same timestamp, in seconds, goes into both the signature and the request, so the two
        // agree.
        long timestamp = System.currentTimeMillis() / 1000;
        String sign = NetHandler.createSign(GameCenterService.PATH_REDEEM_PRIZE, timestamp);
        NetHandler.createService(GameCenterService.class).redeemPrize(NetHandler.getToken(), timestamp, sign, params)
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
                        // A null response or a null result ends here with no toast and no prop.
                        if (response != null && response.result != null) {
                            if (response.resultCode == 2000) {
                                // The prop is granted locally only after the server confirms, and
                                // before other listeners hear of it through RxBus.
                                getProp();
                                RxBus.getIns().post(new BenefitPropGot());
                            } else {
                                ToastUtil.showMessage(getContext(), "网络异常，请重试!");
                            }
                        }
                    }
                });
    }
}
