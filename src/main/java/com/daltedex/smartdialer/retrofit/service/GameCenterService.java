/*
 * Declares the game-center HTTP endpoints for a Retrofit instance that uses the RxJava call
 * adapter. Each method returns an Observable that sends its request on subscription and emits the
 * body parsed into BaseResponse of the given model. The GET calls pass the _token query, plus a
 * timestamp or page where declared. The three POST calls also carry _ts and _sign queries and a
 * Map body serialized by the converter.
 */
package com.daltedex.smartdialer.retrofit.service;

import com.daltedex.smartdialer.gamecenter.model.PrizeHistory;
import com.daltedex.smartdialer.gamecenter.model.PrizeListWrapper;
import com.daltedex.smartdialer.model.net.AwardChipsInfo;
import com.daltedex.smartdialer.model.net.ChipInfo;
import com.daltedex.smartdialer.model.net.GameListInfo;
import com.daltedex.smartdialer.model.net.RedeemPrizeInfo;
import com.daltedex.smartdialer.retrofit.BaseResult;
import com.daltedex.smartdialer.retrofit.model.BaseResponse;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface GameCenterService {
    /**
     * These paths start with a slash, so Retrofit resolves them from the host root and drops any
     * path segment in the base URL.
     */
    String PATH_GAME_LIST = "/yellowpage_v3/matrix_general/crazy_vegas/game_list";
    String PATH_CHIP_INFO = "/yellowpage_v3/matrix_general/crazy_vegas/next_chip_info";
    String PATH_CHIPS_PATH = "/yellowpage_v3/matrix_general/crazy_vegas/chips_path";
    String PATH_PRIZE_HISTORY = "/yellowpage_v3/matrix_general/idiom_master/benefit/history";
    String PATH_REDEEM_PRIZE = "/yellowpage_v3/matrix_general/crazy_vegas/redeem_prize";
    String PATH_AWARD_CHIPS = "/yellowpage_v3/matrix_general/crazy_vegas/award_chips";
    String PATH_UPLOAD_FIGHT = "/yellowpage_v3/matrix_general/crazy_vegas/upload_fight";

    String BASE_URL = "";

    String PARAM_TOKEN = "_token";
    String PARAM_TS = "_ts";
    String PARAM_SIGN = "_sign";

    @GET(PATH_GAME_LIST)
    Observable<BaseResponse<GameListInfo>> queryGameList(@Query(PARAM_TOKEN) String token);

    @GET(PATH_CHIP_INFO)
    Observable<BaseResponse<ChipInfo>> getChipInfo(@Query(PARAM_TOKEN) String token);


    @GET(PATH_PRIZE_HISTORY)
    Observable<BaseResponse<PrizeHistory>> getBenefitPrizeHistory(@Query(PARAM_TOKEN) String token,
                                                                  @Query(PARAM_TS) long ts);

    /**
     * page selects which page of the chips path to fetch; an empty page comes back as a
     * ChipsPathResult whose isEnd is true.
     */
    @GET(PATH_CHIPS_PATH)
    Observable<BaseResponse<ChipsPathResult>> getChipPath(@Query(PARAM_TOKEN) String token,
                                                            @Query("page") int page);

    @POST(PATH_REDEEM_PRIZE)
    Observable<BaseResponse<RedeemPrizeInfo>> redeemPrize(@Query(PARAM_TOKEN) String token,
                                                          @Query(PARAM_TS) long ts,
                                                          @Query(PARAM_SIGN) String sign,
                                                          @Body Map<String, Object> body);

    @POST(PATH_AWARD_CHIPS)
    Observable<BaseResponse<AwardChipsInfo>> awardChips(@Query(PARAM_TOKEN) String token,
                                                            @Query(PARAM_TS) long ts,
                                                            @Query(PARAM_SIGN) String sign,
                                                            @Body Map<String, Object> body);

    /**
     * Uses a literal path instead of a PATH_ constant, so a change to the crazy_vegas paths above
     * must be repeated here by hand.
     */
    @GET("/yellowpage_v3/matrix_general/crazy_vegas/prize_list")
    Observable<BaseResponse<PrizeListWrapper>> queryPrizeList(@Query(PARAM_TOKEN) String token);


    @POST(PATH_UPLOAD_FIGHT)
    Observable<BaseResponse<BaseResult>> uploadFight(@Query(PARAM_TOKEN) String token,
                                                     @Query(PARAM_TS) long ts,
                                                     @Query(PARAM_SIGN) String sign,
                                                     @Body Map<String, Object> body);

}
