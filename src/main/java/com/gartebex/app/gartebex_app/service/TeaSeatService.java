/*
 * Retrofit interface that fetches one tea seat's details by id, wrapped in the common Result.
 */
package com.gartebex.app.gartebex_app.service;

import com.gartebex.app.common.bean.Result;
import com.gartebex.app.gartebex_app.bean.TeaSeat;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface TeaSeatService {
    // 茶位详情
    @GET("app/tea_seat/info")
    Call<Result<TeaSeat>> getById(@Query("id") int id);

}
