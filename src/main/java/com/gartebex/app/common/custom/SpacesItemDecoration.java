/*
 * Adds equal spacing between RecyclerView items and before the first one, along the list's
 * direction.
 */
package com.gartebex.app.common.custom;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
    public static final int HORIZION = 1;
    public static final int VERTICAL = 0;

    private int space;
    private int direction;

    public SpacesItemDecoration(int space) {
        this.space = space;
        this.direction = VERTICAL;
    }

    public SpacesItemDecoration(int space, int direction) {
        this.space = space;
        this.direction = direction;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Any direction other than VERTICAL (0) is treated as horizontal. With space 10 and a
        // vertical list, item 0 gets 10 above and 10 below, and each later item gets 0 above and
        // 10 below, so every gap and both ends measure 10.
        if (direction == VERTICAL) {
            outRect.bottom = space;
            outRect.top = parent.getChildLayoutPosition(view) == 0 ? space : 0;
        } else {
            outRect.right = space;
            outRect.left = parent.getChildLayoutPosition(view) == 0 ? space : 0;
        }
    }
}
