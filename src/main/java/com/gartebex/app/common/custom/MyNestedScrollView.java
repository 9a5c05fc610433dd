/*
 * A NestedScrollView that holds one SlideOnTopListener set through setListener. Touch events go
 * straight to NestedScrollView's handling, and its result is returned unchanged.
 */
package com.gartebex.app.common.custom;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class MyNestedScrollView extends NestedScrollView {
    private SlideOnTopListener listener;

    public MyNestedScrollView(@NonNull Context context) {
        super(context);
    }

    public MyNestedScrollView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MyNestedScrollView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * This replaces any earlier listener, and null is stored as given.
     */
    public void setListener(SlideOnTopListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        ev.getAction();

        return super.onTouchEvent(ev);
    }

    /**
     * A callback type with one no-argument method, whenSlideOnTop.
     */
    public interface SlideOnTopListener {
        void whenSlideOnTop();
    }
}
