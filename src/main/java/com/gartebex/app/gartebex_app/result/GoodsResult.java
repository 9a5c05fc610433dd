package com.gartebex.app.gartebex_app.result;

import com.gartebex.app.gartebex_app.bean.Goods;
import com.gartebex.app.gartebex_app.bean.Room;
import com.gartebex.app.gartebex_app.bean.TeaSeat;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A shop's rooms, tea seats and goods. A missing key leaves its list null.
 */
public class GoodsResult {
    @SerializedName("rooms")
    List<Room> rooms;
    @SerializedName("tea_seats")
    List<TeaSeat> teaSeats;
    @SerializedName("goods")
    List<Goods> goods;

    public List<Room> getRooms() {
        return rooms;
    }

    public List<TeaSeat> getTeaSeats() {
        return teaSeats;
    }

    public List<Goods> getGoods() {
        return goods;
    }
}
