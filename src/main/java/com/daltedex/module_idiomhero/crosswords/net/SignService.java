package com.daltedex.module_idiomhero.crosswords.net;

import com.daltedex.module_idiomhero.alpha.sign.SignListResult;
import com.daltedex.module_idiomhero.benefit.model.AwardChipsInfo;
import com.daltedex.module_idiomhero.crosswords.model.PassLevelResult;
import com.daltedex.module_idiomhero.crosswords.model.ZeroBroadcastBean;
import com.daltedex.module_idiomhero.crosswords.model.ZeroLevelUploadInfo;
import com.daltedex.module_idiomhero.crosswords.model.ZeroLotteryCodeBean;
import com.daltedex.module_idiomhero.crosswords.model.ZeroLotteryExchangeInfo;
import com.daltedex.module_idiomhero.crosswords.model.ZeroLotteryGoodsBean;
import com.daltedex.module_idiomhero.crosswords.model.ZeroLotteryMyPrize;

import java.util.Map;

import retrofit2.b.a;
import retrofit2.b.f;
import retrofit2.b.o;
import retrofit2.b.t;

import rx.Observable;

/**
 * Every query key is written out as a literal on each method, so changing PARAM_SIGN, PARAM_TOKEN
 * or PARAM_TS does not change what these methods send.
 */
public interface SignService {

    String BASE_URL = "";

    String PARAM_SIGN = "_sign";
    String PARAM_TOKEN = "_token";
    String PARAM_TS = "_ts";
    String SIGN_LIST_PATH = "/yellowpage_v3/matrix_general/crazy_vegas/signin_list";
    String PATH_AWARD_CHIPS =  "/yellowpage_v3/matrix_general/crazy_vegas/award_chips";



    /**
     * The result type has no type argument, so callers get the payload of BaseResponse untyped.
     */
    @f(a = "/yellowpage_v3/matrix_hi_call/lottery/pop")
        Observable<BaseResponse> getTimestamp(
            @t(a = "_token") String token
    );

    @f(a = SIGN_LIST_PATH)
    Observable<BaseResponse<SignListResult>> getSignList(
            @t(a = "_token") String token,
            @t(a = "api_version") int apiVersion
    );

    /**
     * Sends a timestamp but no _sign, unlike passLevel. api_version is an int here but a String in
     * passLevel.
     */
    @o(a = PATH_AWARD_CHIPS)
    Observable<BaseResponse<AwardChipsInfo>> awardChips(
            @t(a = "_token") String token,
            @t(a = "_ts") long ts,
            @t(a = "api_version") int apiVersion,
            @a Map<String, Object> params
    );

    /**
     * Arguments are positional: token, ts, sign, then version. getZeroLotteryMyPrizeList takes
     * sign before ts, so callers must not reuse one argument order for both.
     */
    @o(a = "/yellowpage_v3/matrix_general/crazy_vegas/upload_fight")
    Observable<BaseResponse<PassLevelResult>> passLevel(
            @t(a = "_token") String token,
            @t(a = "_ts") long ts,
            @t(a = "_sign") String sign,
            @t(a = "api_version") String api_version,
            @a Map<String, Object> params
    );


    /**
     * This path is a full URL, while every other method here gives only a path.
     */
    @f(a = "https://service.example/yellowpage_v3/matrix_general/idiom_master/zero/announce")
    Observable<BaseResponse<ZeroBroadcastBean>> getZeroBroadcastList(
            @t(a = "_token") String token
    );

    @f(a = "/yellowpage_v3/matrix_general/idiom_master/zero/home")
    Observable<BaseResponse<ZeroLotteryGoodsBean>> getZeroLotteryList(
            @t(a = "_token") String token
    );

    @f(a = "yellowpage_v3/matrix_general/idiom_master/zero/my_prize")
    Observable<BaseResponse<ZeroLotteryMyPrize>> getZeroLotteryMyPrizeList(
            @t(a = "_token") String token,
            @t(a = "_sign") String sign,
            @t(a = "_ts") long ts
    );

    @o(a = "/yellowpage_v3/matrix_general/idiom_master/zero/award")
    Observable<BaseResponse<ZeroLotteryCodeBean>> getZeroLotteryAwardList(
            @t(a = "_token") String token,
            @t(a = "_ts") long ts,
            @t(a = "prize_id") int prize_id,
            @t(a = "type") String type
    );

    /**
     * Order is token, sign, ts, then the body map. Keys in params go in the body, not the query.
     */
    @o(a = "/yellowpage_v3/matrix_general/idiom_master/zero/upload_user_info")
    Observable<BaseResponse<ZeroLotteryExchangeInfo>> postZeroLotteryExchange(
            @t(a = "_token") String token,
            @t(a = "_sign") String sign,
            @t(a = "_ts") long ts,
            @a Map<String, Object> params
    );


    /**
     * The fight value goes both as the int "fight" and as the string "s_fight". Callers must keep
     * the two consistent.
     */
    @o(a = "/yellowpage_v3/matrix_general/idiom_master/zero/upload_fight")
    Observable<BaseResponse<ZeroLevelUploadInfo>> postZeroLevelUpload(
            @t(a = "_token") String token,
            @t(a = "_sign") String sign,
            @t(a = "s_fight") String s_fight,
            @t(a = "fight") int fight,
            @t(a = "_ts") long ts
    );


}
