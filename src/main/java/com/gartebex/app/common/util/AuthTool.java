/*
 * Registers one set of WeChat, QQ Zone and Sina Weibo keys with the Umeng share configuration,
 * picked by variant. Both sets share one redirect URL.
 */
package com.gartebex.app.common.util;

import com.umeng.socialize.PlatformConfig;

/**
 * Share and sign-in platform keys of each variant, set before sharing or signing in.
 */
public class AuthTool {

    public enum Type {
        /**
         * 用户端
         */
        APP,
        /**
         * 商家端
         */
        SHOP
    }

    private static final String SINA_REDIRECT_URL = "<SINA_REDIRECT_URL>";

    /**
     * Any type other than APP, null included, falls to the second key set.
     */
    public static void init(Type type) {
        if (type == Type.APP) {
            PlatformConfig.setWeixin("<WECHAT_APP_ID>", "<WECHAT_APP_SECRET>");
            PlatformConfig.setQQZone("<QQ_APP_ID>", "<QQ_APP_KEY>");
            PlatformConfig.setSinaWeibo("<SINA_APP_KEY>", "<SINA_APP_SECRET>", SINA_REDIRECT_URL);
        } else {
            PlatformConfig.setWeixin("<WECHAT_APP_ID_ALT>", "<WECHAT_APP_SECRET_ALT>");
            PlatformConfig.setQQZone("<QQ_APP_ID_ALT>", "<QQ_APP_KEY_ALT>");
            PlatformConfig.setSinaWeibo("<SINA_APP_KEY_ALT>", "<SINA_APP_SECRET_ALT>", SINA_REDIRECT_URL);
        }
    }
}
