/*
 * A base click listener that runs onMultiClick only when at least 1000 ms have passed since the
 * last accepted click, and drops the rest without notice.
 */
package com.gartebex.app.common.custom;

import android.view.View;

public abstract class OnMultiClickListener implements View.OnClickListener {
    //两次点击按钮之间的点击间隔不能少于1000毫秒
    private static final int MIN_CLICK_DELAY_TIME = 1000;
    //最后一次点击的时间
    private static long lastClickTime;

    public abstract void onMultiClick(View v);

    @Override
    public void onClick(View v) {
        long currentTime = System.currentTimeMillis();
        long deltaTime = currentTime - lastClickTime;
        // lastClickTime is static, so every listener of this type shares it: a click accepted on
        // one button blocks all the others for a second. With >=, a click exactly 1000 ms later is
        // accepted.
        if (deltaTime >= MIN_CLICK_DELAY_TIME) {
            lastClickTime = currentTime;
            onMultiClick(v);
        }
    }
}
