package com.gartebex.app.gartebex_app.bean;

/**
 * A cart row: the position of the item in the goods list and the chosen count.
 */
public class CartChooseItem {
    int position;
    int count;

    public CartChooseItem(int position, int count) {
        this.position = position;
        this.count = count;
    }

    public int getPosition() {
        return position;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    @Override
    public CartChooseItem clone() {
        return new CartChooseItem(position, count);
    }
}
