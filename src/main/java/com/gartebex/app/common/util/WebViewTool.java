/*
 * Starts BrowserActivity with a URL and optional flags packed into the intent extras. It also
 * calls a JavaScript function in a BridgeWebView by loading a javascript: URL.
 */
package com.gartebex.app.common.util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.gartebex.app.common.activity.BrowserActivity;

@SuppressWarnings({"ALL", "unused"})
public class WebViewTool {
    // Always puts "href". Each option sets one extra ("cache" true, "javascript" false or "menu"
    // false), and repeating an option rewrites the same key.
    public static void open(Context context, String url, OPTION... options) {
        Intent intent = new Intent(context, BrowserActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("href", url);
        if (options.length > 0) {
            for (OPTION option : options) {
                switch (option) {
                    case CACHE_ENABLED:
                        bundle.putBoolean("cache", true);
                        break;
                    case JAVASCRIPT_DISABLED:
                        bundle.putBoolean("javascript", false);
                        break;
                    case MENU_DISABLED:
                        bundle.putBoolean("menu", false);
                        break;
                }
            }
        }
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    // Joins the values with commas exactly as given, so string arguments must carry their own
    // quotes. For example, "f" with 1 and 'a' loads javascript:f(1,'a'), and no values load
    // javascript:f().
    public static void runJavascriptMethod(BridgeWebView webView, String method, String... values) {
        String params = "";
        if (values.length > 0) {
            String _params = "";
            for (String value : values) {
                _params += value + ",";
            }
            params = _params.substring(0, _params.length() - 1);
        }
        webView.loadUrl("javascript:" + method + "(" + params + ")");
    }

    public enum OPTION {
        JAVASCRIPT_DISABLED, CACHE_ENABLED, MENU_DISABLED
    }
}
