/*
 * ViewPager that decides, gesture by gesture, whether its parent may take the touch stream. A tap
 * down always blocks the parent. During moves the last step's horizontal and vertical distances
 * are compared, and the parent is blocked or freed to match. The event itself is always passed on
 * to the normal ViewPager handling.
 */
package com.gartebex.app.gartebex_app.custom;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 横向滑动时阻止父布局拦截触摸事件的 ViewPager
 */
public class WrapContentHeightViewPager extends ViewPager {
    /**
     * Updated on ACTION_DOWN and ACTION_MOVE, so each move is measured from the previous event
     * of the same gesture.
     */
    int lastX;
    int lastY = 0;

    public WrapContentHeightViewPager(Context context) {
        super(context);
    }

    public WrapContentHeightViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Raw screen coordinates keep the deltas stable while the pager's own content is
        // scrolling.
        int x = (int) ev.getRawX();
        int y = (int) ev.getRawY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                lastX = x;
                lastY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                int dealtX = 0;
                int dealtY = 0;
                // Example: a step of dx=5 and dy=3 keeps the parent blocked. A step of dx=2 and
                // dy=6 lets the parent intercept for a vertical scroll. A tie counts as
                // horizontal.
                dealtX += Math.abs(x - lastX);
                dealtY += Math.abs(y - lastY);
                if (dealtX >= dealtY) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                } else {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                lastX = x;
                lastY = y;
                break;
        }
        // Other actions, such as up or cancel, leave the stored position and the parent's flag as
        // they are.
        return super.dispatchTouchEvent(ev);
    }
}
