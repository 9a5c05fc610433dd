/*
 * Short string keys for the WeChat, QQ and Sina authorization types.
 */
package com.gartebex.app.common.constants;

public interface AuthType {
    String WECHAT = "wx";
    String QQ = "qq";
    String SINA = "sina";
}
