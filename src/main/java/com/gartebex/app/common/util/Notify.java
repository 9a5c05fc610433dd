/*
 * Shows a toast at once, short or long; each call builds a new Toast from the given context and
 * text.
 */
package com.gartebex.app.common.util;

import android.content.Context;
import android.widget.Toast;

/**
 * 提示
 */
public class Notify {

    public static void toast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void toastLong(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }
}
