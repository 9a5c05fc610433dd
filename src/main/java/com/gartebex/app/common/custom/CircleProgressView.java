/*
 * Draws a countdown ring: the remaining time as mm : ss centered over a light gray full circle. A
 * gradient arc on top shows the share of lastSeconds out of maxSeconds, starting at the top and
 * running clockwise. Callers set maxSeconds, then drive the display with setLastSeconds or
 * reduceSecond; both invalidate the view. onDraw recomputes the ring bounds, font size and text
 * position from the measured size on every pass, so the view adapts to any size it is given.
 */
package com.gartebex.app.common.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

/**
 * 自定义时间进度view
 */
public class CircleProgressView extends View {
    //圆弧渐变颜色
    private int[] RATE_COLORS = new int[]{0xFF73C8F2, 0xFF407DEF};
    private final int mCircleLineStrokeWidth = 35;
    private final int mTxtStrokeWidth = 10;
    private final int margin = 20;
    //圈所在矩形
    private final RectF mRectF = new RectF();
    private final Paint mPaint = new Paint();
    private final Paint mTxtPaint = new Paint();
    private float mWidth;
    private float mHeight;
    /**
     * The default range is 15 * 60 = 900 seconds; with lastSeconds at 450 the arc sweeps half the
     * circle.
     */
    private float maxSeconds = 15 * 60;
    private float lastSeconds = 0;

    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mWidth = getMeasuredWidth();
        mHeight = getMeasuredHeight();
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        //计算圆圈所占矩形
        mRectF.left = mCircleLineStrokeWidth / 2 + margin; // 左上角x
        mRectF.top = mCircleLineStrokeWidth / 2 + margin; // 左上角y
        mRectF.right = mWidth - mCircleLineStrokeWidth / 2 - margin; // 右下角x
        mRectF.bottom = mHeight - mCircleLineStrokeWidth / 2 - margin; // 右下角y
        //画剩余时间字体
        mTxtPaint.setAntiAlias(true);
        mTxtPaint.setStrokeWidth(mTxtStrokeWidth);
        mTxtPaint.setTypeface(Typeface.DEFAULT);
        String showTxt = getTimeStr();
        float progressPercent = 1.0F * lastSeconds / maxSeconds;
        // The text size is an eighth of the height; a 400 px tall view gets 50 px text.
        float mTxtFontSize = mHeight / 8;
        mTxtPaint.setTextSize(mTxtFontSize);
        int textWidth = (int) mTxtPaint.measureText(showTxt, 0, showTxt.length());
        // Centers the text horizontally by half its measured width. startY is the baseline, placed
        // half a font size below the middle so the digits sit roughly centered vertically.
        float startX = mWidth / 2 - textWidth / 2;
        float startY = mHeight / 2 + mTxtFontSize / 2;
        mTxtPaint.setStyle(Paint.Style.FILL);
        mTxtPaint.setColor(Color.BLACK);
        canvas.drawText(showTxt, startX, startY, mTxtPaint);
        //画底部圈
        mPaint.setAntiAlias(true);
        mPaint.setColor(Color.rgb(233,233,233)); // 设置圆环的颜色
        mPaint.setStrokeWidth(mCircleLineStrokeWidth); // 设置线宽
        mPaint.setStyle(Paint.Style.STROKE); // 设置空心
        mPaint.setStrokeCap(Paint.Cap.ROUND); //把每段圆弧改成圆角的
        // Clears the gradient shader left on mPaint by the previous draw's progress arc, so the
        // background track is plain gray.
        mPaint.setMaskFilter(null);
        mPaint.setShader(null);
        // Starting at -90 degrees (the top) with a 360 sweep draws the whole track behind the
        // progress arc.
        canvas.drawArc(mRectF, -90, 360, false, mPaint); // 画完整圆环
        //画进度圈
        float angle = 360 * progressPercent;
        // Once the shader is set below, it supplies the arc's colors; the paint color only
        // contributes its alpha.
        mPaint.setColor(0xFFFF0000); // 设置圆环的颜色
        // A vertical gradient from the top edge to the bottom edge of the view, light blue to
        // blue, mirrored outside those bounds.
        LinearGradient linearGradient = new LinearGradient(mWidth / 2, 0, mWidth / 2, mHeight, RATE_COLORS, null, Shader.TileMode.MIRROR);
        mPaint.setShader(linearGradient);
        canvas.drawArc(mRectF, -90, angle, false, mPaint); // 根据进度画圆弧
    }

    public float getLastSeconds() {
        return lastSeconds;
    }

    public void setLastSeconds(float lastSeconds) {
        this.lastSeconds = lastSeconds;
        invalidate();
    }

    /**
     * Lowers the remaining time by one second with no lower bound, then redraws.
     */
    public void reduceSecond() {
        --lastSeconds;
        invalidate();
    }

    public float getMaxSeconds() {
        return maxSeconds;
    }

    /**
     * This does not invalidate, so the new range shows on the next redraw, for example after the
     * following setLastSeconds or reduceSecond.
     */
    public void setMaxSeconds(float maxSeconds) {
        this.maxSeconds = maxSeconds;
    }

    /**
     * Pads minutes and seconds to two digits and joins them with " : ". Fractions are truncated,
     * so 125.7 gives "02 : 05". Minutes above 99 keep all their digits.
     */
    private String getTimeStr() {
        int minutes = (int) (lastSeconds / 60);
        int seconds = (int)(lastSeconds % 60);
        String minStr = minutes < 10 ? "0" + minutes : String.valueOf(minutes);
        String secStr = seconds < 10 ? "0" + seconds : String.valueOf(seconds);
        return minStr + " : " + secStr;
    }
}
