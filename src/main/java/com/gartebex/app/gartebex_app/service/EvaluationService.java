package com.gartebex.app.gartebex_app.service;

import com.gartebex.app.common.bean.Result;
import com.gartebex.app.gartebex_app.result.EvaluationResult;
import com.gartebex.app.gartebex_app.result.ShopEvaluationResult;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Evaluations. Null query values are left out of the request.
 */
public interface EvaluationService {
    /**
     * Keys: id (the order), content, total, environment, service, hide ("1" only) and imgs[i].
     * Retrofit rejects a null value in the map.
     */
    @POST("app/evaluation/add")
    @FormUrlEncoded
    Call<Result> add(@FieldMap Map<String, Object> param);

    /**
     * grade "1" asks for the shop's grades as well; has_image "1" keeps evaluations with images.
     */
    @GET("app/evaluation/shop")
    Call<Result<ShopEvaluationResult>> getByShop(@Query("shop_id") int shopId,
                                                 @Query("grade") String grade,
                                                 @Query("page") int page,
                                                 @Query("has_image") String hasImage);

    // 商品评价
    @GET("app/evaluation/goods")
    Call<Result<EvaluationResult>> getGoodsEvaluations(@Query("goods_id") int goodsId,
                                                       @Query("goods_type") String goodsType,
                                                       @Query("has_image") String hasImage,
                                                       @Query("level") String level,
                                                       @Query("page") int page);

}
