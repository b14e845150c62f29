/*
 * Runs the daily sign-in for a 14-day reward strip and reports the outcome to one SignDataCalback.
 * query() skips all network work once 14 days are stored; otherwise it fetches server time and,
 * unless the stored last-success time falls on the same day, calls signImpl() to request the
 * reward. A rewarded request goes through signSuc(), which saves the time and bumps the day count.
 * Failures go through signError(), and every path ends in onResult(), which builds a SignResult
 * from the stored count. The count and last-success time live in preferences under the two keys
 * below and persist across instances.
 */
package com.daltedex.module_idiomhero.benefit;

import android.text.format.DateUtils;

import com.daltedex.dialer.base.baseutil.net.NetHandler;
import com.daltedex.dialer.base.baseutil.thread.BackgroundExecutor;
import com.daltedex.dialer.base.pref.PrefEssentialUtil;
import com.daltedex.module_idiomhero.benefit.model.BenefitLotteryResult;
import com.daltedex.module_idiomhero.benefit.model.BenefitRewardPrize;
import com.daltedex.module_idiomhero.benefit.model.SignResult;
import com.daltedex.module_idiomhero.crosswords.livedata.PieceChangeEvent;
import com.daltedex.module_idiomhero.crosswords.net.ApiService;
import com.daltedex.module_idiomhero.crosswords.net.BaseResponse;
import com.daltedex.smartdialer.tools.RxBus;

import java.util.HashMap;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

public class SignPresenter {
    private static final String KEY_SIGN_SUC_DAY_COUNT = "key_sign_suc_day_count";
    private static final String KEY_LAST_SIGN_SUC_TIMESTAMP = "key_last_sign_suc_timestamp";
    private SignDataCalback mListener;

    public SignPresenter(SignDataCalback listener) {
        mListener = listener;
    }

    public void query() {
        int signinSucDayCount = PrefEssentialUtil.getKeyInt(KEY_SIGN_SUC_DAY_COUNT, 0);
        // Fourteen days completes the strip, so the result comes straight from the stored count
        // with no request; e.g. count 13 plus one rewarded sign-in gives 14 and every later query
        // stops here.
        if (signinSucDayCount >= 14) {
            onResult(true);
            return;
        }
        NetHandler.createService(BenefitService.class)
                .queryServerTime()
                .subscribeOn(BackgroundExecutor.network())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    // A failed time lookup still tries to sign in, leaving the server to decide
                    // whether today was already claimed.
                    @Override
                    public void onError(Throwable e) {
                        signImpl();
                    }

                    @Override
                    public void onNext(BaseResponse response) {
                        // Scaled by 1000 to match the millisecond value signSuc() stores, so both
                        // sides of the day comparison use one unit.
                        long networkTimestamp = response.timestamp * 1000L;
                        long keyLastSignSucTimestamp = PrefEssentialUtil.getKeyLong(KEY_LAST_SIGN_SUC_TIMESTAMP, 0L);

                        if (!BenefitUtil.isSameDay(networkTimestamp, keyLastSignSucTimestamp)) {
                            signImpl();
                        } else {
                            onResult(true);
                        }
                    }
                });
    }

    private void signImpl() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("type", "signin_v3");
        ApiService.getInstance().getBenefitLotteryReward(params, new ApiService.ObserverCallBack<BaseResponse<BenefitLotteryResult>>() {
            @Override
            public void onNext(BaseResponse<BenefitLotteryResult> benefitLotteryResultBaseResponse) {
                // A response counts as valid only when it is non-null, carries code 2000 and has a
                // result body; anything else is reported as a failure.
                if (benefitLotteryResultBaseResponse == null || benefitLotteryResultBaseResponse.resultCode != 2000 || benefitLotteryResultBaseResponse.result == null) {
                    signError();
                } else {
                    if (benefitLotteryResultBaseResponse.result.hasReward()) {
                        BenefitUtil.recordReward(benefitLotteryResultBaseResponse.result.list, "signin_v3");
                        signSuc(benefitLotteryResultBaseResponse.timestamp, benefitLotteryResultBaseResponse.result.list);
                    } else {
                        onResult(true);
                    }
                    // Posted for every valid response, rewarded or not, so piece displays
                    // elsewhere can reload.
                    RxBus.getIns().post(new PieceChangeEvent());
                }
            }

            @Override
            public void onError(Throwable e) {
                signError();
            }
        });
    }

    private void signSuc(int timestamp, List<BenefitRewardPrize> rewardPrizeList) {
        // The long literal promotes the int seconds before multiplying, so the millisecond value
        // cannot overflow int.
        PrefEssentialUtil.setKey(KEY_LAST_SIGN_SUC_TIMESTAMP, timestamp * 1000L);
        PrefEssentialUtil.setKey(KEY_SIGN_SUC_DAY_COUNT, PrefEssentialUtil.getKeyInt(KEY_SIGN_SUC_DAY_COUNT, 0) + 1);
        onResult(true, rewardPrizeList);
    }

    /**
     * The listener first gets the failure message, then a result whose success flag says whether
     * the stored last success falls on today by the device clock.
     */
    private void signError() {
        if (mListener != null) {
            mListener.onFailed("请求签到信息失败，请稍候重试");
        }
        boolean isSignToday = DateUtils.isToday(PrefEssentialUtil.getKeyLong(KEY_LAST_SIGN_SUC_TIMESTAMP, 0L));
        onResult(isSignToday);
    }

    private void onResult(boolean isSuccess) {
        onResult(isSuccess, null);
    }

    /**
     * The day count is read from preferences at this moment, so after signSuc() it already
     * includes the increment; the reward list is attached only when one is given.
     */
    private void onResult(boolean isSuccess, List<BenefitRewardPrize> rewardPrizeList) {
        SignResult result = SignResult.generate(PrefEssentialUtil.getKeyInt(KEY_SIGN_SUC_DAY_COUNT, 0), isSuccess);
        if (rewardPrizeList != null) {
            result.rewardList = rewardPrizeList;
        }
        if (mListener != null)
            mListener.onResult(result);
    }


    public interface SignDataCalback {
        void onResult(SignResult result);

        void onFailed(String msg);
    }
}
