package com.gartebex.app.common.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One evaluation. hide 1 means anonymous; imgs is a comma-separated list of image URLs; a null
 * reply means the shop has not replied.
 */
public class Evaluation implements Serializable {
    private static final long serialVersionUID = 1L;

    @SerializedName("hide")
    int hide;
    @SerializedName("icon")
    String icon;
    @SerializedName("username")
    String username;
    @SerializedName("content")
    String content;
    @SerializedName("time")
    String time;
    @SerializedName("total_grade")
    float totalGrade;
    @SerializedName("environment_grade")
    float environmentGrade;
    @SerializedName("service_grade")
    float serviceGrade;
    @SerializedName("imgs")
    String imgs;
    @SerializedName("reply")
    String reply;

    public int getHide() {
        return hide;
    }

    public String getIcon() {
        return icon;
    }

    public String getUsername() {
        return username;
    }

    public String getContent() {
        return content;
    }

    public String getTime() {
        return time;
    }

    public float getTotalGrade() {
        return totalGrade;
    }

    public float getEnvironmentGrade() {
        return environmentGrade;
    }

    public float getServiceGrade() {
        return serviceGrade;
    }

    public String getImgs() {
        return imgs;
    }

    public String getReply() {
        return reply;
    }
}
