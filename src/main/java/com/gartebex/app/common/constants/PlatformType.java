/*
 * Platform identifiers: "app", and "wx", the same value AuthType uses for WeChat.
 */
package com.gartebex.app.common.constants;

public interface PlatformType {
    String APP = "app";
    String WX = "wx";
}
