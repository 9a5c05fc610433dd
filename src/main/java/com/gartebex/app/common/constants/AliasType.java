/*
 * String identifiers for the gartebex, shop, user, repair and shop_user alias kinds.
 */
package com.gartebex.app.common.constants;

public interface AliasType {
    String GARTEBEX = "gartebex";
    String SHOP = "shop";
    String USER = "user";
    String REPAIR = "repair";
    String SHOP_USER = "shop_user";
}
