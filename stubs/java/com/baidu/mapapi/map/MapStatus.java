// Stand-in for Baidu map's MapStatus: the map centre, zoom level and the visible bounds.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

public class MapStatus {

    public final LatLng target;
    public final float zoom;
    /** The visible area; null on a status built by the app, set on the statuses the map reports. */
    public final LatLngBounds bound;

    MapStatus(LatLng target, float zoom, LatLngBounds bound) {
        this.target = target;
        this.zoom = zoom;
        this.bound = bound;
    }

    public static class Builder {

        private LatLng target;
        private float zoom = Float.NaN;

        public Builder target(LatLng target) {
            this.target = target;
            return this;
        }

        public Builder zoom(float zoom) {
            this.zoom = zoom;
            return this;
        }

        /**
         * A part left unset (null target, NaN zoom) keeps the map's current value when applied.
         */
        public MapStatus build() {
            return new MapStatus(target, zoom, null);
        }
    }
}
