/*
 * Retrofit interface that fetches one goods item's details by id, wrapped in the common Result.
 */
package com.gartebex.app.gartebex_app.service;

import com.gartebex.app.common.bean.Result;
import com.gartebex.app.gartebex_app.bean.Goods;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface GoodsService {
    // 商品详情
    @GET("app/goods/info")
    Call<Result<Goods>> getById(@Query("id") int id);

}
