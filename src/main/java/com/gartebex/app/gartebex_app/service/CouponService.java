package com.gartebex.app.gartebex_app.service;

import com.gartebex.app.common.bean.Result;
import com.gartebex.app.gartebex_app.bean.Coupon;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Coupons. Lists come one page per call; a null key is left out of the search.
 */
public interface CouponService {
    // 可用于订单的优惠券
    @GET("app/coupon/choose")
    Call<Result<List<Coupon>>> chooseCoupons(@Query("rmb") float rmb,
                                             @Query("shop_id") int shopId,
                                             @Query("page") int page);

    // 我的优惠券
    @GET("app/coupon/index")
    Call<Result<List<Coupon>>> getUserCoupons(@Query("page") int page);

    // 首页附近店铺的优惠券
    @GET("app/coupon/home")
    Call<Result<List<Coupon>>> homeCoupons(@Query("shop_ids[]") List<Integer> shopIds);

    // 领取优惠券
    @POST("app/coupon/get")
    @FormUrlEncoded
    Call<Result> getCoupon(@Field("id") int couponId);

    // 全部领取
    @POST("app/coupon/get_all")
    @FormUrlEncoded
    Call<Result> getAll(@Field("ids[]") List<Integer> couponIds);

    // 搜索优惠券
    @GET("app/coupon/search")
    Call<Result<List<Coupon>>> search(@Query("key") String key,
                                      @Query("lat") double lat,
                                      @Query("lon") double lon,
                                      @Query("page") int page);

    // 订单可用优惠券数量
    @GET("app/coupon/can_use_count")
    Call<Result<Integer>> getCanUseCount(@Query("shop_id") int shopId,
                                         @Query("rmb") float rmb);

}
