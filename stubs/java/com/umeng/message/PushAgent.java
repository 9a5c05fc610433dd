// Stand-in for Umeng push's PushAgent: registration answers with a local device token; messages are
// delivered by starting the remembered push service with the body under UmengMessageService.MESSAGE_BODY.
package com.umeng.message;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public class PushAgent {

    private static PushAgent instance;

    private final String deviceToken = UUID.randomUUID().toString();
    private Class<? extends UmengMessageService> pushIntentServiceClass;

    private PushAgent() {
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        return instance;
    }

    /**
     * Calls back onSuccess with the device token on the main thread.
     */
    public void register(IUmengRegisterCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onSuccess(deviceToken));
    }

    public void onAppStart() {
    }

    public void setPushIntentServiceClass(Class<? extends UmengMessageService> cls) {
        this.pushIntentServiceClass = cls;
    }

    /**
     * The service that receives the app's messages, as set by setPushIntentServiceClass (null before).
     */
    public Class<? extends UmengMessageService> getPushIntentServiceClass() {
        return pushIntentServiceClass;
    }
}
