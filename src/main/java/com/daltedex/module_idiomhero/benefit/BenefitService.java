/*
 * Declares the benefit-center endpoints for Retrofit.
 */
package com.daltedex.module_idiomhero.benefit;

import com.daltedex.module_idiomhero.benefit.model.BenefitLotteryResult;
import com.daltedex.module_idiomhero.benefit.model.BenefitNewBeeBoombResult;
import com.daltedex.module_idiomhero.crosswords.net.BaseResponse;
import com.daltedex.smartdialer.gamecenter.model.PrizeListWrapper;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import rx.Observable;

public interface BenefitService {
    /**
     * Each path starts with '/', so Retrofit resolves it from the host root and drops any path in
     * the base URL. Every call returns an Observable that sends the request when subscribed.
     */
    String PATH_LOTTERY = "/yellowpage_v3/matrix_general/idiom_master/benefit/lottery";

    /** Only resultCode and timestamp (server seconds) are read. */
    @GET("/yellowpage_v3/matrix_general/idiom_master/benefit/server_time")
    Observable<BaseResponse> queryServerTime();

    @GET("/yellowpage_v3/matrix_general/idiom_master/benefit/prize_list")
    Observable<BaseResponse<PrizeListWrapper>> queryPrizeList(@Query("_token") String token);

    /**
     * Sends token, timestamp and sign as query parameters and the params map as the
     * Gson-serialized request body.
     */
    @POST(PATH_LOTTERY)
    Observable<BaseResponse<BenefitLotteryResult>> getLotteryReward(@Query("_token") String token,
                                                                   @Query("_ts") long ts,
                                                                   @Query("_sign") String sign,
                                                                   @Body Map<String, Object> params);

    /**
     * Sends the token and a version string as query parameters.
     */
    @GET("/yellowpage_v3/matrix_general/idiom_master/benefit/available_award_list")
    Observable<BaseResponse<BenefitNewBeeBoombResult>> availableAwardList(@Query("_token") String token,
                                                                         @Query("version") String version);
}
