// Stand-in for QMUI's QMUIPopup (com.qmuiteam.qmui): a PopupWindow that shows a content view above or below an anchor view.
package com.qmuiteam.qmui.widget.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import com.qmuiteam.qmui.util.QMUIDisplayHelper;

/**
 * No arrow is drawn toward the anchor, unlike QMUI's QMUIPopup, which adds an arrow view above or
 * below its content to point at the anchor.
 */
public class QMUIPopup {

    public static final int DIRECTION_TOP = 0;
    public static final int DIRECTION_BOTTOM = 1;
    /** No preference: below the anchor when there is room, else above. */
    public static final int DIRECTION_NONE = 2;

    protected final Context mContext;
    protected final PopupWindow mWindow;
    protected final FrameLayout mContainer;
    private int mPreferredDirection;

    public QMUIPopup(Context context, int preferredDirection) {
        mContext = context;
        mPreferredDirection = preferredDirection;
        mContainer = new FrameLayout(context);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(QMUIDisplayHelper.dp2px(context, 6));
        mContainer.setBackground(bg);
        mContainer.setElevation(QMUIDisplayHelper.dp2px(context, 4));
        mWindow = new PopupWindow(context);
        mWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        mWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        mWindow.setFocusable(true);
        mWindow.setOutsideTouchable(true);
        mWindow.setContentView(mContainer);
    }

    public ViewGroup.LayoutParams generateLayoutParam(int width, int height) {
        return new FrameLayout.LayoutParams(width, height);
    }

    public void setContentView(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        mContainer.removeAllViews();
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp == null) {
            lp = generateLayoutParam(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        mContainer.addView(view, lp);
    }

    public void setPreferredDirection(int direction) {
        mPreferredDirection = direction;
    }

    public boolean isShowing() {
        return mWindow.isShowing();
    }

    public void dismiss() {
        mWindow.dismiss();
    }

    /**
     * Shows the content centred on the anchor horizontally, above or below it.
     */
    public void show(View anchor) {
        Rect frame = new Rect();
        anchor.getWindowVisibleDisplayFrame(frame);
        if (frame.isEmpty()) {
            frame.set(0, 0, mContext.getResources().getDisplayMetrics().widthPixels,
                    mContext.getResources().getDisplayMetrics().heightPixels);
        }
        mContainer.measure(View.MeasureSpec.makeMeasureSpec(frame.width(), View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(frame.height(), View.MeasureSpec.AT_MOST));
        int popupWidth = mContainer.getMeasuredWidth();
        int popupHeight = mContainer.getMeasuredHeight();

        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        int margin = QMUIDisplayHelper.dp2px(mContext, 4);
        int x = location[0] + anchor.getWidth() / 2 - popupWidth / 2;
        x = Math.max(frame.left + margin, Math.min(x, frame.right - popupWidth - margin));

        int spaceAbove = location[1] - frame.top;
        int spaceBelow = frame.bottom - (location[1] + anchor.getHeight());
        boolean above;
        if (mPreferredDirection == DIRECTION_TOP) {
            above = spaceAbove >= popupHeight || spaceAbove >= spaceBelow;
        } else if (mPreferredDirection == DIRECTION_BOTTOM) {
            above = spaceBelow < popupHeight && spaceAbove > spaceBelow;
        } else {
            above = spaceBelow < popupHeight && spaceAbove >= popupHeight;
        }
        int y = above ? location[1] - popupHeight : location[1] + anchor.getHeight();

        if (mWindow.isShowing()) {
            mWindow.update(x, y, -1, -1);
        } else {
            mWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, x, y);
        }
    }
}
