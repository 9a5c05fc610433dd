/*
 * Retrofit calls for messaging: sendMessage posts a map built by the caller as form fields, and
 * the other three look up the names and icons of message parties.
 */
package com.gartebex.app.common.service;

import com.gartebex.app.common.bean.NameAndIconResult;
import com.gartebex.app.common.bean.Result;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface MessageService {
    // 发送消息
    @POST("common/message/send")
    @FormUrlEncoded
    Call<Result> sendMessage(@FieldMap Map<String, String> param);

    @GET("common/message/icon")
    Call<Result> getIcon(@Query("id")String id, @Query("type") String type);

    /**
     * Here id is an int, while getIcon takes it as a String; either way it reaches the server as
     * query text.
     */
    @GET("common/message/info")
    Call<Result<NameAndIconResult>> getInfo(@Query("id") int id, @Query("type") String type);

    /**
     * This call is not form-encoded. The caller supplies a ready RequestBody and so sets its
     * content type and encoding.
     */
    @POST("common/message/message_list_info")
    Call<Result<List<NameAndIconResult>>> getMessageListInfo(@Body RequestBody body);
}
