package com.gartebex.app.gartebex_app.bean;

import java.io.Serializable;

/**
 * An entry of the details pager: the item id, its type ("r", "t" or "g") and the chosen count.
 */
public class GoodsDetails implements Serializable {
    private static final long serialVersionUID = 1L;

    int id;
    String type;
    int count;

    public GoodsDetails(int id, String type, int count) {
        this.id = id;
        this.type = type;
        this.count = count;
    }

    public int getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
