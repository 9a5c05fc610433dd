package com.gartebex.app.common.bean;

import com.google.gson.annotations.SerializedName;

/**
 * A booked time range, both ends "yyyy-MM-dd HH:mm".
 */
public class TimeArea {
    @SerializedName("start_time")
    String startTime;
    @SerializedName("end_time")
    String endTime;

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }
}
