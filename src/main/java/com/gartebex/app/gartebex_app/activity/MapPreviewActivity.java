/*
 * Shows one point on a map. init reads latitude, longitude and icon bytes from the intent, then
 * initView inflates the map into the header-bar content, centres it at zoom 18 and adds a marker
 * scaled to 40dp high. The MapView receives the activity's resume, pause and destroy calls, which
 * relies on initView having assigned mapView before onResume.
 */
package com.gartebex.app.gartebex_app.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.gartebex.app.common.activity.BaseHeaderBarActivity;
import com.gartebex.app.common.util.ImageTool;
import com.gartebex.app.gartebex_app.R;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;

/**
 * Shop location on a map: centred on the "lat"/"lon" extras, with a marker of the shop icon
 * passed as JPEG bytes under "icon".
 */
public class MapPreviewActivity extends BaseHeaderBarActivity {
    private MapView mapView;
    private double latitude, longitude;
    private byte[] icon;

    @Override
    public void init() {
        super.init();
        // Missing extras default to 0, so the map then centres on (0, 0) instead of failing.
        latitude = getIntent().getDoubleExtra("lat", 0);
        longitude = getIntent().getDoubleExtra("lon", 0);
        icon = getIntent().getByteArrayExtra("icon");
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setWhiteHeaderBar("店铺位置");
        View v = getLayoutInflater().inflate(R.layout.activity_map_preview, getActivityContent());
        mapView = v.findViewById(R.id.map_view);
        mapView.showScaleControl(false);
        BaiduMap baiduMap = mapView.getMap();

        LatLng point = new LatLng(latitude, longitude);
        // The centre and zoom go in one status update, set before the marker is added.
        MapStatus mapStatus = new MapStatus.Builder().target(point).zoom(18).build();
        baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(mapStatus));

        Bitmap bitmap = null;
        if (icon != null) {
            bitmap = BitmapFactory.decodeByteArray(icon, 0, icon.length);
        }
        // Covers both a missing extra and bytes that BitmapFactory cannot decode, since it returns
        // null for those. In either case the default shop icon is drawn.
        if (bitmap == null) {
            bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_shop_default);
        }
        // 40dp high, as the shop markers of LocationActivity.
        bitmap = ImageTool.zoomImg(bitmap, -1, QMUIDisplayHelper.dp2px(this, 40));
        // Anchor (0.5, 1) puts the bottom-centre of the icon on the point, so the marker stands on
        // the shop's location rather than covering it.
        baiduMap.addOverlay(new MarkerOptions()
                .position(point)
                .anchor(0.5f, 1)
                .icon(BitmapDescriptorFactory.fromBitmap(bitmap)));
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onDestroy() {
        // The map is torn down before super.onDestroy, matching the reverse of the order used in
        // onResume.
        mapView.onDestroy();
        super.onDestroy();
    }
}
