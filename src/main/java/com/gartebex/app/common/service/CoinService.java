/*
 * Retrofit call that fetches one page of coin records, sending the page number as a query
 * parameter.
 */
package com.gartebex.app.common.service;

import com.gartebex.app.common.bean.CoinResult;
import com.gartebex.app.common.bean.Result;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface CoinService {
    // 宝币记录
    @GET("common/coin/index")
    Call<Result<CoinResult>> list(@Query("page") int page);

}
