/*
 * Short codes for the tea house, small tea house and club shop kinds.
 */
package com.gartebex.app.common.constants;

public interface ShopType {
    String TEA_HOUSE = "t";
    String TEA_HOUSE_SMALL = "ts";
    String CLUB = "c";
}
