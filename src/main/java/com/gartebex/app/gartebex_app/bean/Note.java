package com.gartebex.app.gartebex_app.bean;

import com.google.gson.annotations.SerializedName;

/**
 * One notebook entry. rmb is positive for a win and negative for a loss.
 */
public class Note {
    @SerializedName("id")
    int id;
    @SerializedName("rmb")
    float rmb;
    @SerializedName("time")
    String time;
    @SerializedName("note")
    String note;

    public int getId() {
        return id;
    }

    public float getRmb() {
        return rmb;
    }

    public String getTime() {
        return time;
    }

    public String getNote() {
        return note;
    }
}
