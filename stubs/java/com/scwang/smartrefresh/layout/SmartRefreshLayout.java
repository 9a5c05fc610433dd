// Stand-in for SmartRefreshLayout (com.scwang.smartrefresh): a layout around its content with pull-down refresh and pull-up load-more.
package com.scwang.smartrefresh.layout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ScrollingView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    private static final int ANIMATION_DURATION = 250;
    private static final float DRAG_RATE = 0.5f;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Indicator header;
    private final Indicator footer;
    private final int headerHeight;
    private final int footerHeight;
    private final int touchSlop;

    private RefreshState state = RefreshState.None;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean enableRefresh = true;
    private boolean enableLoadMore = true;
    private boolean enableAutoLoadMore = true;
    private boolean enableScrollContentWhenLoaded = true;
    private boolean enableScrollContentWhenRefreshed = true;

    /** Offset of the content: above 0 the header is open, below 0 the footer. */
    private int spinner;
    private ValueAnimator animator;

    private float downX;
    private float downY;
    /** 1 while the header is dragged, -1 while the footer is, 0 otherwise. */
    private int dragging;

    private final ViewTreeObserver.OnScrollChangedListener scrollChangedListener = this::checkAutoLoadMore;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        // The attributes reach only FrameLayout, so the library's own XML attributes such as
        // srlEnableRefresh are not read here, unlike SmartRefreshLayout, which reads them. Any
        // setting must be made through the setters.
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        headerHeight = dp(60);
        footerHeight = dp(50);
        // Header and footer are always this built-in text indicator, with no setRefreshHeader or
        // setRefreshFooter. The library instead accepts any header or footer through those setters
        // or as a child declared in XML.
        header = new Indicator(context);
        footer = new Indicator(context);
        addView(header, 0, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, headerHeight));
        addView(footer, 1, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, footerHeight));
        updateIndicators();
    }

    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    public SmartRefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        return this;
    }

    public SmartRefreshLayout setEnableRefresh(boolean enabled) {
        enableRefresh = enabled;
        return this;
    }

    public SmartRefreshLayout setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
        return this;
    }

    /**
     * Whether reaching the end of the content loads more without a pull.
     */
    public SmartRefreshLayout setEnableAutoLoadMore(boolean enabled) {
        enableAutoLoadMore = enabled;
        return this;
    }

    public SmartRefreshLayout setEnableScrollContentWhenLoaded(boolean enabled) {
        enableScrollContentWhenLoaded = enabled;
        return this;
    }

    public SmartRefreshLayout setEnableScrollContentWhenRefreshed(boolean enabled) {
        enableScrollContentWhenRefreshed = enabled;
        return this;
    }

    /**
     * Opens the header and calls the refresh listener, on the next turn of the main loop.
     * Returns false when refresh is disabled or the layout is busy.
     */
    public boolean autoRefresh() {
        if (!enableRefresh || state != RefreshState.None) {
            return false;
        }
        handler.post(() -> {
            if (enableRefresh && state == RefreshState.None) {
                startRefresh();
            }
        });
        return true;
    }

    @Override
    public SmartRefreshLayout finishRefresh() {
        // Here the default delay is zero. The library's no-argument finishRefresh instead works
        // out a delay from when the refresh opened, so the header stays visible a minimum time.
        return finishRefresh(0, true);
    }

    public SmartRefreshLayout finishRefresh(int delayed) {
        return finishRefresh(delayed, true);
    }

    public SmartRefreshLayout finishRefresh(int delayed, final boolean success) {
        handler.postDelayed(() -> {
            if (state == RefreshState.Refreshing || state == RefreshState.PullDownToRefresh
                    || state == RefreshState.ReleaseToRefresh) {
                header.text.setText(success ? "刷新完成" : "刷新失败");
                header.progress.setVisibility(View.INVISIBLE);
                // Goes straight to None and starts closing, so the finish text is seen only while
                // the header slides away. The library instead passes through RefreshFinish and
                // holds the header open for its finish animation before closing.
                setState(RefreshState.None, false);
                animateSpinner(0);
            }
        }, Math.max(0, delayed));
        return this;
    }

    @Override
    public SmartRefreshLayout finishLoadMore() {
        return finishLoadMore(true);
    }

    public SmartRefreshLayout finishLoadMore(final boolean success) {
        handler.post(() -> {
            if (state == RefreshState.Loading || state == RefreshState.PullUpToLoad
                    || state == RefreshState.ReleaseToLoad) {
                footer.text.setText(success ? "加载完成" : "加载失败");
                footer.progress.setVisibility(View.INVISIBLE);
                int shown = -spinner;
                // As with finishRefresh, LoadFinish is never entered: the state drops to None at
                // once. The library keeps the footer in LoadFinish for its finish duration first.
                setState(RefreshState.None, false);
                if (success && enableScrollContentWhenLoaded && shown > 0) {
                    View scrollable = findScrollable(getContent(), 1);
                    if (scrollable != null) {
                        scrollable.scrollBy(0, shown);
                    }
                }
                animateSpinner(0);
            }
        });
        return this;
    }

    @Override
    public RefreshState getState() {
        return state;
    }

    private void startRefresh() {
        setState(RefreshState.Refreshing, true);
        animateSpinner(headerHeight);
        if (refreshListener != null) {
            refreshListener.onRefresh(this);
        }
    }

    private void startLoadMore() {
        setState(RefreshState.Loading, true);
        animateSpinner(-footerHeight);
        if (loadMoreListener != null) {
            loadMoreListener.onLoadMore(this);
        }
    }

    private void setState(RefreshState newState, boolean updateText) {
        state = newState;
        if (updateText) {
            updateIndicators();
        }
    }

    private void updateIndicators() {
        switch (state) {
            case PullDownToRefresh:
                header.show("下拉可以刷新", false);
                break;
            case ReleaseToRefresh:
                header.show("释放立即刷新", false);
                break;
            case Refreshing:
                header.show("正在刷新...", true);
                break;
            case PullUpToLoad:
                footer.show("上拉加载更多", false);
                break;
            case ReleaseToLoad:
                footer.show("释放立即加载", false);
                break;
            case Loading:
                footer.show("正在加载...", true);
                break;
            default:
                header.show("下拉可以刷新", false);
                footer.show("上拉加载更多", false);
                break;
        }
    }

    // ---------------------------------------------------------------- content and offsets

    private View getContent() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != header && child != footer) {
                return child;
            }
        }
        return null;
    }

    /**
     * The content itself or a visible descendant that can still scroll in the direction, or null;
     * the children of a scrolling container are not looked into.
     */
    private static View findScrollable(View view, int direction) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view.canScrollVertically(direction)) {
            return view;
        }
        if (view instanceof ViewGroup && !(view instanceof ScrollingView || view instanceof ScrollView
                || view instanceof AbsListView)) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findScrollable(group.getChildAt(i), direction);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private void moveSpinner(int offset) {
        spinner = offset;
        header.setTranslationY(offset > 0 ? offset : 0);
        footer.setTranslationY(offset < 0 ? offset : 0);
        View content = getContent();
        if (content != null) {
            boolean scroll = offset >= 0 ? (enableScrollContentWhenRefreshed || state != RefreshState.Refreshing)
                    : (enableScrollContentWhenLoaded || state != RefreshState.Loading);
            content.setTranslationY(scroll ? offset : 0);
        }
    }

    private void animateSpinner(int target) {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        if (spinner == target) {
            moveSpinner(target);
            return;
        }
        animator = ValueAnimator.ofInt(spinner, target);
        animator.setDuration(ANIMATION_DURATION);
        animator.addUpdateListener(a -> moveSpinner((Integer) a.getAnimatedValue()));
        animator.start();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int width = right - left;
        int height = bottom - top;
        header.layout(0, -headerHeight, width, 0);
        footer.layout(0, height, width, height + footerHeight);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnScrollChangedListener(scrollChangedListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnScrollChangedListener(scrollChangedListener);
        handler.removeCallbacksAndMessages(null);
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        super.onDetachedFromWindow();
    }

    /**
     * Loads more once the content has been scrolled to its end, when auto load-more is on.
     */
    private void checkAutoLoadMore() {
        if (!enableLoadMore || !enableAutoLoadMore || state != RefreshState.None || dragging != 0) {
            return;
        }
        View content = getContent();
        if (content != null && findScrollable(content, 1) == null && findScrollable(content, -1) != null) {
            startLoadMore();
        }
    }

    // ---------------------------------------------------------------- touch

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragging = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragging == 0) {
                    dragging = decideDrag(ev);
                }
                return dragging != 0;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragging = 0;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragging == 0) {
                    dragging = decideDrag(ev);
                }
                if (dragging > 0) {
                    int offset = (int) (Math.max(0, ev.getY() - downY - touchSlop) * DRAG_RATE);
                    if (animator != null) {
                        animator.cancel();
                        animator = null;
                    }
                    moveSpinner(offset);
                    setState(offset >= headerHeight ? RefreshState.ReleaseToRefresh : RefreshState.PullDownToRefresh, true);
                } else if (dragging < 0) {
                    int offset = (int) (Math.min(0, ev.getY() - downY + touchSlop) * DRAG_RATE);
                    if (animator != null) {
                        animator.cancel();
                        animator = null;
                    }
                    moveSpinner(offset);
                    setState(-offset >= footerHeight ? RefreshState.ReleaseToLoad : RefreshState.PullUpToLoad, true);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                int wasDragging = dragging;
                dragging = 0;
                if (wasDragging > 0) {
                    if (state == RefreshState.ReleaseToRefresh && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                        startRefresh();
                    } else {
                        setState(RefreshState.None, true);
                        animateSpinner(0);
                    }
                } else if (wasDragging < 0) {
                    if (state == RefreshState.ReleaseToLoad && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                        startLoadMore();
                    } else {
                        setState(RefreshState.None, true);
                        animateSpinner(0);
                    }
                }
                return wasDragging != 0;
            default:
                return false;
        }
    }

    private int decideDrag(MotionEvent ev) {
        if (state != RefreshState.None) {
            return 0;
        }
        float dx = ev.getX() - downX;
        float dy = ev.getY() - downY;
        if (Math.abs(dy) <= touchSlop || Math.abs(dy) <= Math.abs(dx)) {
            return 0;
        }
        View content = getContent();
        if (dy > 0 && enableRefresh && findScrollable(content, -1) == null) {
            return 1;
        }
        if (dy < 0 && enableLoadMore && findScrollable(content, 1) == null) {
            return -1;
        }
        return 0;
    }

    private int dp(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    /**
     * The default header and footer: a spinner and a line of text.
     */
    private static class Indicator extends LinearLayout {
        final ProgressBar progress;
        final TextView text;

        Indicator(Context context) {
            super(context);
            setOrientation(HORIZONTAL);
            setGravity(Gravity.CENTER);
            progress = new ProgressBar(context);
            int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, context.getResources().getDisplayMetrics());
            LayoutParams lp = new LayoutParams(size, size);
            lp.rightMargin = size / 2;
            addView(progress, lp);
            text = new TextView(context);
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            text.setTextColor(0xFF666666);
            addView(text);
        }

        void show(CharSequence message, boolean busy) {
            text.setText(message);
            progress.setVisibility(busy ? View.VISIBLE : View.GONE);
        }
    }
}
