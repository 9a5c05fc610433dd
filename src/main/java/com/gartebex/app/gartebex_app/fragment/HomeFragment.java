/*
 * Runs the home tab: on view creation it asks for location permission, takes a one-shot Baidu
 * location fix, then loads paged nearby shops and banners from ShopService for those coordinates
 * into a pull-to-refresh list. After the first successful load it gathers the loaded shop ids and
 * asks CouponService for home coupons, showing them in a CouponDialog whose callbacks claim one
 * coupon or all of them. currentLatitude and currentLongitude are shared state: the location
 * listener or the LocationActivity result sets them, and the shop request, search, room-order and
 * coupon screens read them. A floating cart button slides half off-screen while scrolling and back
 * once scrolling stops, and its badge sums the item counts of a cart map handed in from outside.
 */
package com.gartebex.app.gartebex_app.fragment;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.gartebex.app.common.activity.BrowserActivity;
import com.gartebex.app.common.bean.Result;
import com.gartebex.app.common.constants.BroadAction;
import com.gartebex.app.common.custom.DiverDecoration;
import com.gartebex.app.common.fragment.BaseFragment;
import com.gartebex.app.common.other.MyApplication;
import com.gartebex.app.common.tool.Options;
import com.gartebex.app.common.tool.Request;
import com.gartebex.app.common.tool.RequestTool;
import com.gartebex.app.common.util.PermissionTool;
import com.gartebex.app.common.util.ScanUtil;
import com.gartebex.app.common.util.UrlTool;
import com.gartebex.app.common.util.WebViewTool;
import com.gartebex.app.gartebex_app.R;
import com.gartebex.app.gartebex_app.activity.CouponGetActivity;
import com.gartebex.app.gartebex_app.activity.LocationActivity;
import com.gartebex.app.gartebex_app.activity.MainActivity;
import com.gartebex.app.gartebex_app.activity.NoteActivity;
import com.gartebex.app.gartebex_app.activity.OrderRoomActivity;
import com.gartebex.app.gartebex_app.activity.SearchActivity;
import com.gartebex.app.gartebex_app.activity.SettingsActivity;
import com.gartebex.app.gartebex_app.activity.ShopActivity;
import com.gartebex.app.gartebex_app.adapter.ShopListAdapter;
import com.gartebex.app.gartebex_app.bean.Banner;
import com.gartebex.app.gartebex_app.bean.Coupon;
import com.gartebex.app.gartebex_app.bean.GoodsItem;
import com.gartebex.app.gartebex_app.bean.ShopListItem;
import com.gartebex.app.gartebex_app.custom.CouponDialog;
import com.gartebex.app.gartebex_app.custom.ObservableScrollView;
import com.gartebex.app.gartebex_app.result.HomeResult;
import com.gartebex.app.gartebex_app.service.CouponService;
import com.gartebex.app.gartebex_app.service.ShopService;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.yanzhenjie.permission.Permission;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

/**
 * Paging state lives in BaseFragment; this class reads and moves it only through getPage,
 * isFirstPage, resetPage, toNextPage and the first-load flag.
 */
public class HomeFragment extends BaseFragment {

    @BindView(R.id.location_door)
    LinearLayout locationDoor;
    @BindView(R.id.qrcode_door)
    ImageView qrcodeDoor;
    @BindView(R.id.current_position)
    TextView currentPosition;
    @BindView(R.id.scroll_view)
    ObservableScrollView scrollView;

    @BindView(R.id.background_light_blue)
    LinearLayout backgroundLightBlue;

    @BindView(R.id.banner_guide_content)
    BGABanner mContentBanner;

    @BindView(R.id.search_door)
    LinearLayout searchDoor;
    @BindView(R.id.order_room_door)
    LinearLayout orderRoomDoor;
    @BindView(R.id.shopping_door)
    LinearLayout shoppingDoor;
    @BindView(R.id.coupon_door)
    LinearLayout couponDoor;
    @BindView(R.id.note_door)
    LinearLayout noteDoor;

    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.nearby_no_data_info)
    LinearLayout nearbyNoDataInfo;
    @BindView(R.id.shopNearbyListView)
    RecyclerView shopNearbyListView;


    private ShopListAdapter adapterNear;

    /**
     * Sent as the request code when LocationActivity is opened, and onActivityResult compares the
     * returned result code against this same value.
     */
    private static final int LOCATION_ACTIVITY_CODE = 10;

    private MainActivity activity;

    @BindView(R.id.share_door)
    ImageView shareDoor;
    @BindView(R.id.setup_door)
    ImageView setupDoor;
    @BindView(R.id.cart_goods_count)
    TextView cartGoodsCount;
    @BindView(R.id.cart_door)
    RelativeLayout cartDoor;

    /**
     * Set only through setCartGoodsMap; while it is null, tapping the cart shows a toast instead
     * of opening ShopActivity.
     */
    private Map<String, Object> cartGoodsMap;

    private CouponDialog couponDialog;

    /**
     * Indexed in the same order as the banner images, so a banner's click position picks its link;
     * it stays null until the first page of data arrives.
     */
    private List<String> bannerHrefs;

    /**
     * Both coordinates start at 0, and the refresh listener treats a latitude of 0 as having no
     * location fix yet.
     */
    private double currentLatitude;
    private double currentLongitude = 0;

    /**
     * Set when setFirstLogin is called while the fragment is hidden, so the coupon fetch waits
     * until onHiddenChanged reports it visible.
     */
    private boolean isFirstLogin = false;

    /**
     * Tags group calls through addRequest; TAG_COUPONS is shared by the home coupon fetch and
     * single-coupon claims.
     */
    private final String TAG_DATA         = getRandomTag();
    private final String TAG_COUPONS      = getRandomTag();
    private final String TAG_COUPON_GET_ALL = getRandomTag();

    @Override
    public int getContentViewId() {
        return R.layout.fragment_home;
    }

    @Override
    public void init() {
        // The host must be MainActivity, or this cast throws; share, setStatusBarColor and
        // setCurrentPosition are called on it later.
        activity = (MainActivity) getActivity();
    }

    @Override
    public void initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        //附近的店铺
        adapterNear = new ShopListAdapter(activity);
        shopNearbyListView.setLayoutManager(new LinearLayoutManager(getContext()));
        shopNearbyListView.addItemDecoration(new DiverDecoration(getContext()));
        shopNearbyListView.setAdapter(adapterNear);

        //Banner图片加载
        mContentBanner.setAdapter((BGABanner.Adapter<ImageView, String>) (banner, itemView, model, position) -> Glide.with(HomeFragment.this.getContext()).load(model).apply(new RequestOptions().error(R.drawable.icon_image_error).centerCrop()).into(itemView));

        //Banner点击跳转
        mContentBanner.setDelegate((BGABanner.Delegate<ImageView, String>) (banner, itemView, model, position) -> {
            // The delegate's position indexes bannerHrefs, filled alongside the images in
            // loadBannerData; a banner with a null href ignores the click.
            String href = HomeFragment.this.bannerHrefs.get(position);
            if (href != null) {
                Bundle bundle = new Bundle();
                bundle.putString("href", href);
                HomeFragment.this.startActivity(new Intent(HomeFragment.this.activity, BrowserActivity.class).putExtras(bundle));
            }
        });

        //事件绑定
        bindListener();
    }

    /**
     * Wires every entry button, the refresh and load-more callbacks, the scroll listener and the
     * cart button; it runs once from initView, after the views are bound.
     */
    private void bindListener() {

        /*
         * 顶部功能导航条
         */

        //选择位置
        locationDoor.setOnClickListener((v) -> startActivityForResult(new Intent(activity, LocationActivity.class), LOCATION_ACTIVITY_CODE));
        //设置
        setupDoor.setOnClickListener(v -> {
            startActivityForResult(new Intent(activity, SettingsActivity.class), 12);
        });
        //分享
        shareDoor.setOnClickListener((v) -> {
            activity.share();
        });
        //搜索
        searchDoor.setOnClickListener(v -> {
            Intent intent = new Intent(activity, SearchActivity.class);
            // Before any location fix these extras carry 0 and 0; the same holds for the
            // room-order and coupon screens.
            intent.putExtra("lat", currentLatitude);
            intent.putExtra("lon", currentLongitude);
            startActivity(intent);
        });
        //订包厢
        orderRoomDoor.setOnClickListener(v -> {
            Intent intent = new Intent(activity, OrderRoomActivity.class);
            intent.putExtra("lat", currentLatitude);
            intent.putExtra("lon", currentLongitude);
            startActivity(intent);
        });
        //购物
        shoppingDoor.setOnClickListener(v -> WebViewTool.open(activity, UrlTool.getUrl("app", "shopping", null)));
        //优惠券
        couponDoor.setOnClickListener(v -> {
            Intent intent = new Intent(activity, CouponGetActivity.class);
            intent.putExtra("lat", currentLatitude);
            intent.putExtra("lon", currentLongitude);
            startActivity(intent);
        });
        //记牌器
        noteDoor.setOnClickListener(v -> {
            startActivity(new Intent(activity, NoteActivity.class));
        });
        //扫码
        qrcodeDoor.setOnClickListener(v -> ScanUtil.startScan(activity));

        //附近店铺
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            // 尚未定位成功时重新定位，否则直接刷新数据
            if (currentLatitude == 0) {
                // With no fix, restarting the client lets MyLocationListener start the load once a
                // location arrives; if the client was never created, for example after permission
                // was denied, the spinner is just ended.
                if (mLocationClient != null)
                    mLocationClient.restart();
                else
                    refreshLayout.finishRefresh();
            } else {
                // Going back to page one makes setHomeData replace the banners and list instead of
                // appending.
                resetPage();
                loadData();
            }
        });
        // Load-more asks for whatever page toNextPage last moved to, so it keeps the list growing.
        refreshLayout.setOnLoadMoreListener(refreshLayout -> loadData());

        //滑动监听
        scrollView.setOnScrollListener(new ObservableScrollView.OnScrollListener() {
            @Override
            public void onStart() {
                // The cart button slides partly out of view as soon as scrolling begins.
                showCartDoor(false);
            }

            @Override
            public void onScrollStateChanged(ObservableScrollView v, int scrollState) {
                // A state of 0 brings the cart button back in, after the one-second start delay
                // set in showCartDoor.
                if (scrollState == 0)
                    showCartDoor(true);
            }

            @Override
            public void onScroll(ObservableScrollView v, boolean firstScroll, int scrollX, int scrollY, int oldX, int oldY) {
                // The status bar color is rechecked on every scroll step, so it switches as the
                // blue header band leaves or enters view.
                checkVisible();
            }
        });

        //购物车
        cartDoor.setOnClickListener(v -> {
            // A null map is the only case treated as empty here; a map with an empty goods list
            // still opens ShopActivity.
            if (cartGoodsMap == null) {
                toast("购物车空空如也~");
                return;
            }
            startAct(ShopActivity.class);
        });

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden)
        {
            // Runs the coupon fetch that setFirstLogin put off while this tab was hidden, then
            // clears the flag so it runs once.
            if (isFirstLogin)
            {
                getHomeCoupons();
                isFirstLogin = false;
            }

            // Reapplies the status bar color for the current scroll position each time the tab is
            // shown.
            checkVisible();
        }
    }

    private void checkVisible()
    {
        // getLocalVisibleRect returns true while any part of the blue header band is on screen,
        // which selects the blue bar; otherwise it is light gray.
        Rect scrollBounds = new Rect();
        scrollView.getHitRect(scrollBounds);
        if (backgroundLightBlue.getLocalVisibleRect(scrollBounds))
            activity.setStatusBarColor(R.color.blue);
        else
            activity.setStatusBarColor(R.color.lightGray);
    }

    /**
     * 百度地图定位相关
     */

    public LocationClient mLocationClient;
    /**
     * Kept as a field so onDestroyView can unregister the same listener instance.
     */
    private MyLocationListener myListener;

    // 百度地图定位初始化
	private void initBaiduLocation() {
		// Created only after location permission is granted; the options ask for a single
		// network-based fix in bd09ll coordinates with address details, which the listener needs
		// for district and street.
		mLocationClient = new LocationClient(getContext());
		// 声明LocationClient类
		// 注册监听函数

		myListener = new MyLocationListener();
		mLocationClient.registerLocationListener(myListener);

		LocationClientOption option = new LocationClientOption();

		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		// 设置定位模式，高功耗、低功耗或批量定位
		option.setCoorType("bd09ll");
		// 设置返回经纬度坐标类型

		option.setScanSpan(0);
		// 设置发起定位请求的间隔，0表示只定位一次
		option.setOpenGps(false);
		// 设置是否使用gps
		option.setLocationNotify(false);
		// 设置是否当GPS有效时按照1S/1次的频率输出GPS结果
		option.setIgnoreKillProcess(true);
		// 设置locationClient停止时，是否杀死进程

		option.SetIgnoreCacheException(false);

        // 5 * 60 * 1000 = 300000 ms, a five-minute WiFi cache timeout.
        option.setWifiCacheTimeOut(5 * 60 * 1000);
		// 设置WIFI缓存超时时间，单位：毫秒

		option.setEnableSimulateGps(false);
		// 设置是否需要过滤gps仿真结果
		option.setIsNeedAddress(true);
		//设置返回结果包含地址信息

        mLocationClient.setLocOption(option);
		// 给LocationClient对象设置定位参数

	}

	/**
	 * Inner class so it can write the fragment's coordinates and views directly; a fix counts as
	 * successful only when it carries a district.
	 */
	public class MyLocationListener extends BDAbstractLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {

            // Without a district the client is not stopped and no coordinates are stored, so a
            // later pull-to-refresh (latitude still 0) restarts location instead of loading shops.
            String district = location.getDistrict();
            if (district == null) {
                currentPosition.setText("无法获取当前位置信息");
                toast("无法获取当前位置信息");
                if (refreshLayout.getState().isHeader)
                    refreshLayout.finishRefresh();
                return;
            }

            // Stopped once a usable fix arrives; the scan span of 0 already limits the client to
            // one request per start.
            mLocationClient.stop();

            currentLatitude = location.getLatitude();
            currentLongitude = location.getLongitude();

            // MainActivity receives the same coordinates so other screens can use them.
            activity.setCurrentPosition(new LatLng(currentLatitude, currentLongitude));

            String street = location.getStreet();
            String loc = location.getStreetNumber();

            currentPosition.setText(district + street + loc);

            // If the pull header is already active, as after a restart from the refresh listener,
            // load page one directly; otherwise autoRefresh fires the refresh listener, which with
            // a nonzero latitude resets and loads.
            if (refreshLayout.getState().isHeader) {
                resetPage();
                loadData();
            } else
                refreshLayout.autoRefresh();

		}
	}

	@Override
	public void loadData() {
		// The options hand the current page and the refresh layout to the Request helper along
		// with the call.
		new Request<HomeResult>(getContext(), "获取数据") {
			@Override
			public void onSuccess(HomeResult homeResult, int code, String message) {
				setHomeData(homeResult);
			}

			@Override
			public Call<Result<HomeResult>> getRequest() {
				// Sends whatever coordinates and page are current when the call is built, using
				// the token-bearing service.
				Call<Result<HomeResult>> call = getTokenService(ShopService.class).getNearByShops(currentLatitude, currentLongitude, getPage());
				addRequest(call, TAG_DATA);
				return call;
			}
		}.options(new Options().page(getPage()).refreshLayout(refreshLayout)).execute();
	}

	private void setHomeData(HomeResult homeResult) {
        // A null shop list drops the whole response, so banners, paging and the first-load coupon
        // fetch are all skipped.
        if (homeResult.getShopListItems() == null)
            return;

        // Page one replaces banners and shops and shows the empty-state view for zero shops; later
        // pages only append, and only when they contain shops.
        if (isFirstPage()) {
            loadBannerData(homeResult.getBanners());
            adapterNear.setData(homeResult.getShopListItems());
            adapterNear.notifyDataSetChanged();
            nearbyNoDataInfo.setVisibility(homeResult.getShopListItems().size() == 0 ? View.VISIBLE : View.GONE);
        }
        else if (homeResult.getShopListItems().size() > 0) {
            adapterNear.getData().addAll(homeResult.getShopListItems());
            adapterNear.notifyDataSetChanged();
        }

        // The page advances only when shops came back, so after an empty page the next load-more
        // asks for the same page again.
        if (homeResult.getShopListItems().size() > 0)
            toNextPage();

        // The first load that reaches this point clears the base-class flag and triggers the
        // coupon fetch once.
        if (isFirstLoadData()) {
            setFirstLoadData(false);
            getHomeCoupons();
        }
    }

    /**
     * Collects the ids of every loaded shop in list order, e.g. shops 4, 7 and 9 give [4, 7, 9];
     * with no shops it returns without a request.
     */
    private void getHomeCoupons() {
        List<Integer> shopIds = null;
        if (adapterNear.getData() != null && adapterNear.getItemCount() > 0) {
            for (ShopListItem shop: adapterNear.getData())
            {
                if (shopIds == null)
                    shopIds = new ArrayList<>();
                shopIds.add(shop.getId());
            }
        }
        if (shopIds == null)
            return;

        // Closes any dialog still showing so it does not keep coupons from an older list while the
        // new request runs.
        if (couponDialog != null && couponDialog.isShowing())
            couponDialog.dismiss();

        List<Integer> finalShopIds = shopIds;
        new Request<List<Coupon>>(getContext(), "获取优惠券信息") {
            @Override
            public void onSuccess(List<Coupon> coupons, int code, String message) {
                // The dialog is built once and reused; its getAll and getCoupon callbacks route
                // back to this fragment, and new coupons replace the adapter data after show.
                if (coupons.size() > 0) {
                    if (couponDialog == null) {
                        couponDialog = new CouponDialog(activity) {
                            @Override
                            public void getAll(List<Integer> couponIds) {
                                HomeFragment.this.getAll(couponIds);
                            }

                            @Override
                            public void getCoupon(int position) {
                                HomeFragment.this.getCoupon(position);
                            }
                        };
                    }
                    couponDialog.show();
                    couponDialog.getAdapter().setData(coupons);
                    couponDialog.getAdapter().notifyDataSetChanged();
                    couponDialog.notifyDataChanged();
                } else
                    if (couponDialog != null && couponDialog.isShowing())
                        couponDialog.dismiss();
            }

            @Override
            public Call<Result<List<Coupon>>> getRequest() {
                Call<Result<List<Coupon>>> call = RequestTool.create(CouponService.class, true).homeCoupons(finalShopIds);
                addRequest(call, TAG_COUPONS);
                return call;
            }
        }.execute();
    }

    private void getCoupon(final int position) {
        // Without a logged-in user it broadcasts the LOGOUT action and sends no claim request.
        if (MyApplication.getInstances().getUser() == null) {
            activity.sendBroadcast(new Intent(BroadAction.getBroadAction(getContext(), "LOGOUT")));
            return;
        }

        new Request(getContext(), "领取") {
            @Override
            public void onSuccess(Object data, int code, String message) {
                if (code == 200) {
                    // On code 200 only the claimed row is marked with has = 1 and redrawn, and the
                    // dialog is told its data changed.
                    couponDialog.getAdapter().getData().get(position).setHas(1);
                    couponDialog.getAdapter().notifyItemChanged(position);
                    couponDialog.notifyDataChanged();

                    success(message);
                } else
                    error(message);
            }

            @Override
            public Call<Result> getRequest() {
                // The coupon id is read from the dialog adapter at request time, so the position
                // must still point at the same coupon.
                int couponId = couponDialog.getAdapter().getData().get(position).getId();

                Call<Result> call = RequestTool.create(CouponService.class, true).getCoupon(couponId);
                addRequest(call, TAG_COUPONS);
                return call;
            }
        }.options(new Options().showLoading().dataNullable()).execute();
    }

    private void getAll(List<Integer> couponIds) {
        new Request(getContext(), "领取") {
            @Override
            public void onSuccess(Object data, int code, String message) {
                if (code == 200) {
                    // Claiming all of them closes the dialog on success; any other code keeps it
                    // open and shows a generic failure.
                    couponDialog.dismiss();

                    success("领取成功，快去使用吧");
                } else
                    error("领取失败");
            }

            @Override
            public Call<Result> getRequest() {
                Call<Result> call = RequestTool.create(CouponService.class, true).getAll(couponIds);
                addRequest(call, TAG_COUPON_GET_ALL);
                return call;
            }
        }.options(new Options().showLoading().dataNullable()).execute();
    }

    /**
     * Splits banners into three parallel lists: images and captions go to the banner view, and
     * hrefs are kept by the same index for the click delegate.
     */
    private void loadBannerData(List<Banner> banners) {

        //解析数据
        bannerHrefs = new ArrayList<>();
        List<String> image = new ArrayList<>();
        List<String> texts = new ArrayList<>();

        for (Banner banner : banners) {
            image.add(banner.getUrl());
            texts.add(banner.getText());
            bannerHrefs.add(banner.getHref());
        }

        mContentBanner.setData(image, texts);
    }

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 位置选择页面返回的结果
		if (resultCode == LOCATION_ACTIVITY_CODE) {
			// The returned intent must carry a "location_data" bundle with address, latitude and
			// longitude.
			Bundle bundle = data.getBundleExtra("location_data");

            String address = bundle.getString("address");
            currentLatitude = bundle.getDouble("latitude");
            currentLongitude = bundle.getDouble("longitude");

            currentPosition.setText(address);

            // autoRefresh fires the refresh listener, which reloads page one for the chosen
            // coordinates unless the chosen latitude is exactly 0.
            refreshLayout.autoRefresh();

            activity.setCurrentPosition(new LatLng(currentLatitude, currentLongitude));
        }
	}

    @Override
    public boolean loadDataAutomatic() {
        // Returns false so data is not loaded by default; loading starts from the location fix, a
        // chosen location or a manual refresh.
        return false;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Location permission is requested every time the view is created, and location starts
        // only from its granted callback.
        checkPermission();
    }

    @Override
    public void onDestroyView() {
        // Nulling the client after stopping it sends the refresh listener down its finishRefresh
        // branch instead of restarting a dead client.
        if (mLocationClient != null) {
            mLocationClient.unRegisterLocationListener(myListener);
            mLocationClient.stop();
            mLocationClient = null;
        }
        super.onDestroyView();
    }

    private void checkPermission() {
        PermissionTool.requestPermission(getContext(), new PermissionTool.PermissionQuestListener() {
            @Override
            public void onGranted() {
                // The client is created here only, so a denial leaves mLocationClient null.
                initBaiduLocation();
                mLocationClient.start();
            }

            @Override
            public void onDenied(List<String> deniedPermissions) {
                toast("权限不足，无法获取当前位置信息");
            }

            @Override
            public String onAlwaysDeniedData() {
                return "权限不足，无法获取当前位置信息，是否前往设置？";
            }
        }, Permission.Group.LOCATION);
    }

    private ValueAnimator valueAnimator;
    private void showCartDoor(boolean show) {

        // Margins come from dp: at density 3, 44dp is 132px, half is 66, so showing runs the end
        // margin from -66 to 45 (15dp), half hidden past the edge back to a 15dp inset; hiding
        // runs the reverse.
        int startMarginEnd = show? -(QMUIDisplayHelper.dp2px(getContext(), 44) / 2) : QMUIDisplayHelper.dp2px(getContext(), 15);
        int endMarginEnd = show? QMUIDisplayHelper.dp2px(getContext(), 15) : -(QMUIDisplayHelper.dp2px(getContext(), 44) / 2);

        // Any running slide is cancelled first, so a quick hide and show cannot leave two
        // animators writing the same margins.
        if (valueAnimator != null)
            valueAnimator.cancel();

        valueAnimator = ValueAnimator.ofInt(startMarginEnd, endMarginEnd);
        valueAnimator.setDuration(500);
        valueAnimator.addUpdateListener(valueAnimator -> {
            // Each frame builds fresh layout params from the current ones, reapplying end and
            // bottom alignment and the 30dp bottom margin with the animated end margin.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(cartDoor.getLayoutParams());
            int marginBottom = QMUIDisplayHelper.dp2px(getContext(), 30);
            int marginEnd = (Integer) valueAnimator.getAnimatedValue();
            layoutParams.setMargins(0, 0, marginEnd, marginBottom);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_END);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            cartDoor.setLayoutParams(layoutParams);
        });
        // Only showing waits one second, so the button stays tucked away briefly after scrolling
        // stops, while hiding starts at once.
        if (show)
            valueAnimator.setStartDelay(1000);
        valueAnimator.start();
    }

    public Map<String, Object> getCartGoodsMap() {
        return cartGoodsMap;
    }

    public void setCartGoodsMap(Map<String, Object> cartGoodsMap) {
        this.cartGoodsMap = cartGoodsMap;
        // A null map or an empty or missing "goods_list" hides the badge without freeing its
        // space.
        if (cartGoodsMap == null)
            cartGoodsCount.setVisibility(View.INVISIBLE);
        else {
            // The "goods_list" entry must hold GoodsItem objects; the badge shows the summed
            // counts, e.g. items with counts 2 and 3 show "5".
            List<GoodsItem> goodsItems = (List<GoodsItem>) cartGoodsMap.get("goods_list");
            if (goodsItems == null || goodsItems.size() == 0)
                cartGoodsCount.setVisibility(View.INVISIBLE);
            else {
                int count = 0;
                for (GoodsItem goodsItem: goodsItems)
                    count += goodsItem.getCount();
                cartGoodsCount.setText(String.valueOf(count));
                cartGoodsCount.setVisibility(View.VISIBLE);
            }
        }
    }

    public LatLng getCurrentLocation() {
        // Returns 0, 0 until a location fix or a chosen location has set the coordinates.
        return new LatLng(currentLatitude, currentLongitude);
    }

    /**
     * Hidden: defer the coupon fetch to onHiddenChanged. Visible: close any open popup and fetch
     * the coupons again now.
     */
    public void setFirstLogin() {
        if (isHidden())
            isFirstLogin = true;
        else {
            if (couponDialog != null && couponDialog.isShowing())
                couponDialog.dismiss();
            getHomeCoupons();
            // The flag is cleared here too, so a pending deferred fetch does not run again when
            // the tab is next shown.
            isFirstLogin = false;
        }
    }
}
