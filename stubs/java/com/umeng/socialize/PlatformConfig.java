// Stand-in for Umeng share's PlatformConfig: keeps the platform keys it is given.
package com.umeng.socialize;

/**
 * Only stores the keys, whereas Umeng share uses them to reach each platform.
 */
public class PlatformConfig {

    private static String weixinId, weixinSecret;
    private static String qqZoneId, qqZoneKey;
    private static String sinaKey, sinaSecret, sinaRedirectUrl;

    public static void setWeixin(String id, String secret) {
        weixinId = id;
        weixinSecret = secret;
    }

    public static void setQQZone(String id, String key) {
        qqZoneId = id;
        qqZoneKey = key;
    }

    public static void setSinaWeibo(String key, String secret, String redirectUrl) {
        sinaKey = key;
        sinaSecret = secret;
        sinaRedirectUrl = redirectUrl;
    }
}
