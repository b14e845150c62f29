/*
 * Each public method gathers its arguments, creates its Retrofit service fresh from NetHandler,
 * and passes the resulting Observable to subscribe. The returned Subscription is the caller's
 * handle for cancelling before the answer arrives. The benefit calls go through BenefitService
 * instead of SignService.
 */
package com.daltedex.module_idiomhero.crosswords.net;

import com.daltedex.dialer.base.account.AccountUtil;
import com.daltedex.dialer.base.baseutil.net.NetHandler;
import com.daltedex.dialer.base.baseutil.thread.BackgroundExecutor;
import com.daltedex.module_idiomhero.benefit.BenefitService;
import com.daltedex.module_idiomhero.benefit.model.BenefitLotteryResult;
import com.daltedex.module_idiomhero.benefit.model.BenefitNewBeeBoombResult;
import com.daltedex.module_idiomhero.crosswords.model.PassLevelResult;
import com.daltedex.module_idiomhero.crosswords.model.ZeroLevelUploadInfo;
import com.daltedex.module_idiomhero.crosswords.model.ZeroLotteryExchangeInfo;
import com.daltedex.smartdialer.model.net.AwardChipsInfo;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * The idiom module's server calls: adds token, time stamp (seconds) and sign to SignService's
 * requests and delivers each answer on the main thread.
 */
public class ApiService {
    private static final String API_VERSION = "1";
    private static final String PATH_PASS_LEVEL = "/yellowpage_v3/matrix_general/crazy_vegas/upload_fight";
    private static final String PATH_ZERO_LEVEL_UPLOAD = "/yellowpage_v3/matrix_general/idiom_master/zero/upload_fight";
    private static final String PATH_ZERO_EXCHANGE = "/yellowpage_v3/matrix_general/idiom_master/zero/upload_user_info";

    private static final ApiService sInstance = new ApiService();

    public static ApiService getInstance() {
        return sInstance;
    }

    public Subscription rewardLottery(Map<String, Object> params, ObserverCallBack<BaseResponse<AwardChipsInfo>> callBack) {
        // API_VERSION is parsed to an int here, while passLevel receives it as a string.
        return subscribe(service().awardChips(token(), ts(), Integer.parseInt(API_VERSION), params), callBack);
    }

    public Subscription onPassLevel(int level, ObserverCallBack<BaseResponse<PassLevelResult>> callBack) {
        // ts is read once and passed both to sign and to the request, so the signed time matches
        // the sent time. Two separate ts() calls could fall on different seconds.
        long ts = ts();
        Map<String, Object> params = new HashMap<>();
        params.put("level", level);
        return subscribe(service().passLevel(token(), ts, sign(PATH_PASS_LEVEL, ts), API_VERSION, params), callBack);
    }

    public Subscription postZeroLevelUpload(int level, ObserverCallBack<BaseResponse<ZeroLevelUploadInfo>> callBack) {
        long ts = ts();
        // The level is sent twice, as a string and as an int, in the order the service method
        // declares its parameters.
        return subscribe(service().postZeroLevelUpload(token(), sign(PATH_ZERO_LEVEL_UPLOAD, ts),
                String.valueOf(level), level, ts), callBack);
    }

    public Subscription postZeroLotteryExchange(Map<String, Object> params, ObserverCallBack<BaseResponse<ZeroLotteryExchangeInfo>> callBack) {
        long ts = ts();
        return subscribe(service().postZeroLotteryExchange(token(), sign(PATH_ZERO_EXCHANGE, ts), ts, params), callBack);
    }

    public Subscription getBenefitLotteryReward(Map<String, Object> params, ObserverCallBack<BaseResponse<BenefitLotteryResult>> callBack) {
        long ts = ts();
        return subscribe(NetHandler.createService(BenefitService.class)
                .getLotteryReward(token(), ts, sign(BenefitService.PATH_LOTTERY, ts), params), callBack);
    }

    public Subscription availableAwardList(String version, ObserverCallBack<BaseResponse<BenefitNewBeeBoombResult>> callBack) {
        // Only the token and version are sent here, with no timestamp or sign.
        return subscribe(NetHandler.createService(BenefitService.class).availableAwardList(token(), version), callBack);
    }

    private static SignService service() {
        return NetHandler.createService(SignService.class);
    }

    private static String token() {
        return AccountUtil.getAuthToken();
    }

    private static long ts() {
        // Whole seconds, with the milliseconds truncated. For example, 12 345 ms gives 12.
        return System.currentTimeMillis() / 1000;
    }

    /**
     * The name is fully qualified because the imported NetHandler is a different class with the
     * same simple name.
     */
    private static String sign(String path, long ts) {
        return com.daltedex.smartdialer.retrofit.NetHandler.createSign(path, ts);
    }

    private static <T> Subscription subscribe(Observable<T> observable, ObserverCallBack<T> callBack) {
        // subscribeOn moves the request onto the network executor, and observeOn hands onNext and
        // onError to the main thread, so callbacks may update views.
        return observable.subscribeOn(BackgroundExecutor.network())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callBack);
    }

    /** Gets the answer (onNext) or the failure (onError), on the main thread. */
    public abstract static class ObserverCallBack<T> extends Subscriber<T> {
        /**
         * Left empty so that subclasses implement only onNext and onError.
         */
        @Override
        public void onCompleted() {
        }
    }
}
