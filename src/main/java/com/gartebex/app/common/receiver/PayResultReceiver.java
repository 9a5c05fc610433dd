/*
 * Base receiver for payment results: it reads the boolean "success" extra, which defaults to false
 * when absent, and hands it to payFinished, which subclasses implement.
 */
package com.gartebex.app.common.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class PayResultReceiver extends BroadcastReceiver {
    public static final String SUCCESS = "success";
    @Override
    public void onReceive(Context context, Intent intent) {
        boolean success =intent.getBooleanExtra(SUCCESS,false);
        this.payFinished(success);
    }

    public abstract void payFinished(boolean success);
}
