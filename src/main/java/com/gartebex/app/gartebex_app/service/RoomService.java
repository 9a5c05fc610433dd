/*
 * Retrofit interface for one room, looked up by its id. It returns the room's details and the time
 * ranges already booked, each wrapped in the common Result.
 */
package com.gartebex.app.gartebex_app.service;

import com.gartebex.app.common.bean.Result;
import com.gartebex.app.common.bean.TimeArea;
import com.gartebex.app.gartebex_app.bean.Room;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface RoomService {
    // 包间详情
    @GET("app/room/info")
    Call<Result<Room>> getById(@Query("id") int id);

    /**
     * Time ranges of the room that are already booked.
     */
    @GET("app/room/has_order_times")
    Call<Result<List<TimeArea>>> getHasOrderTimes(@Query("id") int roomId);

}
