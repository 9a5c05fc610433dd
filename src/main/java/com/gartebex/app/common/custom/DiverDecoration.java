/*
 * Separates RecyclerView items with lines painted in the diver_color resource. getItemOffsets
 * reserves a gap below each item, or to its right when direction is HORIZONTAL. onDraw fills that
 * gap for every attached child except the last one. Offsets and drawing both read the public
 * direction field, so it should be set before the list lays out.
 */
package com.gartebex.app.common.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.gartebex.app.common.R;

public class DiverDecoration extends RecyclerView.ItemDecoration {

    private Paint paint;
    /**
     * Line thickness in pixels, used both for the reserved offset and for the painted rectangle.
     */
    private int diverSize = 1;
    public DIRECTION direction = DIRECTION.VERTICAL;

    public enum DIRECTION {
        VERTICAL,
        HORIZONTAL
    }

    public DiverDecoration(Context context) {
        paint = new Paint();
        paint.setColor(ContextCompat.getColor(context, R.color.diver_color));
    }


    /**
     * 设置偏移量
     * @param outRect 范围
     * @param view child view
     * @param parent RecyclerView
     * @param state State
     */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        if (direction == DIRECTION.VERTICAL) {
            // Every item gets the gap, including the last one, but onDraw leaves the last attached
            // child's gap unpainted.
            outRect.bottom = diverSize;
        } else {
            outRect.right = diverSize;
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int childCount = parent.getChildCount();
        if (direction == DIRECTION.VERTICAL) {
            // Each horizontal line spans the parent's width between its left and right padding.
            int left = parent.getPaddingLeft();
            int right = parent.getWidth() - parent.getPaddingRight();


            // The loop stops before the last attached child. Each line starts at the child's
            // bottom edge and is diverSize pixels tall.
            for (int i = 0;i < childCount - 1; i++) {
                View view = parent.getChildAt(i);
                c.drawRect(left, view.getBottom(), right, view.getBottom() + diverSize, paint);
            }
        } else {
            int top = parent.getPaddingTop();
            int bottom = parent.getHeight() - parent.getPaddingBottom();

            // Same pattern sideways: each vertical line starts at the child's right edge, is
            // diverSize pixels wide, and spans the parent's padded height.
            for (int i = 0;i < childCount - 1;i++) {
                View view = parent.getChildAt(i);
                c.drawRect(view.getRight(), top, view.getRight() + diverSize, bottom, paint);
            }
        }
    }
}
