/*
 * Retrofit calls that ask the server to send a verification code, either to a given phone number
 * or, through by_data, without passing a phone number.
 */
package com.gartebex.app.common.service;

import com.gartebex.app.common.bean.Result;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface VerifyCodeService {
    // 发送验证码
    @GET("common/verify/index")
    Call<Result> getVerifyCode(@Query("tel") String tel, @Query("type") String type);

    @GET("common/verify/by_data")
    Call<Result> getVerifyCodeByData(@Query("type") String type);

    /**
     * Calls the same path as the one-argument overload and adds username to the query.
     */
    @GET("common/verify/by_data")
    Call<Result> getVerifyCodeByData(@Query("username") String username, @Query("type") String type);

}
