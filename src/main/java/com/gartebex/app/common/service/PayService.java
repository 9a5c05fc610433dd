/*
 * Retrofit calls for paying an order: hasPassword checks whether a payment password exists, pay
 * sends the order id with that password, and thirdPay requests an outside payment and returns a
 * String.
 */
package com.gartebex.app.common.service;

import com.gartebex.app.common.bean.Result;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

/**
 * The int fields order_id and app are sent as decimal text in the form body.
 */
public interface PayService {
    // 是否存在支付密码
    @GET("common/pay/has_password")
    Call<Result<Boolean>> hasPassword();

    // 支付
    @POST("common/pay/pay")
    @FormUrlEncoded
    Call<Result> pay(@Field("order_id") int orderId, @Field("password") String password);


    // 第三方支付
    @POST("common/pay/third_pay")
    @FormUrlEncoded
    Call<Result<String>> thirdPay(@Field("order_id") int orderId,
                                  @Field("type") String type,
                                  @Field("app") int app);

}
