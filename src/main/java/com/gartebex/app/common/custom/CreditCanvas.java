/*
 * Draws a credit gauge with three parts. The first is a white, glowing half-circle arc that sweeps
 * from its left end in proportion to credit out of 100. Below the top of the arc sit the score
 * number and a rating label chosen by threshold. setCredit stores the value and posts an
 * invalidate, so it may be called off the UI thread. Each draw creates a new Paint and sizes
 * everything from the layout params' width and a fixed 240 dp height.
 */
package com.gartebex.app.common.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.gartebex.app.common.R;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;

public class CreditCanvas extends View {

    /**
     * Starts at 100, so a full half circle is drawn until setCredit is called.
     */
    private int credit = 100;

    public CreditCanvas(Context context) {
        super(context);
    }

    public CreditCanvas(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CreditCanvas(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setCredit(int credit) {
        this.credit = credit;
        this.postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStrokeWidth(10);
        // The width comes from the layout params rather than the measured size, and the height is
        // a fixed 240 dp converted to pixels. The arc and text positions are computed from these
        // two values only.
        int width = this.getLayoutParams().width;
        int height = QMUIDisplayHelper.dp2px(this.getContext(), 240);

        paint.setColor(ContextCompat.getColor(this.getContext(), R.color.white));
        paint.setStyle(Paint.Style.STROKE);
        // The oval is inset 20 px on the left and right and then shifted down 30 px, so the top of
        // the arc lies 30 px below the view's top.
        RectF rect = new RectF(20, 0, width - 20, height);
        rect.offset(0, 30);
        paint.setShadowLayer(10, 0, 0, Color.parseColor("#36f0ff"));
        // Maps credit from 0–100 onto 0–180 degrees, so 75 gives 135. Starting at -180, the left
        // end, the arc sweeps clockwise over the top.
        float angle = credit / 100f * 180;
        canvas.drawArc(rect, -180, angle, false, paint);

        // Removes the glow and switches to filled, thin-stroked paint for the score and the label.
        paint.clearShadowLayer();
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setStrokeWidth(1);
        paint.setTextSize(QMUIDisplayHelper.dp2px(this.getContext(), 30));
        String creditStr = String.valueOf(credit);
        // Centers the score using the summed glyph widths from getTextWidth. Its baseline sits at
        // a third of the fixed height; for a 720 px height that is 240.
        float startX = width / 2 - getTextWidth(paint, creditStr) / 2;
        float startY = height / 3;
        canvas.drawText(creditStr, startX, startY, paint);

        paint.setTextSize(QMUIDisplayHelper.dp2px(this.getContext(), 18));
        String creditText;
        // 91 and above is rated good (信用良好), 81 to 90 fairly good (信用较好), and 80 or below poor
        // (信用较差). For example, a credit of 90 shows 信用较好.
        if (credit > 90) {
            creditText = "信用良好";
        } else if (credit > 80) {
            creditText = "信用较好";
        } else {
            creditText = "信用较差";
        }
        startX = width / 2 - getTextWidth(paint, creditText) / 2;
        // The label's baseline sits 60 px below the score's baseline.
        startY += 60;
        canvas.drawText(creditText, startX, startY, paint);
    }

    /**
     * Sums every glyph's width rounded up, so the total can slightly exceed the unrounded width.
     * Null or empty input gives 0.
     */
    private int getTextWidth(Paint paint, String str) {
        int iRet = 0;
        if (str != null && str.length() > 0) {
            int len = str.length();
            float[] widths = new float[len];
            paint.getTextWidths(str, widths);
            for (int j = 0; j < len; j++) {
                iRet += (int) Math.ceil(widths[j]);
            }
        }
        return iRet;
    }
}
