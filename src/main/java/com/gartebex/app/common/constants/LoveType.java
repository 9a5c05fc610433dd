/*
 * Type names for the target of a love entry: shop, room, tea seat, goods or URL.
 */
package com.gartebex.app.common.constants;

public interface LoveType {
    String SHOP = "shop";
    String ROOM = "room";
    String TEA_SEAT = "tea_seat";
    String GOODS = "goods";
    String URL = "url";
}
