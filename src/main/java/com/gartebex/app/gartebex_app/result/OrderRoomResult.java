/*
 * A Gson-mapped response holding two lists: "shop_list" entries as ShopListItem and
 * "recommend_list" entries as ShopRecommend. A list whose key is missing from the JSON stays null,
 * and the getters return the stored list itself rather than a copy.
 */
package com.gartebex.app.gartebex_app.result;

import com.google.gson.annotations.SerializedName;
import com.gartebex.app.gartebex_app.bean.ShopListItem;
import com.gartebex.app.gartebex_app.bean.ShopRecommend;

import java.util.List;

public class OrderRoomResult {

    @SerializedName("shop_list")
    List<ShopListItem> shopListItems;

    @SerializedName("recommend_list")
    List<ShopRecommend> shopRecommends;

    public List<ShopListItem> getShopListItems() {
        return shopListItems;
    }

    public void setShopListItems(List<ShopListItem> shopListItems) {
        this.shopListItems = shopListItems;
    }

    public List<ShopRecommend> getShopRecommends() {
        return shopRecommends;
    }

    public void setShopRecommends(List<ShopRecommend> shopRecommends) {
        this.shopRecommends = shopRecommends;
    }
}
