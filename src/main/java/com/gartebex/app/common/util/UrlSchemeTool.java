package com.gartebex.app.common.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.gartebex.app.common.R;

import java.util.HashMap;
import java.util.Map;

public class UrlSchemeTool {
    public static final String ORDER = "order";
    public static final String USER = "user";

    // 获取自定义协议URI
    public static String getAppUrl(Context context, String path, Map<String, String> params) {
        return context.getString(R.string.app_scheme) + "://" + path +
                mapToQuery(params);
    }

    // 使用自定义协议URI启动Activity
    public static void startActivity(Context context, String path, Map<String, String> params) {
        //用Uri.parse解析
        Uri uri = Uri.parse(getAppUrl(context, path, params));
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        context.startActivity(intent);
    }

    // Map转请求参数
    public static String mapToQuery(Map<String, String> params) {
        // An empty map yields "", so the URI ends at the path with no '?'.
        if (params.size() == 0) {
            return "";
        }
        StringBuffer sb = new StringBuffer();
        for (String key : params.keySet()) {
            sb.append("&" + key + "=" + params.get(key));
        }
        // Every pair is written with a leading '&', and the first one is then swapped for '?';
        // {a=1, b=2} gives "&a=1&b=2", which becomes "?a=1&b=2". Pair order follows the map's
        // iteration order.
        sb.replace(0, 1, "?");

        return sb.toString();
    }

    // 根据URI获取Map请求参数
    public static Map<String, String> getQueryMap(String uri) {
        Map<String, String> map = null;
        String[] items = null;

        items = uri.split("\\?");
        // No '?' or more than one both return null.
        if (items.length != 2) {
            return null;
        }

        items = items[1].split("&");
        for (String item : items) {
            String[] params = item.split("=");
            // Pairs without exactly one '=' are skipped.
            if (params.length != 2) {
                continue;
            }

            // The map is created only when the first valid pair appears, so a query with no valid
            // pairs returns null rather than an empty map.
            if (map == null) {
                map = new HashMap<>();
            }
            map.put(params[0], params[1]);
        }

        return map;
    }
}
