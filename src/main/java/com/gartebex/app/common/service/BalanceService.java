/*
 * Retrofit calls that fetch fund details one page at a time, filtered by a type string, and delete
 * a single record by its id.
 */
package com.gartebex.app.common.service;

import com.gartebex.app.common.bean.BalanceResult;
import com.gartebex.app.common.bean.Result;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface BalanceService {
    // 资金明细
    @GET("common/balance/index")
    Call<Result<BalanceResult>> list(@Query("page") int page, @Query("type") String type);

    // 删除
    @GET("common/balance/delete")
    Call<Result> delete(@Query("id") String id);

}
