// Stand-in for Umeng share's UMShareAPI: no social platforms here; getPlatformInfo signs in at once with a
// local account made from the platform (keys "uid" and "name").
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

public class UMShareAPI {

    private static UMShareAPI instance;

    private UMShareConfig shareConfig;

    private UMShareAPI() {
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    public void setShareConfig(UMShareConfig config) {
        this.shareConfig = config;
    }

    /**
     * Calls onStart, then onComplete with the platform's account, on the main thread.
     */
    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            listener.onStart(platform);
            Map<String, String> data = new HashMap<>();
            String id = platform.name().toLowerCase(Locale.ROOT);
            data.put("uid", UUID.nameUUIDFromBytes(id.getBytes(Charset.forName("UTF-8"))).toString());
            data.put("name", platform + "用户");
            listener.onComplete(platform, 0, data);
        });
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
