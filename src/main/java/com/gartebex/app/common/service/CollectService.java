/*
 * Retrofit calls for favourites: add posts type, title, value and note as form fields, and list
 * returns one page that matches a search key.
 */
package com.gartebex.app.common.service;

import com.gartebex.app.common.bean.Love;
import com.gartebex.app.common.bean.Result;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Both delete overloads call the same path. One removes a record by its id; the other removes by
 * the type and value pair that add sent.
 */
public interface CollectService {
    // 收藏
    @POST("common/collect/add")
    @FormUrlEncoded
    Call<Result> add(@Field("type") String type,
                     @Field("title") String title,
                     @Field("value") String value,
                     @Field("note") String note);

    // 删除
    @GET("common/collect/delete")
    Call<Result> delete(@Query("id") String id);

    // 取消收藏
    @GET("common/collect/delete")
    Call<Result> delete(@Query("type") String type,
                        @Query("value") String value);

    // 收藏列表
    @GET("common/collect/index")
    Call<Result<List<Love>>> list(@Query("page") int page, @Query("key") String key);

}
