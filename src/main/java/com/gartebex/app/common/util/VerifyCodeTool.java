/*
 * String codes naming the purpose of a verification code request: generic, registration, binding
 * or password reset.
 */
package com.gartebex.app.common.util;

public class VerifyCodeTool {
    public static final String TYPE_CODE = "code";
    /**
     * 注册
     */
    public static final String TYPE_REGISTER = "register";
    /**
     * 绑定
     */
    public static final String TYPE_BIND = "bind";
    /**
     * 重置密码
     */
    public static final String TYPE_RESET = "reset";
}
