package com.daltedex.module_idiomhero.benefit;

import com.daltedex.module_idiomhero.crosswords.net.BaseResponse;
import com.daltedex.smartdialer.gamecenter.model.PrizeListWrapper;

import retrofit2.http.GET;
import retrofit2.http.Query;
import rx.Observable;

public interface BenefitService {

    /** Only resultCode and timestamp (server seconds) are read. */
    @GET("/yellowpage_v3/matrix_general/idiom_master/benefit/server_time")
    Observable<BaseResponse> queryServerTime();

    @GET("/yellowpage_v3/matrix_general/idiom_master/benefit/prize_list")
    Observable<BaseResponse<PrizeListWrapper>> queryPrizeList(@Query("_token") String token);
}
