/*
 * String codes zfb and wx naming the two pay types.
 */
package com.gartebex.app.gartebex_app.constants;

public interface PayType {

    String ZFB = "zfb";
    String WX = "wx";
}
