/*
 * Declares the Retrofit endpoints for sign-in, chip awards, level uploads and the zero-lottery
 * pages; each call returns an RxJava 1 Observable wrapped in BaseResponse and emits nothing until
 * subscribed. Every request carries the user token as the "_token" query parameter. Write calls
 * and the prize list also pass a timestamp "_ts", and several add a "_sign" value, which the
 * caller must compute before calling. Request bodies go as a Map that the configured converter
 * serializes.
 */
package com.daltedex.module_idiomhero.crosswords.net;

import com.daltedex.module_idiomhero.alpha.sign.SignListResult;
import com.daltedex.smartdialer.model.net.AwardChipsInfo;
import com.daltedex.module_idiomhero.crosswords.model.PassLevelResult;
import com.daltedex.module_idiomhero.crosswords.model.ZeroBroadcastBean;
import com.daltedex.module_idiomhero.crosswords.model.ZeroLevelUploadInfo;
import com.daltedex.module_idiomhero.crosswords.model.ZeroLotteryCodeBean;
import com.daltedex.module_idiomhero.crosswords.model.ZeroLotteryExchangeInfo;
import com.daltedex.module_idiomhero.crosswords.model.ZeroLotteryGoodsBean;
import com.daltedex.module_idiomhero.crosswords.model.ZeroLotteryMyPrize;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface SignService {

    String BASE_URL = "";

    /**
     * Query key names; the annotations below spell out the same literals rather than using these
     * constants, so a renamed key must change in both places.
     */
    String PARAM_SIGN = "_sign";
    String PARAM_TOKEN = "_token";
    String PARAM_TS = "_ts";
    String SIGN_LIST_PATH = "/yellowpage_v3/matrix_general/crazy_vegas/signin_list";
    String PATH_AWARD_CHIPS =  "/yellowpage_v3/matrix_general/crazy_vegas/award_chips";



    /**
     * Typed as a raw BaseResponse, so subscribers get no parsed payload type and must read fields
     * themselves.
     */
    @GET("/yellowpage_v3/matrix_hi_call/lottery/pop")
        Observable<BaseResponse> getTimestamp(
            @Query("_token") String token
    );

    @GET(SIGN_LIST_PATH)
    Observable<BaseResponse<SignListResult>> getSignList(
            @Query("_token") String token,
            @Query("api_version") int apiVersion
    );

    @POST(PATH_AWARD_CHIPS)
    Observable<BaseResponse<AwardChipsInfo>> awardChips(
            @Query("_token") String token,
            @Query("_ts") long ts,
            @Query("api_version") int apiVersion,
            @Body Map<String, Object> params
    );

    /**
     * Unlike the other calls, api_version is a String here, and the request also carries "_sign".
     */
    @POST("/yellowpage_v3/matrix_general/crazy_vegas/upload_fight")
    Observable<BaseResponse<PassLevelResult>> passLevel(
            @Query("_token") String token,
            @Query("_ts") long ts,
            @Query("_sign") String sign,
            @Query("api_version") String api_version,
            @Body Map<String, Object> params
    );


    /**
     * An absolute URL in the annotation makes Retrofit ignore the configured base URL for this
     * call.
     */
    @GET("https://service.example/yellowpage_v3/matrix_general/idiom_master/zero/announce")
    Observable<BaseResponse<ZeroBroadcastBean>> getZeroBroadcastList(
            @Query("_token") String token
    );

    @GET("/yellowpage_v3/matrix_general/idiom_master/zero/home")
    Observable<BaseResponse<ZeroLotteryGoodsBean>> getZeroLotteryList(
            @Query("_token") String token
    );

    /**
     * Without a leading slash, Retrofit resolves this path against the base URL's own path; the
     * leading-slash paths elsewhere replace that path.
     */
    @GET("yellowpage_v3/matrix_general/idiom_master/zero/my_prize")
    Observable<BaseResponse<ZeroLotteryMyPrize>> getZeroLotteryMyPrizeList(
            @Query("_token") String token,
            @Query("_sign") String sign,
            @Query("_ts") long ts
    );

    /**
     * Prize id and type are sent as query parameters, not in a body.
     */
    @POST("/yellowpage_v3/matrix_general/idiom_master/zero/award")
    Observable<BaseResponse<ZeroLotteryCodeBean>> getZeroLotteryAwardList(
            @Query("_token") String token,
            @Query("_ts") long ts,
            @Query("prize_id") int prize_id,
            @Query("type") String type
    );

    @POST("/yellowpage_v3/matrix_general/idiom_master/zero/upload_user_info")
    Observable<BaseResponse<ZeroLotteryExchangeInfo>> postZeroLotteryExchange(
            @Query("_token") String token,
            @Query("_sign") String sign,
            @Query("_ts") long ts,
            @Body Map<String, Object> params
    );


    /**
     * The fight value goes as an int in "fight", with a string form in "s_fight".
     */
    @POST("/yellowpage_v3/matrix_general/idiom_master/zero/upload_fight")
    Observable<BaseResponse<ZeroLevelUploadInfo>> postZeroLevelUpload(
            @Query("_token") String token,
            @Query("_sign") String sign,
            @Query("s_fight") String s_fight,
            @Query("fight") int fight,
            @Query("_ts") long ts
    );


}
