/*
 * Retrofit call that asks for an order's status by id and gets back an integer code inside Result.
 */
package com.gartebex.app.common.service;

import com.gartebex.app.common.bean.Result;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface OrderRtService {
    // 订单状态
    @GET("app/order_rt/status")
    Call<Result<Integer>> getStatus(@Query("id") int orderId);

}
