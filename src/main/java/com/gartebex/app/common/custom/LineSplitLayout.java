/*
 * A LinearLayout that sets a divider drawable matching its orientation and can give its children a
 * selector background. The click_feedback attribute is read once in the constructor. When it is
 * true, every measure pass makes each child clickable and focusable and sets its background to
 * line_selector.
 */
package com.gartebex.app.common.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.gartebex.app.common.R;

public class LineSplitLayout extends LinearLayout {

    private boolean clickFeedback;

    public LineSplitLayout(Context context) {
        // All constructors chain into the four-argument one, which reads the attribute and applies
        // the divider. That super constructor requires API level 21.
        this(context, null);
    }

    public LineSplitLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LineSplitLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public LineSplitLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.LineSplitLayout);
        clickFeedback = typedArray.getBoolean(R.styleable.LineSplitLayout_click_feedback, false);
        typedArray.recycle();
        init();
    }

    private void init() {
        // A horizontal layout places children side by side, so it takes the vertical divider
        // drawable; a vertical layout takes the horizontal one. Orientation is read only here, so
        // a later setOrientation keeps the first divider.
        int resId = getOrientation() == HORIZONTAL ? R.drawable.diver_vertical : R.drawable.diver_horizontal;
        setDividerDrawable(ContextCompat.getDrawable(getContext(), resId));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // This runs on every measure, so children added later also get the background, and any
        // background a child already had is replaced.
        if (clickFeedback) {
            for (int i = 0;i < getChildCount(); i++) {
                View child = getChildAt(i);
                child.setClickable(true);
                child.setFocusable(true);
                child.setBackgroundResource(R.drawable.line_selector);
            }
        }
    }
}
