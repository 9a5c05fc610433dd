// Stand-in for QMUI's QMUITabSegment (com.qmuiteam.qmui): a row of text tabs with selection listeners, optionally following a ViewPager.
package com.qmuiteam.qmui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qmuiteam.qmui.util.QMUIDisplayHelper;

import java.util.ArrayList;
import java.util.List;

public class QMUITabSegment extends HorizontalScrollView {

    public static final int MODE_SCROLLABLE = 0;
    public static final int MODE_FIXED = 1;

    /**
     * Fixed colours; QMUI's class takes its normal and selected colours from its attributes or
     * setters instead.
     */
    private static final int NORMAL_COLOR = 0xFF666666;
    private static final int SELECTED_COLOR = 0xFF2196F3;
    private static final long DOUBLE_TAP_TIMEOUT = 300;

    private final List<Tab> tabs = new ArrayList<>();
    private final List<OnTabSelectedListener> listeners = new ArrayList<>();
    private final TabContainer container;
    private int selectedIndex = -1;
    private int mode = MODE_FIXED;
    private int itemSpaceInScrollMode;
    private boolean hasIndicator = true;
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener pageChangeListener;
    private long lastClickTime;
    private int lastClickIndex = -1;

    public QMUITabSegment(Context context) {
        this(context, null);
    }

    public QMUITabSegment(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The attrs go to HorizontalScrollView only, so no tab attributes such as mode, indicator or
     * spacing are read from XML, unlike QMUI's class.
     */
    public QMUITabSegment(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        itemSpaceInScrollMode = QMUIDisplayHelper.dp2px(context, 10);
        container = new TabContainer(context);
        addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public QMUITabSegment addTab(Tab tab) {
        tabs.add(tab);
        container.addView(createTabView(tabs.size() - 1));
        return this;
    }

    /**
     * Removes every tab; nothing is selected afterwards.
     */
    public void reset() {
        tabs.clear();
        container.removeAllViews();
        selectedIndex = -1;
    }

    /**
     * Rebuilds the tab views from the tabs added.
     */
    public void notifyDataChanged() {
        container.removeAllViews();
        for (int i = 0; i < tabs.size(); i++) {
            container.addView(createTabView(i));
        }
        if (selectedIndex >= tabs.size()) {
            selectedIndex = -1;
        }
        updateTabViews();
    }

    public void selectTab(int index) {
        if (index < 0 || index >= tabs.size()) {
            return;
        }
        if (index == selectedIndex) {
            for (OnTabSelectedListener l : new ArrayList<>(listeners)) {
                l.onTabReselected(index);
            }
        } else {
            int old = selectedIndex;
            selectedIndex = index;
            updateTabViews();
            if (old >= 0) {
                for (OnTabSelectedListener l : new ArrayList<>(listeners)) {
                    l.onTabUnselected(old);
                }
            }
            for (OnTabSelectedListener l : new ArrayList<>(listeners)) {
                l.onTabSelected(index);
            }
        }
        if (viewPager != null && viewPager.getAdapter() != null && viewPager.getCurrentItem() != index
                && index < viewPager.getAdapter().getCount()) {
            viewPager.setCurrentItem(index, true);
        }
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void addOnTabSelectedListener(OnTabSelectedListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void setHasIndicator(boolean hasIndicator) {
        this.hasIndicator = hasIndicator;
        container.invalidate();
    }

    public void setMode(int mode) {
        this.mode = mode;
        notifyDataChanged();
    }

    public void setItemSpaceInScrollMode(int space) {
        itemSpaceInScrollMode = space;
        notifyDataChanged();
    }

    /**
     * Links the tabs with the pager both ways. With useAdapterTitle the tabs are rebuilt from the
     * adapter's page titles; otherwise the tabs added before are kept.
     */
    public void setupWithViewPager(ViewPager pager, boolean useAdapterTitle) {
        if (viewPager != null && pageChangeListener != null) {
            viewPager.removeOnPageChangeListener(pageChangeListener);
        }
        viewPager = pager;
        if (pager == null) {
            return;
        }
        PagerAdapter adapter = pager.getAdapter();
        if (useAdapterTitle && adapter != null) {
            reset();
            for (int i = 0; i < adapter.getCount(); i++) {
                CharSequence title = adapter.getPageTitle(i);
                tabs.add(new Tab(title == null ? "" : title));
            }
        }
        notifyDataChanged();
        // Only page selections are followed: the indicator does not slide during a swipe, and no
        // observer is put on the adapter, so later adapter changes do not rebuild the tabs, unlike
        // QMUI's class.
        pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (position != selectedIndex) {
                    selectTab(position);
                }
            }
        };
        pager.addOnPageChangeListener(pageChangeListener);
        if (!tabs.isEmpty()) {
            selectTab(Math.min(pager.getCurrentItem(), tabs.size() - 1));
        }
    }

    private View createTabView(final int index) {
        TextView view = new TextView(getContext());
        view.setText(tabs.get(index).text);
        view.setGravity(Gravity.CENTER);
        view.setSingleLine(true);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        LinearLayout.LayoutParams lp;
        if (mode == MODE_FIXED) {
            lp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
        } else {
            lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            lp.leftMargin = index == 0 ? 0 : itemSpaceInScrollMode;
        }
        view.setLayoutParams(lp);
        view.setOnClickListener(v -> onTabClick(index));
        boolean selected = index == selectedIndex;
        view.setSelected(selected);
        view.setTextColor(selected ? SELECTED_COLOR : NORMAL_COLOR);
        return view;
    }

    private void onTabClick(int index) {
        long now = System.currentTimeMillis();
        if (index == lastClickIndex && index == selectedIndex && now - lastClickTime < DOUBLE_TAP_TIMEOUT) {
            for (OnTabSelectedListener l : new ArrayList<>(listeners)) {
                l.onDoubleTap(index);
            }
            lastClickIndex = -1;
            return;
        }
        lastClickIndex = index;
        lastClickTime = now;
        selectTab(index);
    }

    private void updateTabViews() {
        for (int i = 0; i < container.getChildCount(); i++) {
            View child = container.getChildAt(i);
            boolean selected = i == selectedIndex;
            child.setSelected(selected);
            if (child instanceof TextView) {
                ((TextView) child).setTextColor(selected ? SELECTED_COLOR : NORMAL_COLOR);
            }
        }
        container.invalidate();
        if (selectedIndex >= 0 && selectedIndex < container.getChildCount()) {
            final View child = container.getChildAt(selectedIndex);
            post(() -> {
                int target = child.getLeft() - (getWidth() - child.getWidth()) / 2;
                smoothScrollTo(Math.max(0, target), 0);
            });
        }
    }

    /**
     * Holds the tab views and draws the indicator under the selected one.
     */
    private class TabContainer extends LinearLayout {
        private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final int indicatorHeight;

        TabContainer(Context context) {
            super(context);
            setOrientation(HORIZONTAL);
            setWillNotDraw(false);
            indicatorPaint.setColor(SELECTED_COLOR);
            indicatorHeight = QMUIDisplayHelper.dp2px(context, 2);
        }

        @Override
        protected void dispatchDraw(Canvas canvas) {
            super.dispatchDraw(canvas);
            if (hasIndicator && selectedIndex >= 0 && selectedIndex < getChildCount()) {
                View child = getChildAt(selectedIndex);
                canvas.drawRect(child.getLeft(), getHeight() - indicatorHeight, child.getRight(), getHeight(), indicatorPaint);
            }
        }
    }

    public static class Tab {
        private final CharSequence text;

        public Tab(CharSequence text) {
            this.text = text;
        }
    }

    public interface OnTabSelectedListener {
        void onTabSelected(int index);

        void onTabUnselected(int index);

        void onTabReselected(int index);

        void onDoubleTap(int index);
    }
}
