/*
 * Integer codes that distinguish the APP type (0) from the SHOP type (1).
 */
package com.gartebex.app.common.constants;

public interface AppType {
    int APP = 0;
    int SHOP = 1;
}
