/*
 * A ListView that sizes itself to the full height of all its rows instead of being limited to its
 * parent's height.
 */
package com.gartebex.app.common.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class CustomListView extends ListView {
    public CustomListView(Context context) {
        super(context);
    }

    public CustomListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Replaces the height spec with AT_MOST and Integer.MAX_VALUE >> 2, a large size that fits
        // in the spec's size bits without touching its mode bits. Under AT_MOST, ListView measures
        // its rows and takes their total height.
        int expandSpec = MeasureSpec.makeMeasureSpec(
                Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
