/*
 * Push SDK service that receives each incoming message and passes the JSON from its "body" extra,
 * along with the context, to PushUtil.handle.
 */
package com.gartebex.app.common.other;

import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.gartebex.app.common.util.PushUtil;
import com.umeng.message.UmengMessageService;

/**
 * description: MyPushService
 */

public class MyPushService extends UmengMessageService {

    @Override
    public void onMessage(Context context, Intent intent) {
        String body = intent.getStringExtra("body");
         PushUtil.handle(context,body);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new MyBinder();
    }

    /**
     * Binder that hands bound clients this service instance.
     */
    public class MyBinder extends Binder{
        public MyPushService getService(){
            return MyPushService.this;
        }
    }
}
