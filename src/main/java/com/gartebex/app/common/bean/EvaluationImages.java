package com.gartebex.app.common.bean;

/**
 * The image URLs of one evaluation row, with the row position.
 */
public class EvaluationImages {
    int position;
    String[] urls;

    public EvaluationImages(int position, String[] urls) {
        this.position = position;
        this.urls = urls;
    }

    public int getPosition() {
        return position;
    }

    public String[] getUrls() {
        return urls;
    }
}
