/*
 * Retrofit calls for recharging: getPayInfo posts an amount, a payment type and an app field and
 * returns RechargeInfo; getStatus reads an order's integer status by id.
 */
package com.gartebex.app.common.service;

import com.gartebex.app.common.bean.RechargeInfo;
import com.gartebex.app.common.bean.Result;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface RechargeService {
    // 订单状态
    @GET("common/recharge/status")
    Call<Result<Integer>> getStatus(@Query("id") int orderId);

    /**
     * Here rmb and app are Strings, while PayService.thirdPay sends app as an int.
     */
    @POST("common/recharge/pay_info")
    @FormUrlEncoded
    Call<Result<RechargeInfo>> getPayInfo(@Field("rmb") String rmb,
                                          @Field("type") String type,
                                          @Field("app") String app);
}
