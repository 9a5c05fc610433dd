package com.gartebex.app.common.bean;

import com.google.gson.annotations.SerializedName;

/**
 * One favorite. type is "shop", "room", "tea_seat", "goods" or "url"; value is the item id or the
 * URL; for room, tea_seat and goods, note holds the shop id.
 */
public class Love {
    @SerializedName("id")
    String id;
    @SerializedName("type")
    String type;
    @SerializedName("icon")
    String icon;
    @SerializedName("title")
    String title;
    @SerializedName("time")
    String time;
    @SerializedName("note")
    String note;
    @SerializedName("value")
    String value;

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }

    public String getTime() {
        return time;
    }

    public String getNote() {
        return note;
    }

    public String getValue() {
        return value;
    }
}
