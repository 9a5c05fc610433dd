// Stand-in for Baidu map's Overlay: something on a BaiduMap that can be removed from it.
package com.baidu.mapapi.map;

public class Overlay {

    BaiduMap map;
    int zIndex;

    public void remove() {
        if (map != null) {
            map.removeOverlay(this);
            map = null;
        }
    }
}
