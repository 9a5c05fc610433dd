/*
 * Builds API endpoint URLs of the form base/h5/mod/path/, leaving out the path segment and its
 * trailing slash when path is null.
 */
package com.gartebex.app.common.util;

public class UrlTool {
    public static final String COMMON = "common";
    public static final String APP = "app";
    public static final String H5 = "h5";
    public static final String SHOP = "shop";

    public static String getUrl(String domain, String mod, String path) {
        StringBuffer url = new StringBuffer("https://api.service.example/");
        url.append(H5);
        url.append("/");
        url.append(mod);
        url.append("/");
        if (path != null) {
            url.append(path);
            url.append("/");
        }
        return url.toString();
    }
}
