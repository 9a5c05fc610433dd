// Stand-in for GifView (com.cunoraz.gifview): plays a GIF resource in a loop with android.graphics.Movie, or shows it as a still drawable.
package com.cunoraz.gifview.library;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.support.annotation.DrawableRes;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import java.io.InputStream;

public class GifView extends View {

    private static final int DEFAULT_FRAME_DURATION = 1000;

    private Movie movie;
    private Drawable still;
    private long movieStart;

    public GifView(Context context) {
        super(context);
    }

    /**
     * Reads a "gif" resource attribute from the layout, if there is one.
     */
    public GifView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GifView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (attrs != null) {
            for (int i = 0; i < attrs.getAttributeCount(); i++) {
                if ("gif".equals(attrs.getAttributeName(i))) {
                    int id = attrs.getAttributeResourceValue(i, 0);
                    if (id != 0) {
                        setGifResource(id);
                    }
                }
            }
        }
    }

    public void setGifResource(@DrawableRes int resourceId) {
        movie = null;
        still = null;
        try (InputStream in = getResources().openRawResource(resourceId)) {
            movie = Movie.decodeStream(in);
        } catch (Throwable ignored) {
            movie = null;
        }
        // When Movie cannot decode the resource, or decodes it with a zero size, this stub falls
        // back to showing the resource as a still Drawable scaled to fit. The GifView library
        // keeps only the decoded Movie and has no such fallback.
        if (movie == null || movie.width() <= 0 || movie.height() <= 0) {
            movie = null;
            try {
                still = ContextCompat.getDrawable(getContext(), resourceId);
            } catch (RuntimeException ignored) {
                still = null;
            }
        }
        movieStart = 0;
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = 0;
        int h = 0;
        if (movie != null) {
            w = movie.width();
            h = movie.height();
        } else if (still != null) {
            w = Math.max(0, still.getIntrinsicWidth());
            h = Math.max(0, still.getIntrinsicHeight());
        }
        setMeasuredDimension(resolveSize(w + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(h + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int availableW = getWidth() - getPaddingLeft() - getPaddingRight();
        int availableH = getHeight() - getPaddingTop() - getPaddingBottom();
        if (availableW <= 0 || availableH <= 0) {
            return;
        }
        if (movie != null) {
            long now = SystemClock.uptimeMillis();
            if (movieStart == 0) {
                movieStart = now;
            }
            int duration = movie.duration() > 0 ? movie.duration() : DEFAULT_FRAME_DURATION;
            movie.setTime((int) ((now - movieStart) % duration));
            float scale = Math.min((float) availableW / movie.width(), (float) availableH / movie.height());
            float left = getPaddingLeft() + (availableW - movie.width() * scale) / 2f;
            float top = getPaddingTop() + (availableH - movie.height() * scale) / 2f;
            canvas.save();
            canvas.translate(left, top);
            canvas.scale(scale, scale);
            movie.draw(canvas, 0, 0);
            canvas.restore();
            if (getVisibility() == VISIBLE) {
                postInvalidateOnAnimation();
            }
        } else if (still != null) {
            int iw = still.getIntrinsicWidth() > 0 ? still.getIntrinsicWidth() : availableW;
            int ih = still.getIntrinsicHeight() > 0 ? still.getIntrinsicHeight() : availableH;
            float scale = Math.min((float) availableW / iw, (float) availableH / ih);
            int w = (int) (iw * scale);
            int h = (int) (ih * scale);
            int left = getPaddingLeft() + (availableW - w) / 2;
            int top = getPaddingTop() + (availableH - h) / 2;
            still.setBounds(left, top, left + w, top + h);
            still.draw(canvas);
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibility == VISIBLE) {
            invalidate();
        }
    }
}
