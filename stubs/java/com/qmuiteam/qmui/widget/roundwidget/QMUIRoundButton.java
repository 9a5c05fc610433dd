// Stand-in for QMUI's QMUIRoundButton (com.qmuiteam.qmui): a Button whose background is a QMUIRoundButtonDrawable.
package com.qmuiteam.qmui.widget.roundwidget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;

import com.qmuiteam.qmui.util.QMUIDisplayHelper;

public class QMUIRoundButton extends Button {

    private static final int DEFAULT_STROKE_COLOR = 0xFF2196F3;

    public QMUIRoundButton(Context context) {
        super(context);
        init();
    }

    public QMUIRoundButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public QMUIRoundButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Ignores XML attributes: always a white fill, a 1dp DEFAULT_STROKE_COLOR border and pill
     * corners, unlike QMUI, which reads these from attributes.
     */
    private void init() {
        QMUIRoundButtonDrawable bg = new QMUIRoundButtonDrawable();
        bg.setBgData(ColorStateList.valueOf(Color.WHITE));
        bg.setStrokeData(QMUIDisplayHelper.dp2px(getContext(), 1), ColorStateList.valueOf(DEFAULT_STROKE_COLOR));
        bg.setIsRadiusAdjustBounds(true);
        setBackground(bg);
        setAllCaps(false);
        setGravity(Gravity.CENTER);
        setMinWidth(0);
        setMinHeight(0);
        setMinimumWidth(0);
        setMinimumHeight(0);
        setStateListAnimator(null);
    }
}
