// Stand-in for SimpleRatingBar (com.iarcuschin.simpleratingbar): a row of stars that shows a rating and lets a tap set it.
package com.iarcuschin.simpleratingbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * Layout attributes read by name: srb_numberOfStars (default 5) and srb_isIndicator (default
 * false; an indicator ignores touches).
 */
public class SimpleRatingBar extends View {

    private static final int FILL_COLOR = 0xFFFFB300;
    private static final int EMPTY_COLOR = 0xFFE0E0E0;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path star = new Path();
    private int numberOfStars = 5;
    private boolean indicator;
    private float rating;

    public SimpleRatingBar(Context context) {
        super(context);
    }

    public SimpleRatingBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SimpleRatingBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (attrs != null) {
            for (int i = 0; i < attrs.getAttributeCount(); i++) {
                String name = attrs.getAttributeName(i);
                if ("srb_numberOfStars".equals(name)) {
                    numberOfStars = Math.max(1, attrs.getAttributeIntValue(i, 5));
                } else if ("srb_isIndicator".equals(name)) {
                    indicator = attrs.getAttributeBooleanValue(i, false);
                } else if ("srb_rating".equals(name)) {
                    rating = Math.max(0f, attrs.getAttributeFloatValue(i, 0f));
                }
            }
        }
    }

    public void setRating(float rating) {
        this.rating = Math.max(0f, Math.min(numberOfStars, rating));
        invalidate();
    }

    public float getRating() {
        return rating;
    }

    private float starGap() {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float defaultSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics());
        int w = (int) (numberOfStars * defaultSize + (numberOfStars - 1) * starGap()) + getPaddingLeft() + getPaddingRight();
        int h = (int) defaultSize + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    /**
     * Side of one star, fitting the stars into the view.
     */
    private float starSize() {
        float gap = starGap();
        float availableW = getWidth() - getPaddingLeft() - getPaddingRight() - (numberOfStars - 1) * gap;
        float availableH = getHeight() - getPaddingTop() - getPaddingBottom();
        return Math.max(0f, Math.min(availableW / numberOfStars, availableH));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = starSize();
        if (size <= 0f) {
            return;
        }
        float gap = starGap();
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2f;
        paint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < numberOfStars; i++) {
            float left = getPaddingLeft() + i * (size + gap);
            buildStar(left, top, size);
            paint.setColor(EMPTY_COLOR);
            canvas.drawPath(star, paint);
            float fill = Math.max(0f, Math.min(1f, rating - i));
            if (fill > 0f) {
                canvas.save();
                canvas.clipRect(left, top, left + size * fill, top + size);
                paint.setColor(FILL_COLOR);
                canvas.drawPath(star, paint);
                canvas.restore();
            }
        }
    }

    private void buildStar(float left, float top, float size) {
        star.reset();
        float cx = left + size / 2f;
        float cy = top + size / 2f + size * 0.05f;
        float outer = size / 2f;
        float inner = outer * 0.4f;
        for (int k = 0; k < 10; k++) {
            double angle = Math.toRadians(-90 + k * 36);
            float r = k % 2 == 0 ? outer : inner;
            float x = cx + (float) (r * Math.cos(angle));
            float y = cy + (float) (r * Math.sin(angle));
            if (k == 0) {
                star.moveTo(x, y);
            } else {
                star.lineTo(x, y);
            }
        }
        star.close();
    }

    /**
     * A tap or drag sets the rating to the whole star under the finger.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (indicator || !isEnabled()) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                float size = starSize();
                if (size > 0f) {
                    float x = event.getX() - getPaddingLeft();
                    // Rounds a touch up to whole stars only, whereas the library rounds to
                    // srb_stepSize, 0.1 by default.
                    int stars = (int) Math.ceil(x / (size + starGap()));
                    setRating(Math.max(1, Math.min(numberOfStars, stars)));
                }
                if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    performClick();
                }
                return true;
            default:
                return true;
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
