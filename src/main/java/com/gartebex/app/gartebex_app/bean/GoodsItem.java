package com.gartebex.app.gartebex_app.bean;

import java.io.Serializable;

/**
 * A Room, TeaSeat or Goods together with the chosen count.
 */
public class GoodsItem implements Serializable {
    private static final long serialVersionUID = 1L;

    Object object;
    int count;

    public GoodsItem(Object object, int count) {
        this.object = object;
        this.count = count;
    }

    public Object getObject() {
        return object;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    /**
     * A copy sharing the same Room, TeaSeat or Goods.
     */
    @Override
    public GoodsItem clone() {
        return new GoodsItem(object, count);
    }
}
