/*
 * Retrofit call that returns one page of the user's credit-score records, wrapped in Result with a
 * CreditResult payload.
 */
package com.gartebex.app.common.service;

import com.gartebex.app.common.bean.CreditResult;
import com.gartebex.app.common.bean.Result;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface CreditService {
    // 信用积分
    @GET("common/credit/index")
    Call<Result<CreditResult>> getByUser(@Query("page") int page);

}
