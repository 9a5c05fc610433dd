/*
 * A RelativeLayout that measures its height with the same spec as its width, so an exact width of
 * 300 px also gives an exact height of 300 px.
 */
package com.gartebex.app.common.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class SquareLayout extends RelativeLayout {
    public SquareLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SquareLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareLayout(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //保证正方形的宽 = 高
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }


}
