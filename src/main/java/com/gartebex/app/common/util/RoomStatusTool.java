/*
 * Integer codes for a room's booking state: not booked, booked, or in use.
 */
package com.gartebex.app.common.util;

public class RoomStatusTool {
    /**
     * 未预约
     */
    public static final int HAS_NOT_ORDERED = 0;
    /**
     * 有预约
     */
    public static final int HAS_ORDERED = 1;
    /**
     * 使用中
     */
    public static final int UNDERWAY = 2;
}
