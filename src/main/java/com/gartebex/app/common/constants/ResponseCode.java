package com.gartebex.app.common.constants;

/**
 * HTTP status codes the app reacts to, with the text shown for each. These are transport codes,
 * not the body codes of {@link Code}.
 */
public enum ResponseCode {
    OK(200, "请求成功"),
    BAD_REQUEST(400, "请求错误"),
    TOKEN_TIMEOUT(401, "登录已过期,请重新登录"),
    FORBIDDEN(403, "没有权限"),
    NOT_FOUND(404, "请求的地址不存在"),
    SERVER_ERROR(500, "服务器内部错误"),
    BAD_GATEWAY(502, "网关错误"),
    SERVICE_UNAVAILABLE(503, "服务暂不可用");

    private final int code;
    private final String message;

    ResponseCode(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Text for an HTTP status, or null when the status is not listed here.
     */
    public static String getMessage(int code) {
        for (ResponseCode responseCode : values()) {
            if (responseCode.code == code) {
                return responseCode.message;
            }
        }
        return null;
    }
}
