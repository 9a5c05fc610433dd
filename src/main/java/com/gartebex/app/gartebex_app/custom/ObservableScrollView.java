/*
 * Extends NestedScrollView to report scroll start, scroll offsets and a three-state scroll phase
 * (end, touch scroll, fling) to a single listener. Touch events set and clear mIsTouched, and
 * onScrollChanged fires onStart once per scroll run, sets the phase and forwards the offsets. The
 * end of a scroll is found by polling: a main-thread message every 80 ms compares getScrollY with
 * the previous sample. Only when no finger is down and the position has stopped moving does it set
 * END and rearm onStart.
 */
package com.gartebex.app.gartebex_app.custom;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class ObservableScrollView extends NestedScrollView {
    private final static int MSG_SCROLL = 1;
    private final static int CHECK_SCROLL_STOP_DELAY_MILLIS = 80;
    private boolean mIsTouched = false;
    private int mScrollState = OnScrollListener.SCROLL_STATE_END;

    private OnScrollListener mOnScrollListener;
    private boolean startScroll = false;

    public ObservableScrollView(Context context) {
        super(context);
    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ObservableScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Runs on the main looper, and mLastY lives in this callback; it is reset to Integer.MIN_VALUE
     * after each stop so that the next run's first sample cannot match it.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        private int mLastY = Integer.MIN_VALUE;

        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == MSG_SCROLL) {
                int scrollY = getScrollY();
                // With no touch, samples of 120 and then 120 reach the else branch and end the
                // scroll, while 120 and then 180 schedule another check.
                if (mIsTouched || mLastY != scrollY) {
                    mLastY = scrollY;
                    restartCheckStopTiming();
                } else {
                    mLastY = Integer.MIN_VALUE;
                    setScrollState(OnScrollListener.SCROLL_STATE_END);
                    startScroll = false;
                }
                return true;
            }
            return false;
        }
    });

    private void restartCheckStopTiming() {
        // Removing pending messages first keeps only one check queued, so a burst of scroll events
        // just pushes the check later.
        mHandler.removeMessages(MSG_SCROLL);
        mHandler.sendEmptyMessageDelayed(MSG_SCROLL, CHECK_SCROLL_STOP_DELAY_MILLIS);
    }

    public void setOnScrollListener(OnScrollListener listener) {
        mOnScrollListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // DOWN is read here because a ViewGroup offers each down to onInterceptTouchEvent before
        // its children get it.
        handleDownEvent(ev);
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // UP or CANCEL is read here too because a child that handles the touch keeps it from
        // onTouchEvent.
        handleUpEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        handleUpEvent(ev);
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);


        // startScroll lets onStart fire once per run, until the stop check clears it.
        if (!startScroll) {
            startScroll = true;
            if (mOnScrollListener != null) {
                mOnScrollListener.onStart();
            }
        }
        if (mIsTouched) {
            setScrollState(OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
        } else {
            setScrollState(OnScrollListener.SCROLL_STATE_FLING);
            restartCheckStopTiming();
        }
        if (mOnScrollListener != null) {
            mOnScrollListener.onScroll(this, mIsTouched, l, t, oldl, oldt);
        }

    }

    private void handleDownEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            mIsTouched = true;
        }
    }

    private void handleUpEvent(MotionEvent ev) {
        final int action = ev.getAction();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            mIsTouched = false;
            restartCheckStopTiming();
        }
    }

    private void setScrollState(int state) {
        // Repeated states are filtered out, so the listener hears each change once.
        if (mScrollState != state) {
            mScrollState = state;
            if (mOnScrollListener != null) {
                mOnScrollListener.onScrollStateChanged(this, state);
            }
        }
    }

    public interface OnScrollListener {
        public static final int SCROLL_STATE_END = 0;
        public static final int SCROLL_STATE_TOUCH_SCROLL = 1;
        public static final int SCROLL_STATE_FLING = 2;

        void onScroll(ObservableScrollView view, boolean touched, int dx, int dy, int oldx, int oldy);

        void onScrollStateChanged(ObservableScrollView view, int scrollState);

        void onStart();
    }
}
