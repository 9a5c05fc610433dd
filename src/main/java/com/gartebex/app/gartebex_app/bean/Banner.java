/*
 * Holds one home banner as Gson fills it from the JSON keys url, text and href; the getters only
 * read these fields back.
 */
package com.gartebex.app.gartebex_app.bean;

import com.google.gson.annotations.SerializedName;

/**
 * A home banner: image URL, caption and link.
 */
public class Banner {
    @SerializedName("url")
    String url;
    @SerializedName("text")
    String text;
    @SerializedName("href")
    String href;

    public String getUrl() {
        return url;
    }

    public String getText() {
        return text;
    }

    public String getHref() {
        return href;
    }
}
