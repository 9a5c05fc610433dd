/*
 * Parses HTML into styled text, using the flag-taking API with legacy mode on SDK 24 and newer.
 */
package com.gartebex.app.common.util;

import android.os.Build;
import android.text.Html;
import android.text.Spanned;

public class HtmlUtil {
    @SuppressWarnings("deprecation")
    public static Spanned fromHtml(String source) {
        return Build.VERSION.SDK_INT >= 24 ? Html.fromHtml(source, Html.FROM_HTML_MODE_LEGACY) : Html.fromHtml(source);
    }
}
