package com.gartebex.app.common.service;

import com.gartebex.app.common.bean.Result;
import com.gartebex.app.common.bean.Withdraw;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Withdrawals. add sends every field, the password too, as query parameters of a GET request.
 * Records come one page per call.
 */
public interface WithdrawService {
    // 申请提现
    @GET("common/withdraw/add")
    Call<Result> add(@Query("rmb") String rmb,
                     @Query("type") String type,
                     @Query("type_id") String typeId,
                     @Query("real_name") String realName,
                     @Query("password") String password);


    // 提现记录
    @GET("common/withdraw/record")
    Call<Result<List<Withdraw>>> records(@Query("page") int page);

}
