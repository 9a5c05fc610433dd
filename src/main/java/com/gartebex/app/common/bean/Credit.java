package com.gartebex.app.common.bean;

import com.google.gson.annotations.SerializedName;

/**
 * One credit change. type is "co", "rf" or "ct".
 */
public class Credit {
    @SerializedName("type")
    String type;
    @SerializedName("grade")
    int grade;
    @SerializedName("time")
    String time;

    public String getType() {
        return type;
    }

    public int getGrade() {
        return grade;
    }

    public String getTime() {
        return time;
    }
}
