// Stand-in for Baidu map's MapView: a FrameLayout holding a plain map surface (draws the markers on a blank
// background and reports taps to its BaiduMap) and, at index 1, a logo ImageView.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.baidu.mapapi.model.LatLng;

public class MapView extends FrameLayout {

    private final BaiduMap map;
    private final Surface surface;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        map = new BaiduMap(this);
        surface = new Surface(context);
        addView(surface, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(new ImageView(context), new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.START));
    }

    public BaiduMap getMap() {
        return map;
    }

    /**
     * Empty in this stub, so no scale bar ever appears, unlike the real MapView, which shows or
     * hides one.
     */
    public void showScaleControl(boolean show) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    void invalidateMap() {
        surface.invalidate();
    }

    private class Surface extends View {

        private float downX;
        private float downY;

        Surface(Context context) {
            super(context);
            setBackgroundColor(Color.rgb(0xF2, 0xEF, 0xE9));
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);
            map.onSize(w, h);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            for (Marker marker : map.markers()) {
                if (marker.icon == null || marker.icon.bitmap == null) {
                    continue;
                }
                LatLng position = marker.position;
                float[] p = map.toScreen(position);
                canvas.drawBitmap(marker.icon.bitmap,
                        p[0] - marker.anchorX * marker.icon.bitmap.getWidth(),
                        p[1] - marker.anchorY * marker.icon.bitmap.getHeight(), null);
            }
        }

        /**
         * Only taps are handled here, with no panning or pinch zoom, unlike the real MapView,
         * which moves and zooms the map on these gestures.
         */
        @Override
        public boolean onTouchEvent(MotionEvent event) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = event.getX();
                    downY = event.getY();
                    return true;
                case MotionEvent.ACTION_UP:
                    int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                    if (Math.abs(event.getX() - downX) <= slop && Math.abs(event.getY() - downY) <= slop) {
                        performClick();
                        map.onTap(event.getX(), event.getY());
                    }
                    return true;
                default:
                    return true;
            }
        }
    }
}
