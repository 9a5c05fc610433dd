/*
 * Gson-mapped home page response. Either list stays null when the server leaves out shop_list or
 * banners, so a caller must check for null before iterating.
 */
package com.gartebex.app.gartebex_app.result;

import com.gartebex.app.gartebex_app.bean.Banner;
import com.gartebex.app.gartebex_app.bean.ShopListItem;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The home page: nearby shops and banners.
 */
public class HomeResult {
    @SerializedName("shop_list")
    List<ShopListItem> shopListItems;
    @SerializedName("banners")
    List<Banner> banners;

    public List<ShopListItem> getShopListItems() {
        return shopListItems;
    }

    public List<Banner> getBanners() {
        return banners;
    }
}
