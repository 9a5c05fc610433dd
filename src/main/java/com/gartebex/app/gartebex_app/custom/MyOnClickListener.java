/*
 * Throttles clicks: onClick forwards to click only when more than minTime (1000 ms) has passed
 * since the last forwarded click, and otherwise drops the click. A toast is shown for dropped
 * clicks only when the listener was built with a Context.
 */
package com.gartebex.app.gartebex_app.custom;

import android.content.Context;
import android.view.View;

import com.gartebex.app.common.util.Notify;

import java.util.Calendar;

public abstract class MyOnClickListener implements View.OnClickListener {
    private int minTime = 1000;
    private long lastClickTime = 0;
    private boolean showToast = false;
    private Context context;

    public MyOnClickListener() {

    }

    public MyOnClickListener(Context context) {
        this.context = context;
        this.showToast = true;
    }

    /**
     * 注意，不要在这里直接写onClick代码
     */
    @Override
    public void onClick(View v) {
        long millis = Calendar.getInstance().getTimeInMillis();
        // Only forwarded clicks update lastClickTime, so clicks at 0, 800 and 1200 ms forward the
        // first and the third and drop the second.
        if (millis - lastClickTime > minTime) {
            lastClickTime = millis;
            click(v);
        } else {
            if (showToast) {
                Notify.toast(context, "请勿频繁操作");
            }
        }
    }

    public abstract void click(View v);
}
