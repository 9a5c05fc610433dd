/*
 * One-letter codes for the room, tea seat and goods item kinds.
 */
package com.gartebex.app.common.constants;

public interface GoodsType {
    String ROOM = "r";
    String TEA_SEAT = "t";
    String GOODS = "g";
}
