package com.gartebex.app.gartebex_app.bean;

import com.gartebex.app.gartebex_app.result.GoodsResult;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A shop's page: the shop, its coupons and its rooms, tea seats and goods.
 */
public class ShopHomeData {
    @SerializedName("shop")
    Shop shop;
    @SerializedName("coupons")
    List<Coupon> coupons;
    @SerializedName("goods")
    GoodsResult goods;

    public Shop getShop() {
        return shop;
    }

    public List<Coupon> getCoupons() {
        return coupons;
    }

    public GoodsResult getGoods() {
        return goods;
    }
}
