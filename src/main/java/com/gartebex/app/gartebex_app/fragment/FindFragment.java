/*
 * Shows a map screen that follows the device location, with a row of find categories and a shop
 * panel that can be hidden. initView wires the category, map-tap, close and recenter clicks, then
 * initBaiduMap builds the location client, configures it and starts it. Each accepted location fix
 * (one per 30 s scan span) stores the coordinates, recenters the map at zoom 18, clears all
 * overlays and draws one current-position marker. The recenter button reuses those stored
 * coordinates. Lifecycle callbacks forward resume, pause and destroy to the MapView, and stop or
 * restart location updates when the fragment is hidden or shown.
 */
package com.gartebex.app.gartebex_app.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.gartebex.app.common.custom.CustomListView;
import com.gartebex.app.common.fragment.BaseFragment;
import com.gartebex.app.common.util.ImageTool;
import com.gartebex.app.gartebex_app.R;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;

public class FindFragment extends BaseFragment {

    @BindView(R.id.bmap_view)
    MapView mMapView;
    @BindView(R.id.fragment_content)
    LinearLayout fragmentContent;
    @BindView(R.id.find_card)
    LinearLayout findCard;
    @BindView(R.id.find_game)
    LinearLayout findGame;
    @BindView(R.id.find_party)
    LinearLayout findParty;
    @BindView(R.id.find_exercise)
    LinearLayout findExercise;
    @BindView(R.id.shop_content)
    LinearLayout shopContent;
    @BindView(R.id.close_shop_content)
    ImageView closeShopContent;
    @BindView(R.id.shop_content_listview)
    CustomListView shopContentListView;
    @BindView(R.id.shop_door)
    LinearLayout shopDoor;
    @BindView(R.id.shop_name)
    TextView shopName;
    @BindView(R.id.shop_address)
    TextView shopAddress;
    @BindView(R.id.current_position_door)
    ImageView currentPositionDoor;
    /**
     * Null until initBaiduMap assigns it, so the map click listener and every drawing method rely
     * on initBaiduMap having run first.
     */
    private BaiduMap baiduMap;

    public LocationClient mLocationClient = null;
    private MyLocationListener myListener = new MyLocationListener();
    /**
     * Last accepted fix; both stay 0.0 until the first fix arrives, so recentering before then
     * targets latitude 0, longitude 0.
     */
    private double currentLatitude;
    private double currentLongitude;

    @Override
    public void initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Index 0 is the only type that shows no tip; indices 1 to 3 show the in-development
        // message.
        findCard.setOnClickListener(view -> changeFindType(0));
        findGame.setOnClickListener(view -> changeFindType(1));
        findParty.setOnClickListener(view -> changeFindType(2));
        findExercise.setOnClickListener(view -> changeFindType(3));
        // Must run before the next statement, which dereferences the baiduMap field this call
        // assigns.
        initBaiduMap();
        baiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                // Tapping anywhere on the map hides the shop panel; INVISIBLE keeps its layout
                // space reserved.
                if (shopContent.getVisibility() == View.VISIBLE)
                    shopContent.setVisibility(View.INVISIBLE);
            }

            @Override
            public boolean onMapPoiClick(MapPoi mapPoi) {
                return false;
            }
        });
        closeShopContent.setOnClickListener(view -> shopContent.setVisibility(View.INVISIBLE));

        currentPositionDoor.setOnClickListener(view -> setMapCenter(currentLatitude, currentLongitude));

        shopContentListView.setFocusable(false);
    }

    /**
     * Only shows a tip for types other than 0; no other state changes for any type.
     */
    private void changeFindType(int type) {
        if (type != 0) tip("功能开发中 敬请期待!");
    }

    private void initBaiduMap() {
        mLocationClient = new LocationClient(getContext()); //声明LocationClient类
        // The listener is registered before start() on the last step, so the first fix is
        // delivered to it.
        mLocationClient.registerLocationListener(myListener);   //注册监听函数

        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//可选，默认高精度，设置定位模式，高精度，低功耗，仅设备
        option.setCoorType("bd09ll");//可选，默认gcj02，设置返回的定位结果坐标系
        // 30000 ms means a new location request every 30 seconds while the client runs.
        int span = 30000;
        option.setScanSpan(span);//可选，默认0，即仅定位一次，设置发起定位请求的间隔需要大于等于1000ms才是有效的
        option.setOpenGps(false);//可选，默认false,设置是否使用gps
        option.setLocationNotify(true);//可选，默认false，设置是否当gps有效时按照1S/1次频率输出GPS结果
        option.setIgnoreKillProcess(true);//可选，默认true，定位SDK内部是一个service，并放到了独立进程。设置是否在stop的时候杀死这个进程，默认（建议）不杀死，即setIgnoreKillProcess(true)
        option.SetIgnoreCacheException(false);//可选，默认false，设置是否收集Crash信息，默认收集，即参数为false
        // 5 * 60 * 1000 = 300000 ms, five minutes.
        option.setWifiCacheTimeOut(5 * 60 * 1000);//可选，设置wifi缓存超时时间
        option.setEnableSimulateGps(false);//可选，设置是否需要过滤GPS仿真结果，默认需要，即参数为false
        mLocationClient.setLocOption(option);

        baiduMap = mMapView.getMap();
        mMapView.showScaleControl(false);

        // Started only after the options are set, so every request uses them.
        mLocationClient.start();

    }

    /**
     * Builds a status with the given target and a fixed zoom of 18 and applies it in one
     * setMapStatus call.
     */
    private void setMapCenter(double latitude, double longitude) {
        LatLng cenpt = new LatLng(latitude, longitude);
        //定义地图状态
        MapStatus mMapStatus = new MapStatus.Builder()
                .target(cenpt)
                .zoom(18)
                .build();
        //定义MapStatusUpdate对象，以便描述地图状态将要发生的变化
        MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
        //改变地图状态
        baiduMap.setMapStatus(mMapStatusUpdate);
    }

    private void drawMarkerOverlay(double latitude, double longitude, int markerResourceId) {
        //定义Maker坐标点
        LatLng point = new LatLng(latitude, longitude);
        //构建Marker图标
        Bitmap iconBitmap = BitmapFactory.decodeResource(getResources(), markerResourceId);

        // Passes -1 and the pixel size of 40 dp to ImageTool.zoomImg; on a screen with density 3,
        // 40 dp converts to 120 px.
        iconBitmap = ImageTool.zoomImg(iconBitmap, -1, QMUIDisplayHelper.dp2px(getContext(), 40));

        BitmapDescriptor bitmap = BitmapDescriptorFactory.fromBitmap(iconBitmap);
        //构建MarkerOption，用于在地图上添加Marker
        OverlayOptions option = new MarkerOptions()
                .position(point)
                .animateType(MarkerOptions.MarkerAnimateType.jump)
                .icon(bitmap);
        //在地图上添加Marker，并显示

        baiduMap.addOverlay(option);
    }

    /**
     * Places a marker with the shop icon at the given coordinates.
     */
    private void drawShopOverlay(double latitude, double longitude, String shopName){
        drawMarkerOverlay(latitude, longitude, R.drawable.icon_shop_has_apply);
    }

    private class MyLocationListener extends BDAbstractLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            int locType = location.getLocType();
            // Only GPS, network and offline fixes pass; any other type returns early, keeping the
            // previous coordinates and overlays.
            if (locType != BDLocation.TypeGpsLocation && locType != BDLocation.TypeNetWorkLocation
                    && locType != BDLocation.TypeOffLineLocation) return;
            currentLatitude = location.getLatitude();
            currentLongitude = location.getLongitude();
            setMapCenter(currentLatitude, currentLongitude);
            // Clearing before drawing leaves exactly one current-position marker, but it also
            // removes any other overlays on the map.
            baiduMap.clear();
            drawMarkerOverlay(currentLatitude, currentLongitude, R.drawable.icon_current_position);
        }
    }

    @Override
    public int getContentViewId() {
        return R.layout.fragment_find;
    }

    @Override
    public void onResume() {
        super.onResume();
        //在fragment执行onResume时执行mMapView. onResume ()，实现地图生命周期管理
        mMapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        //在fragment执行onPause时执行mMapView. onPause ()，实现地图生命周期管理
        mMapView.onPause();
    }

    @Override
    public void onDestroy() {
        // The client is released before the map view is destroyed and before the superclass
        // teardown.
        mLocationClient.unRegisterLocationListener(myListener);
        mLocationClient.stop();
        //在fragment执行onDestroy时执行mMapView.onDestroy()，实现地图生命周期管理
        mMapView.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The same client is stopped while hidden and restarted when shown again.
        if (hidden) mLocationClient.stop();
        else mLocationClient.start();
    }

}
