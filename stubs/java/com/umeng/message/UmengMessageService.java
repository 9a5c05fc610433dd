// Stand-in for Umeng push's message service: each Intent it is started with carries one message body
// (JSON under MESSAGE_BODY) and is handed to onMessage on the main thread.
package com.umeng.message;

import android.app.Service;
import android.content.Context;
import android.content.Intent;

public abstract class UmengMessageService extends Service {

    /**
     * Intent extra holding the raw message JSON.
     */
    public static final String MESSAGE_BODY = "body";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            onMessage(this, intent);
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    public abstract void onMessage(Context context, Intent intent);
}
