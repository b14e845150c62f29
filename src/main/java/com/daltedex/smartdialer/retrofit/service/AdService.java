/*
 * Retrofit interface for the ad duration endpoint: a GET carrying the token as _token, answered as
 * an Rx Observable with an untyped JSON result.
 */
package com.daltedex.smartdialer.retrofit.service;

import com.daltedex.smartdialer.retrofit.model.BaseResponse;
import com.google.gson.JsonObject;

import retrofit2.http.GET;
import retrofit2.http.Query;
import rx.Observable;

public interface AdService {

    @GET("/yellowpage_v3/matrix_general/ad/duration")
    Observable<BaseResponse<JsonObject>> getAdDuration(@Query("_token") String token);
}
