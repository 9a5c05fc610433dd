package com.gartebex.app.common.bean;

import com.google.gson.annotations.SerializedName;

/**
 * The envelope of every response: a status code (200 is success), a message and the payload.
 */
public class Result<T> {
    @SerializedName("code")
    int code;
    @SerializedName("msg")
    String msg;
    @SerializedName("data")
    T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
