package com.gartebex.app.gartebex_app.service;

import com.gartebex.app.common.bean.OrderTrackResult;
import com.gartebex.app.common.bean.Result;
import com.gartebex.app.gartebex_app.bean.Order;
import com.gartebex.app.gartebex_app.bean.OrderPayInfo;
import com.gartebex.app.gartebex_app.result.OrderResult;

import java.util.List;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

/**
 * Orders of rooms, tea seats and goods. The order status alone is in the common OrderRtService.
 */
public interface OrderRtService {
    /**
     * Parts: shop_id, goods_ids[], goods_types[], goods_counts[], and when chosen coupon_get_id,
     * note, start_time, end_time, get_goods_type. On success msg holds the new order id.
     */
    @POST("app/order_rt/add")
    @Multipart
    Call<Result> add(@Part List<MultipartBody.Part> param);

    // 订单详情
    @GET("app/order_rt/info")
    Call<Result<Order>> getById(@Query("id") int orderId);

    // 订单跟踪
    @GET("app/order_rt/track")
    Call<Result<List<OrderTrackResult>>> getTrack(@Query("id") int orderId);

    /**
     * status is the tab index of the order list.
     */
    @GET("app/order_rt/index")
    Call<Result<List<OrderResult>>> list(@Query("status") String status,
                                         @Query("page") int page);

    // 取消订单
    @POST("app/order_rt/cancel")
    @FormUrlEncoded
    Call<Result> cancel(@Field("id") int orderId);

    // 删除订单
    @GET("app/order_rt/delete")
    Call<Result> delete(@Query("id") int orderId);

    // 呼叫服务
    @POST("app/order_rt/call_service")
    @FormUrlEncoded
    Call<Result> callService(@Field("id") int orderId);

    // 投诉
    @POST("app/order_rt/complaint")
    @FormUrlEncoded
    Call<Result> complaint(@Field("id") int orderId,
                           @Field("content") String content);

    /**
     * time is the new arrival time, "yyyy-MM-dd HH:mm".
     */
    @POST("app/order_rt/update_time")
    @FormUrlEncoded
    Call<Result> updateTime(@Field("id") int orderId,
                            @Field("time") String time);

    // 支付信息
    @GET("app/order_rt/pay_info")
    Call<Result<OrderPayInfo>> payInfo(@Query("id") int orderId);

    // 申请退款
    @POST("app/order_rt/refund")
    @FormUrlEncoded
    Call<Result> refund(@Field("id") int orderId,
                        @Field("reason") String reason);

}
