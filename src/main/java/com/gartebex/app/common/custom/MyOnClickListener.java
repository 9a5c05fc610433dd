/*
 * A base click listener that drops any click within one second of the last accepted one. When
 * built with a Context, it shows a warning toast for each dropped click.
 */
package com.gartebex.app.common.custom;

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
        showToast = true;
    }

    @Override
    public void onClick(View view) {
        long time = Calendar.getInstance().getTimeInMillis();
        // The timer belongs to each instance and the test is strict. lastClickTime starts at 0, so
        // the first click passes. If the last accepted click was at 5000 ms, a click at 6000 ms is
        // dropped and one at 6001 ms runs click(view).
        if (time - lastClickTime > minTime) {
            lastClickTime = time;
            click(view);
        } else if (showToast) {
            Notify.toast(context, "请勿频繁操作");
        }
    }

    public abstract void click(View x);
}
