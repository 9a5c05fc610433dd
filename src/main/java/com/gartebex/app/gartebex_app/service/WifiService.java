/*
 * Retrofit interface that lists a shop's wifi entries by shop id, all in one reply with no page
 * parameter.
 */
package com.gartebex.app.gartebex_app.service;

import com.gartebex.app.common.bean.Result;
import com.gartebex.app.common.bean.Wifi;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface WifiService {
    // 店铺wifi
    @GET("app/wifi/index")
    Call<Result<List<Wifi>>> list(@Query("shop_id") int shopId);

}
