package com.gartebex.app.common.service;

import com.gartebex.app.common.bean.Result;
import com.gartebex.app.common.bean.Withdraw;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Withdrawals. add sends every field, the password too, as form fields of a POST request.
 * Records come one page per call.
 */
public interface WithdrawService {
    // 申请提现
    @POST("common/withdraw/add")
    @FormUrlEncoded
    Call<Result> add(@Field("rmb") String rmb,
                     @Field("type") String type,
                     @Field("type_id") String typeId,
                     @Field("real_name") String realName,
                     @Field("password") String password);


    // 提现记录
    @GET("common/withdraw/record")
    Call<Result<List<Withdraw>>> records(@Query("page") int page);

}
