package com.gartebex.app.gartebex_app.service;

import com.gartebex.app.common.bean.Result;
import com.gartebex.app.gartebex_app.bean.BaseShopData;
import com.gartebex.app.gartebex_app.bean.ShopHomeData;
import com.gartebex.app.gartebex_app.bean.ShopListItem;
import com.gartebex.app.gartebex_app.result.HomeResult;
import com.gartebex.app.gartebex_app.result.OrderRoomResult;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * Shops. Coordinates go as lat and lon.
 */
public interface ShopService {
    // 首页附近店铺
    @GET("app/shop/nearby")
    Call<Result<HomeResult>> getNearByShops(@Query("lat") double lat,
                                            @Query("lon") double lon,
                                            @Query("page") int page);

    // 店铺首页
    @GET("app/shop/home")
    Call<Result<ShopHomeData>> getHomeData(@Query("id") int shopId,
                                           @Query("lat") double lat,
                                           @Query("lon") double lon);

    /**
     * Adds the shop to the favourites, or removes it when it is there.
     */
    @POST("app/shop/love")
    @FormUrlEncoded
    Call<Result> updateLoveStatus(@Field("id") int shopId);

    /**
     * Keys: lat, lon, page, and when set sort, apply, type, distance, tea_free, has_coupon.
     */
    @GET("app/shop/index")
    Call<Result<OrderRoomResult>> list(@QueryMap Map<String, String> param);

    /**
     * Shops inside the map bounds, leaving out the shops already drawn (exclude_ids[]).
     */
    @POST("app/shop/location_search")
    @FormUrlEncoded
    Call<Result<List<BaseShopData>>> locationSearch(@Field("min_lon") double minLon,
                                                    @Field("min_lat") double minLat,
                                                    @Field("max_lon") double maxLon,
                                                    @Field("max_lat") double maxLat,
                                                    @Field("exclude_ids[]") List<Integer> excludeShopIds);

    // 搜索店铺
    @GET("app/shop/search")
    Call<Result<List<ShopListItem>>> search(@Query("key") String key,
                                            @Query("lat") double lat,
                                            @Query("lon") double lon,
                                            @Query("page") int page);

    // 热门搜索
    @GET("app/shop/search_home")
    Call<Result<List<String>>> searchHome(@Query("lat") double lat,
                                          @Query("lon") double lon);

}
