/*
 * Retrofit calls for the payment password: check whether one exists, set a first one, change it
 * using the old one, or reset it using a verification code. Passwords are sent as form fields in
 * POST bodies.
 */
package com.gartebex.app.common.service;

import com.gartebex.app.common.bean.Result;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

/**
 * hasPassword here returns an untyped Result, while PayService.hasPassword returns
 * Result<Boolean>.
 */
public interface PasswordPayService {
    // 是否存在支付密码
    @GET("common/password_pay/index")
    Call<Result> hasPassword();

    // 新密码
    @POST("common/password_pay/add")
    @FormUrlEncoded
    Call<Result> add(@Field("password") String password);

    // 修改支付密码
    @POST("common/password_pay/update")
    @FormUrlEncoded
    Call<Result> update(@Field("password_old") String passwordOld,
                        @Field("password_new") String passwordNew);

    // 通过手机号修改支付密码
    @POST("common/password_pay/update_tel")
    @FormUrlEncoded
    Call<Result> updateByTel(@Field("password") String password,
                             @Field("code") String code);

}
