/*
 * Custom view that draws a Wi-Fi signal icon as four nested arcs. setSignal stores a level and
 * schedules a redraw. onDraw colours arcs 1 to level with the primary colour and the rest gray.
 */
package com.gartebex.app.gartebex_app.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.gartebex.app.gartebex_app.R;

public class WifiSignalView extends View {
    /**
     * Arcs with an index from 1 to level are coloured. With 0 all four are gray, and with 4 or
     * more all four are coloured.
     */
    private int level = 0;

    public WifiSignalView(Context context) {
        super(context);
    }


    public WifiSignalView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WifiSignalView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    public WifiSignalView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void setSignal(int level) {
        this.level = level;
        // postInvalidate only queues a redraw, so setSignal may be called from a thread other than
        // the UI thread.
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(Color.TRANSPARENT);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStrokeWidth(5f); //画笔宽度
        // Sizes come from the layout params, not from the measured size. Integer division happens
        // before the conversion to float.
        ViewGroup.LayoutParams lp = getLayoutParams();
        int w = lp.width;
        float height = lp.height / 4;
        float width = w / 8;
        for (int i = 1; i < 5; i++) {
            paint.setColor(ContextCompat.getColor(getContext(), i <= level ? R.color.colorPrimary : R.color.gray));  //画笔颜色
            paint.setStyle(i == 1 ? Paint.Style.FILL : Paint.Style.STROKE);
            // Worked example with a width and height of 80: width=10 and height=20. For i=1 the
            // rect is (30,60,50,80), and for i=4 it is (0,0,80,20). Every rect is one height unit
            // tall and 2·i width units wide, centred horizontally.
            float startX = (3 - i + 1) * width;
            float startY = (3 - i + 1) * height;
            RectF rect = new RectF(startX, startY, startX + (width * 2 * i), (4 - i + 1) * height);
            // Each rect is shifted down by half a height unit, so the whole icon sits lower in the
            // view.
            rect.offset(0, height / 2);
            canvas.drawArc(rect, -150, 120, i == 1, paint);//-150 是起始角度 120 是扫过角度 true 是扇形 false 是弧
        }
    }
}
