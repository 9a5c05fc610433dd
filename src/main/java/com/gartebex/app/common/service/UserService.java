/*
 * Retrofit calls for user accounts: login and register using field maps built by the caller, token
 * refresh, password resets, phone binding, icon and profile updates, phone and username checks,
 * safety info and referrers. Login returns LoginResult, and refreshToken returns a String payload
 * inside Result. Every path is relative to the base URL, and each method returns a Call that has
 * not yet run.
 */
package com.gartebex.app.common.service;

import com.gartebex.app.common.bean.LoginResult;
import com.gartebex.app.common.bean.Referrer;
import com.gartebex.app.common.bean.ReferrerResult;
import com.gartebex.app.common.bean.Result;
import com.gartebex.app.common.bean.SafeResult;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface UserService {
    // 登录
    @POST("common/user/login")
    @FormUrlEncoded
    Call<Result<LoginResult>> login(@FieldMap Map<String, String> param);

    // 注册
    @POST("common/user/register")
    @FormUrlEncoded
    Call<Result> register(@FieldMap Map<String, String> param);

    // 更新token
    @POST("common/user/refresh_token")
    @FormUrlEncoded
    Call<Result<String>> refreshToken(@Field("token") String token, @Field("refresh_token") String refreshToken);

    // 通过验证码修改密码
    @POST("common/user/reset_pw_tel")
    @FormUrlEncoded
    Call<Result> resetPasswordByTel(@Field("code") String code,
                                    @Field("password") String password,
                                    @Field("username") String username);

    // 绑定手机号
    @POST("common/user/bind_tel")
    @FormUrlEncoded
    Call<Result> bindTel(@Field("tel") String tel,
                         @Field("code") String code);

    // 修改头像
    @POST("common/user/icon")
    @FormUrlEncoded
    Call<Result> updateIcon(@Field("url") String localUrl);

    // 详细资料
    @POST("common/user/update_profile")
    @FormUrlEncoded
    Call<Result> updateProfile(@FieldMap Map<String, Object> profileFields);

    // 检查手机号
    @GET("common/user/check_tel")
    Call<Result> checkTel(@Query("tel") String tel);

    // 检查用户名
    @GET("common/user/check_username")
    Call<Result> checkUsername(@Query("username") String username);

    // 登录用户修改密码
    @POST("common/user/reset_pw")
    @FormUrlEncoded
    Call<Result> resetPassword(@Field("old_pw") String oldPw, @Field("new_pw") String newPw);

    /**
     * Takes no parameters, so this method does not choose which account the safety info describes.
     */
    @GET("common/user/safe")
    Call<Result<SafeResult>> getSafeInfo();

    // 绑定推荐人
    @GET("common/user/add_referrer")
    Call<Result<Integer>> addReferrer(@Query("id") int id);

    // 推荐人列表
    @GET("common/user/referrer_list")
    Call<Result<List<Referrer>>> list(@Query("page") int page);

    /**
     * referrer_id is a String here, while addReferrer sends an int id; both reach the server as
     * query text.
     */
    @GET("common/user/referrer_info")
    Call<Result<ReferrerResult>> getReferrerInfoById(@Query("referrer_id") String referrerId);

}
