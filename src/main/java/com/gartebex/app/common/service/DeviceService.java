/*
 * Retrofit calls that page through the devices the user has logged in from and delete one device
 * record by its id string.
 */
package com.gartebex.app.common.service;

import com.gartebex.app.common.bean.LoginDevice;
import com.gartebex.app.common.bean.Result;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface DeviceService {
    // 登录设备
    @GET("common/device/index")
    Call<Result<List<LoginDevice>>> getByUser(@Query("page") int page);

    // 删除
    @GET("common/device/delete")
    Call<Result> delete(@Query("id") String id);

}
