package com.gartebex.app.gartebex_app.service;

import com.gartebex.app.common.bean.Result;
import com.gartebex.app.gartebex_app.result.NoteResult;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Bookkeeping notes of the user.
 */
public interface NoteService {
    /**
     * status 1 is income and 0 expense; a null note is left out.
     */
    @POST("app/note/add")
    @FormUrlEncoded
    Call<Result> add(@Field("status") int status,
                     @Field("rmb") String rmb,
                     @Field("note") String note);

    /**
     * Notes of one month (1-12), one page per call.
     */
    @GET("app/note/index")
    Call<Result<NoteResult>> index(@Query("year") String year,
                                   @Query("month") int month,
                                   @Query("page") int page);

    // 删除
    @GET("app/note/delete")
    Call<Result> delete(@Query("id") int id);

}
