/*
 * Retrofit interface for app-level requests: a version check and a download address, each keyed by
 * shop, a streamed download from an absolute URL, and a form-encoded feedback post. Relative paths
 * resolve against the Retrofit base URL, and each method returns a Call that the caller must
 * execute or enqueue.
 */
package com.gartebex.app.common.service;

import com.gartebex.app.common.bean.Result;
import com.gartebex.app.common.entity.Version;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface AppService {
    // 检查更新
    @GET("common/app/version")
    Call<Result<Version>> getVersion(@Query("name") String name,
                                     @Query("shop") String shop);

    // 获取下载地址
    @GET("common/app/url")
    Call<Result<String>> getDownloadUrl(@Query("shop") String shop);

    // 下载app
    @Streaming
    @GET
    Call<ResponseBody> downloadApp(@Url String downloadUrl);

    // 意见反馈
    @POST("common/app/suggest")
    @FormUrlEncoded
    Call<Result> suggest(@Field("content") String content,
                         @Field("type") String type);

}
