/*
 * Retrofit calls for linked login accounts: login and add post a map built by the caller as form
 * fields, getByUser lists the accounts, and delete removes one account by type.
 */
package com.gartebex.app.common.service;

import com.gartebex.app.common.bean.Auth;
import com.gartebex.app.common.bean.LoginResult;
import com.gartebex.app.common.bean.Result;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface AuthService {
    // 登录
    @POST("common/auth/login")
    @FormUrlEncoded
    Call<Result<LoginResult>> login(@FieldMap Map<String, String> param);

    // 我的帐号
    @GET("common/auth/index")
    Call<Result<List<Auth>>> getByUser();

    // 绑定登录帐号
    @POST("common/auth/add")
    @FormUrlEncoded
    Call<Result> add(@FieldMap Map<String, String> param);

    // 删除
    @GET("common/auth/delete")
    Call<Result> delete(@Query("type") String type);

}
