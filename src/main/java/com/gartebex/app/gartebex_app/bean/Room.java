/*
 * Maps a room from JSON through Gson: name, images, price terms, size and service strings,
 * availability flags and nested evaluation data. It is Serializable, so a room can be written
 * whole, for instance as the object inside a GoodsItem.
 */
package com.gartebex.app.gartebex_app.bean;

import com.gartebex.app.gartebex_app.result.EvaluationResult;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A room. rmb covers the first rmbUnit hours; beyond them addTimeRmb is charged per
 * addTimeRmbUnit hours. status other than 0 means it takes no orders.
 */
public class Room implements Serializable {
    private static final long serialVersionUID = 1L;

    @SerializedName("id")
    int id;
    @SerializedName("name")
    String name;
    @SerializedName("imgs")
    String imgs;
    /**
     * With rmb 60, rmbUnit 3, addTimeRmb 10 and addTimeRmbUnit 1, five hours cost 60 plus two
     * extra units of 10, which is 80.
     */
    @SerializedName("rmb")
    float rmb;
    @SerializedName("collect")
    boolean collect;
    @SerializedName("evaluation_data")
    EvaluationResult evaluationData;
    /**
     * rmbUnit is an int but addTimeRmbUnit is a float, so the extra-time step may be fractional,
     * such as 0.5 hours.
     */
    @SerializedName("rmb_unit")
    int rmbUnit;
    @SerializedName("add_time_rmb")
    float addTimeRmb;
    @SerializedName("add_time_rmb_unit")
    float addTimeRmbUnit;
    @SerializedName("card_size")
    String cardSize;
    @SerializedName("size")
    String size;
    @SerializedName("service")
    String service;
    /**
     * status defaults to 0 when the key is absent, which by the class rule means the room takes
     * orders.
     */
    @SerializedName("status")
    int status;
    @SerializedName("order_status")
    int orderStatus;
    @SerializedName("tea_free")
    int teaFree;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImgs() {
        return imgs;
    }

    public float getRmb() {
        return rmb;
    }

    public boolean isCollect() {
        return collect;
    }

    public EvaluationResult getEvaluationData() {
        return evaluationData;
    }

    public int getRmbUnit() {
        return rmbUnit;
    }

    public float getAddTimeRmb() {
        return addTimeRmb;
    }

    public float getAddTimeRmbUnit() {
        return addTimeRmbUnit;
    }

    public String getCardSize() {
        return cardSize;
    }

    public String getSize() {
        return size;
    }

    public String getService() {
        return service;
    }

    public int getStatus() {
        return status;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public int getTeaFree() {
        return teaFree;
    }
}
