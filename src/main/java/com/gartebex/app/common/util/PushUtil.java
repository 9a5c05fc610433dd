package com.gartebex.app.common.util;

import android.content.Context;

import com.gartebex.app.common.other.PushHandler;

/**
 * Entry for a push body from the push service or a notification click.
 */
public class PushUtil {
    private static final String TAG = "PushUtil";

    /**
     * Broadcasts the body's action inside this app and hands it to the app's
     * push.PushServiceHandler.handleAction (see {@link PushHandler}).
     */
    public static void handle(Context context, String body) {
        if (body == null) {
            return;
        }
        PushHandler.handleMessage(context, body, TAG);
    }
}
