/*
 * Shows a map on which the user picks a location and returns the chosen address and coordinates to
 * the calling screen. The map starts at the position held by the running MainActivity. Each chosen
 * point (a map tap, a device fix or a search result) is marked and reverse-geocoded, and its
 * address is shown in currentPosition. After the map settles, shops inside the visible bounds are
 * requested and drawn as markers; tapping one opens ShopActivity. The fields geoDecodeStatus, the
 * current coordinates and shopIdList carry state between the map callbacks, the geocoder callback
 * and the confirm button.
 */
package com.gartebex.app.gartebex_app.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ZoomControls;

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
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.gartebex.app.common.activity.BaseActivity;
import com.gartebex.app.common.bean.Result;
import com.gartebex.app.common.other.MyApplication;
import com.gartebex.app.common.tool.Request;
import com.gartebex.app.common.util.ImageTool;
import com.gartebex.app.common.util.PermissionTool;
import com.gartebex.app.common.util.StatusBarUtil;
import com.gartebex.app.gartebex_app.R;
import com.gartebex.app.gartebex_app.bean.BaseShopData;
import com.gartebex.app.gartebex_app.service.ShopService;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.yanzhenjie.permission.Permission;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import retrofit2.Call;

public class LocationActivity extends BaseActivity {


    /**
     * 记录上一次的点击时间
     */
    private long lastClickTime = 0L;
    /**
     * Minimum gap in milliseconds between accepted map taps.
     */
    public static final int MIN_CLICK_DELAY_TIME = 2000;
    /**
     * 定位监听实例
     */
    public LocationClient mLocationClient = null;
    /**
     * One listener instance, registered in initBaiduMap and unregistered in onDestroy, so both
     * calls refer to the same object.
     */
    private MyLocationListener myListener = new MyLocationListener();
    @BindView(R.id.baidu_map_view)
    MapView mMapView;
    /**
     * Kept so that setCurrentPosition can remove the previous position marker before drawing a new
     * one, leaving one such marker on the map.
     */
    private Overlay locationOverlay;

    public BaiduMap baiduMap;
    /**
     * 旧的经纬度
     */
    private double oldLatitude, oldLongitude;
    /**
     * 当前的经纬度
     */
    private double currentLatitude, currentLongitude;
    /**
     * Ids of shops already drawn. Every nearby-shop request passes the whole list, and it only
     * grows, without duplicates.
     */
    private List<Integer> shopIdList = new ArrayList<>();
    /**
     * Tag under which each nearby-shop call is registered with the request manager.
     */
    private final String TAG_DATA = getRandomTag();
    /**
     * 当前地址解析状态
     */
    private int geoDecodeStatus = -1;

    /**
     * Lazily created, cached descriptors for the two shop drawables, so repeated markers reuse one
     * bitmap each.
     */
    private BitmapDescriptor iconHasApplied;
    private BitmapDescriptor iconHasNotApplied = null;

    /**
     * Created on the first setCurrentPosition call and set on geoCoder only then; later calls
     * reuse it.
     */
    private OnGetGeoCoderResultListener onGetGeoCoderResultListener;

    /**
     * If MainActivity has no position, the old coordinates stay 0.0 and the first render centres
     * the map there.
     */
    @Override
    public void init() {
        //获取上一页的经纬度，初始化地图中心
        MainActivity activity = (MainActivity) MyApplication.getInstances().getHasRunActivity(MainActivity.class);
        LatLng latLng = activity.getCurrentPosition();
        if (latLng != null) {
            oldLatitude = latLng.latitude;
            oldLongitude = latLng.longitude;
        }

    }

    @Override
    public void initView(Bundle savedInstanceState) {
        StatusBarUtil.setBackWhiteFontBlack(this);
        // initBaiduMap creates mLocationClient, which the click handlers set up next depend on, so
        // it runs first.
        initBaiduMap();
        bindListener();
    }

    private void bindListener() {
        goBack.setOnClickListener(v -> finish());
        // Passes the city label text to the search page; its answer comes back in onActivityResult
        // under request code 1.
        searchDoor.setOnClickListener(v -> startActivityForResult(new Intent(LocationActivity.this, LocationSearchActivity.class).putExtra("city", cityChooseDoor.getText().toString()), 1));
        // Locating starts only after the location permission group is granted; the fix is handled
        // in MyLocationListener, which stops the client again.
        currentPositionDoor.setOnClickListener(v -> PermissionTool.requestPermission(LocationActivity.this, new PermissionTool.PermissionQuestListener() {
            @Override
            public void onGranted() {
                //断开连接后，不能进行start操作
                if (mLocationClient.isStarted()) {
                    mLocationClient.restart();
                } else {
                    mLocationClient.start();
                }
                currentPosition.setText("正在获取当前位置信息");
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onDenied(List<String> deniedPermissions) {
                LocationActivity.this.toast("无法获取当前位置信息");
            }

            @Override
            public String onAlwaysDeniedData() {
                return "我们需要获得位置权限，是否前往设置？";
            }
        }, Permission.Group.LOCATION));
        // The city label only shows a toast; the city cannot be changed here.
        cityChooseDoor.setOnClickListener(v -> toast("目前只支持成都范围内搜索"));
        buttonConfirm.setOnClickListener(v -> setDataAndGFinish());
    }

    /**
     * Result code sent back with the location bundle in setDataAndGFinish.
     */
    private final static int RESULT_CODE = 10;

    @BindView(R.id.go_back)
    ImageView goBack;

    @BindView(R.id.current_position)
    TextView currentPosition;
    @BindView(R.id.progress_bar)
    ProgressBar progressBar;
    @BindView(R.id.current_position_door)
    ImageView currentPositionDoor;
    @BindView(R.id.button_confirm)
    Button buttonConfirm;
    @BindView(R.id.city_choose_door)
    TextView cityChooseDoor;
    @BindView(R.id.search_door)
    LinearLayout searchDoor;

    /**
     * 绘制店铺覆盖物
     *
     * @param shopData
     */
    public void drawNearbyShops(List<BaseShopData> shopData) {
        // Each shop gets a freshly inflated layout: applyStatus 1 picks the applied layout, and
        // any other value picks the not-applied one.
        for (BaseShopData data : shopData) {
            int layoutId;
            if (data.getApplyStatus() == 1) {
                layoutId = R.layout.shop_has_applied;
            } else {
                layoutId = R.layout.shop_has_not_applied;
            }
            View view = getLayoutInflater().inflate(layoutId, null);
            ImageView imageView = view.findViewById(R.id.shop_icon);
            // The icon slot's layout width is passed to Glide as the override size, so the loaded
            // bitmap fits the slot.
            int layoutWidth = imageView.getLayoutParams().width;
            Glide.with(LocationActivity.this)
                    .asBitmap()
                    .load(data.getIcon())
                    .apply(new RequestOptions()
                            .placeholder(R.drawable.image_loading)
                            .error(R.drawable.icon_image_error)
                            .override(layoutWidth))
                    .into(new SimpleTarget<Bitmap>() {
                        // The marker is built from the view only here, after the icon is set. The
                        // failure callback below also draws a marker, using the error drawable, so
                        // a shop is still shown when its icon fails to load.
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            imageView.setImageBitmap(resource);
                            drawMarkerOverlay(data.getId(), data.getLatitude(), data.getLongitude(), view);
                        }

                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            imageView.setImageDrawable(errorDrawable);
                            drawMarkerOverlay(data.getId(), data.getLatitude(), data.getLongitude(), view);
                        }
                    });
        }
    }

    private void initBaiduMap() {
        // Hides the map view's second child when it is an image or a zoom control.
        View child = mMapView.getChildAt(1);
        if (child != null && (child instanceof ImageView || child instanceof ZoomControls)) {
            child.setVisibility(View.GONE);
        }
        //不显示地图上比例尺
        mMapView.showScaleControl(false);
        // Created here, used by setCurrentPosition and destroyed in onDestroy.
        geoCoder = GeoCoder.newInstance();
        mLocationClient = new LocationClient(getApplicationContext());
        //注册定位监听
        mLocationClient.registerLocationListener(myListener);
        LocationClientOption option = new LocationClientOption();
        //可选，设置定位模式，默认高精度
        //LocationMode.Hight_Accuracy：高精度；
        //LocationMode. Battery_Saving：低功耗；
        //LocationMode. Device_Sensors：仅使用设备；
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        //可选，设置返回经纬度坐标类型，默认gcj02
        //gcj02：国测局坐标；
        //bd09ll：百度经纬度坐标；
        //bd09：百度墨卡托坐标；
        //海外地区定位，无需设置坐标类型，统一返回wgs84类型坐标
        option.setCoorType("bd09ll");
        //可选，设置发起定位请求的间隔，int类型，单位ms
        option.setScanSpan(0);
        //可选，默认false，设置是否使用gps
        option.setOpenGps(false);
        //可选，默认false，设置是否当GPS有效时按照1S/1次频率输出GPS结果
        option.setLocationNotify(false);
        //可选，定位SDK内部是一个service，并放到了独立进程。
        //设置是否在stop的时候杀死这个进程，默认（建议）不杀死，即setIgnoreKillProcess(true)
        option.setIgnoreKillProcess(true);
        //可选，设置是否收集Crash信息，默认收集，即参数为false
        option.SetIgnoreCacheException(false);
        //可选，如果设置了该接口，首次启动定位时，会先判断当前WiFi是否超出有效期，若超出有效期，会先重新扫描WiFi，然后定位
        option.setWifiCacheTimeOut(5 * 60 * 1000);
        //可选，设置是否允许模拟GPS结果
        option.setEnableSimulateGps(false);
        // Needed because MyLocationListener reads the district, street and street number from the
        // fix.
        option.setIsNeedAddress(true);
        mLocationClient.setLocOption(option);

        baiduMap = mMapView.getMap();

        // Zoom is limited to the range 16 to 21; setMapCenter's fixed zoom of 18 lies inside it.
        baiduMap.setMaxAndMinZoomLevel(21, 16);
        // The render callback can fire many times, and firstRenderFinish limits the initial
        // placement and shop request to the first one.
        baiduMap.setOnMapRenderCallbadk(() -> {
            if (firstRenderFinish) {
                setCurrentPosition(oldLatitude, oldLongitude);
                getNearbyShops(baiduMap.getMapStatus());
                firstRenderFinish = false;
            }
        });
        baiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                //防止连续点击
                long time = Calendar.getInstance().getTimeInMillis();
                // lastClickTime starts at 0, so the first tap is accepted. Example: after a tap
                // accepted at 10000 ms, a tap at 11500 ms differs by 1500, is not above 2000 and
                // is refused; a tap at 12001 ms is accepted.
                if ((time - lastClickTime) > MIN_CLICK_DELAY_TIME) {
                    lastClickTime = time;
                } else {
                    toast("请勿频繁操作");
                    return;
                }
                setCurrentPosition(latLng.latitude, latLng.longitude);

            }

            @Override
            public boolean onMapPoiClick(MapPoi mapPoi) {
                // POI taps are not handled here.
                return false;
            }
        });


        baiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {

            }

            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus, int i) {

            }

            @Override
            public void onMapStatusChange(MapStatus mapStatus) {

            }

            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {
                // Each finished pan or zoom requests shops for the new visible bounds.
                getNearbyShops(mapStatus);
            }
        });

        // Only markers carrying a non-zero "s_id" open a shop; the position marker has no extra
        // info. Returning true consumes every marker tap.
        baiduMap.setOnMarkerClickListener(marker -> {
            Bundle bundle = marker.getExtraInfo();
            if (bundle != null) {
                int id = bundle.getInt("s_id");
                if (id != 0) {
                    startActivity(new Intent(LocationActivity.this, ShopActivity.class).putExtra("s_id", id));
                }
            }
            return true;
        });
    }

    /**
     * 起初加载时候的判断位
     */
    private boolean firstRenderFinish = true;
    private GeoCoder geoCoder;

    /**
     * Removes the old position marker, centres the map, draws the new marker and stores the
     * coordinates. It then starts an asynchronous reverse geocode, whose callback updates the
     * address text and geoDecodeStatus.
     */
    private void setCurrentPosition(double latitude, double longitude) {
        if (locationOverlay != null) {
            locationOverlay.remove();
        }
        //移动地图中心
        setMapCenter(latitude, longitude);
        //绘制图标覆盖物
        drawMarkerOverlay(latitude, longitude, R.drawable.icon_current_position);
        currentLatitude = latitude;
        currentLongitude = longitude;
        if (onGetGeoCoderResultListener == null) {
            onGetGeoCoderResultListener = new OnGetGeoCoderResultListener() {
                @Override
                public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
                    currentPosition.setText(geoCodeResult.getAddress());
                }

                @Override
                public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
                    //获取反地理编码结果
                    progressBar.setVisibility(View.INVISIBLE);
                    // A null result or any error code sets the status to 0, so confirming
                    // afterwards finishes without returning data.
                    if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
                        toast("找不到该地址！");
                        currentPosition.setText("获取地址失败");
                        geoDecodeStatus = 0;
                        return;
                    }
                    String district = result.getAddressDetail().district; // 获取区县
                    String street = result.getAddressDetail().street; // 获取街道信息
                    String streetNumber = result.getAddressDetail().streetNumber;// 获取门牌号
                    // The parts are joined with no separator, giving district, then street, then
                    // number as one string.
                    currentPosition.setText(district + street + streetNumber);
                    geoDecodeStatus = 1;
                }
            };
            geoCoder.setOnGetGeoCodeResultListener(onGetGeoCoderResultListener);
        }
        // The status is reset to -1 before each request, so pressing confirm while an answer is
        // pending does nothing.
        progressBar.setVisibility(View.VISIBLE);
        currentPosition.setText("正在获取位置信息...");
        geoDecodeStatus = -1;
        geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(new LatLng(latitude, longitude)));
    }

    /**
     * 获取周边店铺信息
     *
     * @param mapStatus
     */
    private void getNearbyShops(MapStatus mapStatus) {
        /**
         * 每次取消之前发出的请求，防止冲掉屏幕上新要绘制的图标
         */
        if (getRequestManager() != null) {
            getRequestManager().cancelAll();
        }
        new Request<List<BaseShopData>>(this, "获取数据") {
            @Override
            public void onSuccess(List<BaseShopData> data, int responseCode, String message) {
                // An empty list leaves the map and shopIdList unchanged.
                if (data.size() > 0) {
                    drawNearbyShops(data);
                    for (BaseShopData baseShopData : data) {
                        // The linear indexOf check keeps each id in the list once, however often
                        // the shop comes back.
                        if (shopIdList.indexOf(baseShopData.getId()) == -1) {
                            shopIdList.add(baseShopData.getId());
                        }
                    }
                }
            }

            @Override
            public Call<Result<List<BaseShopData>>> getRequest() {
                // The southwest corner supplies the minimum coordinates and the northeast corner
                // the maximum. locationSearch takes longitude before latitude for each corner.
                double minLatitude = mapStatus.bound.southwest.latitude;
                double maxLatitude = mapStatus.bound.northeast.latitude;
                double minLongitude = mapStatus.bound.southwest.longitude;
                double maxLongitude = mapStatus.bound.northeast.longitude;
                Call<Result<List<BaseShopData>>> call = getService(ShopService.class).locationSearch(minLongitude, minLatitude, maxLongitude, maxLatitude, shopIdList);
                // Registered under TAG_DATA so that the next getNearbyShops call can cancel it
                // through cancelAll.
                addRequest(call, TAG_DATA);
                return call;
            }
        }.execute();
    }


    /**
     * 设置地图中心的经纬度
     *
     * @param latitude
     * @param longitude
     */
    private void setMapCenter(double latitude, double longitude) {
        LatLng ll = new LatLng(latitude, longitude);
        // The zoom is fixed at 18, so every recentring also resets the zoom level.
        MapStatus mapStatus = new MapStatus.Builder().target(ll).zoom(18).build();
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mapStatus);
        //改变地图状态
        baiduMap.setMapStatus(mapStatusUpdate);
    }

    /**
     * Handles one fix: the client is stopped on the first callback, and a new fix needs the button
     * again.
     */
    private class MyLocationListener extends BDAbstractLocationListener {
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            mLocationClient.stop();
            progressBar.setVisibility(View.INVISIBLE);
            String district = bdLocation.getDistrict(); // 获取区县
            if (district != null) {
                String street = bdLocation.getStreet(); // 获取街道信息
                String streetNumber = bdLocation.getStreetNumber();// 获取门牌号
                currentPosition.setText(district + street + streetNumber);
            } else {
                currentPosition.setText("无法获取当前位置信息");
            }
            // The address text above is replaced if the fix is not a GPS, network, offline or
            // cache result. Only those four types move the map and reload shops.
            int locType = bdLocation.getLocType();
            if (locType != BDLocation.TypeGpsLocation && locType != BDLocation.TypeNetWorkLocation
                    && locType != BDLocation.TypeOffLineLocation && locType != BDLocation.TypeCacheLocation) {
                currentPosition.setText("无法获取当前位置信息");
                return;
            }
            double latitude = bdLocation.getLatitude();    //获取纬度信息
            double longitude = bdLocation.getLongitude();    //获取经度信息
            // setCurrentPosition starts a reverse geocode whose result replaces the address text
            // set above.
            setCurrentPosition(latitude, longitude);
            getNearbyShops(baiduMap.getMapStatus());
        }
    }

    /**
     * 绘制地理位置覆盖物
     *
     * @param latitude
     * @param longitude
     */
    private void drawMarkerOverlay(double latitude, double longitude, int layoutId) {
        // The two shop drawables use cached descriptors. Any other drawable, such as the
        // current-position icon, is decoded again on each call.
        BitmapDescriptor bitmapDescriptor = null;
        if (layoutId == R.drawable.icon_shop_has_apply) {
            if (iconHasApplied == null) {
                iconHasApplied = getBitmapDescriptorById(layoutId);
            }
            bitmapDescriptor = iconHasApplied;
        } else if (layoutId == R.drawable.icon_shop_not_apply) {
            if (iconHasNotApplied == null) {
                iconHasNotApplied = getBitmapDescriptorById(layoutId);
            }
            bitmapDescriptor = iconHasNotApplied;
        } else {
            bitmapDescriptor = getBitmapDescriptorById(layoutId);
        }
        //定义Maker坐标
        LatLng point = new LatLng(latitude, longitude);
        //构建MarkerOption，用于在地图上添加Marker
        MarkerOptions option = new MarkerOptions()
                .position(point)
                .animateType(MarkerOptions.MarkerAnimateType.jump)
                .perspective(true)
                .anchor(0.5f, 1)
                .icon(bitmapDescriptor);
        //在地图上添加Marker，并显示
        if (layoutId == R.drawable.icon_current_position) {
            option.zIndex(50);
            locationOverlay = baiduMap.addOverlay(option);
        } else {
            baiduMap.addOverlay(option);
        }


    }

    /**
     * 绘制店铺覆盖物
     *
     * @param shopId
     * @param latitude
     * @param longitude
     */
    private void drawMarkerOverlay(int shopId, double latitude, double longitude, View view) {
        //构建Marker图标
        BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromView(view);
        //定义Maker坐标
        LatLng point = new LatLng(latitude, longitude);
        //构建MarkerOption，用于在地图上添加Marker
        MarkerOptions option = new MarkerOptions()
                .position(point)
                .animateType(MarkerOptions.MarkerAnimateType.jump)
                .perspective(true)
                .anchor(0.5f, 1)
                .icon(bitmapDescriptor);
        // The marker click listener reads this "s_id" value to open ShopActivity.
        Bundle bundle = new Bundle();
        bundle.putInt("s_id", shopId);
        option.extraInfo(bundle);
        //在地图上添加Marker，并显示
        baiduMap.addOverlay(option);

    }

    /**
     * Decodes the drawable and rescales it through ImageTool.zoomImg, with -1 and 40dp as its size
     * arguments, before wrapping it as a marker icon.
     */
    private BitmapDescriptor getBitmapDescriptorById(int layoutId) {
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), layoutId);
        bitmap = ImageTool.zoomImg(bitmap, -1, QMUIDisplayHelper.dp2px(this, 40));
        BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(bitmap);
        return bitmapDescriptor;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 matches the search page launch, and result code 1 means a place was
        // chosen there.
        if (requestCode == 1) {
            //requestCode 1 为来自搜索页的回传
            if (resultCode == 1) {
                double latitude = data.getDoubleExtra("latitude", 1);
                double longitude = data.getDoubleExtra("longitude", 1);
                setMapCenter(latitude, longitude);
                // setCurrentPosition recentres as well, marks the point and starts the reverse
                // geocode; the shop request then uses the map status after the move.
                setCurrentPosition(latitude, longitude);
                getNearbyShops(baiduMap.getMapStatus());
            }
        }
    }

    /**
     * 退出定位页面，把定位信息传给上一页面
     */
    private void setDataAndGFinish() {
        // Confirm is ignored while a reverse geocode is pending.
        if (geoDecodeStatus == -1) {
            return;
        }
        //如果逆地理编码失败，或反地理编码成功，但没有移动地图中心消息则直接返回就好啦
        if (geoDecodeStatus == 1 && (oldLongitude != currentLongitude || oldLatitude != currentLatitude)) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString("address", currentPosition.getText().toString());
            bundle.putDouble("latitude", currentLatitude);
            bundle.putDouble("longitude", currentLongitude);
            intent.putExtra("location_data", bundle);
            setResult(RESULT_CODE, intent);
        }
        finish();
    }

    @Override
    public void onDestroy() {
        // Stops location callbacks and frees the geocoder before the map view is destroyed and the
        // base class is torn down.
        mLocationClient.unRegisterLocationListener(myListener);
        mLocationClient.stop();
        geoCoder.destroy();
        mMapView.onDestroy();
        super.onDestroy();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_location;
    }
}
