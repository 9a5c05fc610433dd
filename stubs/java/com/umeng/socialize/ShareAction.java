// Stand-in for Umeng share's ShareAction: open() shows a plain list of the given platforms and share() goes to
// the set platform; either way the listener gets onStart, then onResult for the platform picked.
package com.umeng.socialize;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {

    private final Activity activity;
    private Object media;
    private SHARE_MEDIA[] displayList = new SHARE_MEDIA[0];
    private SHARE_MEDIA platform;
    private UMShareListener callback;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction withMedia(UMWeb web) {
        this.media = web;
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        this.media = image;
        return this;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... list) {
        this.displayList = list;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    /**
     * Shares to the set platform; the listener is called on the main thread.
     */
    public void share() {
        new Handler(Looper.getMainLooper()).post(() -> report(platform));
    }

    /**
     * Shows the share board; picking a platform shares to it.
     */
    public void open() {
        String[] labels = new String[displayList.length];
        for (int i = 0; i < displayList.length; i++) {
            labels[i] = displayList[i].toString();
        }
        new AlertDialog.Builder(activity)
                .setItems(labels, (dialog, which) -> {
                    dialog.dismiss();
                    report(displayList[which]);
                })
                .show();
    }

    private void report(SHARE_MEDIA picked) {
        if (callback == null) {
            return;
        }
        callback.onStart(picked);
        callback.onResult(picked);
    }
}
