// Stand-in for Baidu map's BaiduMap: keeps the map status, overlays and listeners of a MapView (no tiles are
// drawn). Positions map to the view through a Web Mercator projection around the status target.
package com.baidu.mapapi.map;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BaiduMap {

    public interface OnMapRenderCallback {
        void onMapRenderFinished();
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);

        boolean onMapPoiClick(MapPoi mapPoi);
    }

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChangeStart(MapStatus status, int reason);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    private final MapView mapView;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<Overlay> overlays = new ArrayList<>();

    private LatLng target = new LatLng(0, 0);
    private float zoom = 12;
    private float maxZoom = 21;
    private float minZoom = 3;
    private int width;
    private int height;
    private boolean rendered;

    private OnMapRenderCallback renderCallback;
    private OnMapClickListener mapClickListener;
    private OnMapStatusChangeListener statusChangeListener;
    private OnMarkerClickListener markerClickListener;

    BaiduMap(MapView mapView) {
        this.mapView = mapView;
    }

    public void setMaxAndMinZoomLevel(float max, float min) {
        this.maxZoom = max;
        this.minZoom = min;
        this.zoom = clampZoom(zoom);
    }

    /**
     * The callback runs once, when the map view first has a size.
     */
    public void setOnMapRenderCallbadk(OnMapRenderCallback callback) {
        this.renderCallback = callback;
        if (rendered && callback != null) {
            mainHandler.post(callback::onMapRenderFinished);
        }
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        this.mapClickListener = listener;
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        this.statusChangeListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        this.markerClickListener = listener;
    }

    public MapStatus getMapStatus() {
        LatLng southwest = fromScreen(0, height);
        LatLng northeast = fromScreen(width, 0);
        return new MapStatus(target, zoom, new LatLngBounds(southwest, northeast));
    }

    /**
     * Moves the map, then reports start, change and finish to the status listener on the main thread.
     */
    public void setMapStatus(MapStatusUpdate update) {
        if (update.status.target != null) {
            target = update.status.target;
        }
        if (!Float.isNaN(update.status.zoom)) {
            zoom = clampZoom(update.status.zoom);
        }
        mapView.invalidateMap();
        // The view has no drag or pinch gestures, so this is the only place status changes are
        // reported, while the real map also reports moves made by the user.
        mainHandler.post(() -> {
            if (statusChangeListener != null) {
                MapStatus status = getMapStatus();
                statusChangeListener.onMapStatusChangeStart(status);
                statusChangeListener.onMapStatusChange(status);
                statusChangeListener.onMapStatusChangeFinish(status);
            }
        });
    }

    public Overlay addOverlay(OverlayOptions options) {
        // Options other than MarkerOptions give a bare Overlay that is never drawn, whereas the
        // real SDK draws polylines, polygons, circles and text.
        Overlay overlay = options instanceof MarkerOptions ? new Marker((MarkerOptions) options) : new Overlay();
        overlay.map = this;
        overlays.add(overlay);
        mapView.invalidateMap();
        return overlay;
    }

    public void clear() {
        for (Overlay overlay : overlays) {
            overlay.map = null;
        }
        overlays.clear();
        mapView.invalidateMap();
    }

    void removeOverlay(Overlay overlay) {
        overlays.remove(overlay);
        mapView.invalidateMap();
    }

    /**
     * Markers from the lowest z-index to the highest (drawing order).
     */
    List<Marker> markers() {
        List<Marker> markers = new ArrayList<>();
        for (Overlay overlay : overlays) {
            if (overlay instanceof Marker && ((Marker) overlay).position != null) {
                markers.add((Marker) overlay);
            }
        }
        Collections.sort(markers, (a, b) -> Integer.compare(a.zIndex, b.zIndex));
        return markers;
    }

    void onSize(int width, int height) {
        this.width = width;
        this.height = height;
        if (!rendered && width > 0 && height > 0) {
            rendered = true;
            if (renderCallback != null) {
                OnMapRenderCallback callback = renderCallback;
                mainHandler.post(callback::onMapRenderFinished);
            }
        }
    }

    /**
     * A tap on the view: the topmost marker under it goes to the marker listener, else the point to the
     * map-click listener.
     */
    void onTap(float x, float y) {
        List<Marker> markers = markers();
        for (int i = markers.size() - 1; i >= 0; i--) {
            Marker marker = markers.get(i);
            if (marker.icon == null || marker.icon.bitmap == null) {
                continue;
            }
            float[] p = toScreen(marker.position);
            float left = p[0] - marker.anchorX * marker.icon.bitmap.getWidth();
            float top = p[1] - marker.anchorY * marker.icon.bitmap.getHeight();
            if (x >= left && x <= left + marker.icon.bitmap.getWidth()
                    && y >= top && y <= top + marker.icon.bitmap.getHeight()) {
                if (markerClickListener != null) {
                    markerClickListener.onMarkerClick(marker);
                }
                return;
            }
        }
        // No points of interest are drawn, so onMapPoiClick is never called here, unlike the real
        // map, which reports taps on its points of interest there.
        if (mapClickListener != null) {
            mapClickListener.onMapClick(fromScreen(x, y));
        }
    }

    float[] toScreen(LatLng latLng) {
        double size = worldSize();
        double dx = (worldX(latLng.longitude) - worldX(target.longitude)) * size;
        double dy = (worldY(latLng.latitude) - worldY(target.latitude)) * size;
        return new float[]{(float) (width / 2.0 + dx), (float) (height / 2.0 + dy)};
    }

    LatLng fromScreen(float x, float y) {
        double size = worldSize();
        double wx = worldX(target.longitude) + (x - width / 2.0) / size;
        double wy = worldY(target.latitude) + (y - height / 2.0) / size;
        double longitude = wx * 360.0 - 180.0;
        double latitude = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * wy))));
        return new LatLng(latitude, longitude);
    }

    /** Width of the whole world in pixels at the current zoom (256 dp at zoom 0). */
    private double worldSize() {
        float density = mapView.getResources().getDisplayMetrics().density;
        return 256.0 * density * Math.pow(2, zoom);
    }

    private static double worldX(double longitude) {
        return (longitude + 180.0) / 360.0;
    }

    private static double worldY(double latitude) {
        double lat = Math.toRadians(Math.max(-85.05, Math.min(85.05, latitude)));
        return (1 - Math.log(Math.tan(lat) + 1 / Math.cos(lat)) / Math.PI) / 2;
    }

    private float clampZoom(float z) {
        return Math.max(minZoom, Math.min(maxZoom, z));
    }
}
