/*
 * Shows one shop's page. init resolves the shop id and any cart saved by the home fragment, and
 * loadData fetches the shop's home data. updateShopData then fills the header, coupon list, icon,
 * distance and goods list. A three-page ViewPager holds the goods list, evaluation and details
 * fragments, and the bottom cart bar appears only on the first page. Cart entries store positions
 * into the goods-list fragment's data, and updateCartStatus recomputes the count and total from
 * that data plus any chosen room or tea seat. onDestroy writes the cart back to the home fragment,
 * and a successful order submission finishes the page.
 */
package com.gartebex.app.gartebex_app.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.util.DiffUtil;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.gartebex.app.common.activity.BaseActivity;
import com.gartebex.app.common.activity.ChatActivity;
import com.gartebex.app.common.adapter.BaseAdapter;
import com.gartebex.app.common.adapter.SectionsPagerAdapter;
import com.gartebex.app.common.bean.Result;
import com.gartebex.app.common.other.MyApplication;
import com.gartebex.app.common.tool.Options;
import com.gartebex.app.common.tool.OrderTimeTool;
import com.gartebex.app.common.tool.Request;
import com.gartebex.app.common.util.BaseViewHolder;
import com.gartebex.app.common.util.DialogUtil;
import com.gartebex.app.common.util.TimeUtil;
import com.gartebex.app.gartebex_app.R;
import com.gartebex.app.gartebex_app.bean.CartChooseItem;
import com.gartebex.app.gartebex_app.bean.Coupon;
import com.gartebex.app.gartebex_app.bean.Goods;
import com.gartebex.app.gartebex_app.bean.GoodsDetails;
import com.gartebex.app.gartebex_app.bean.GoodsItem;
import com.gartebex.app.gartebex_app.bean.Room;
import com.gartebex.app.gartebex_app.bean.Shop;
import com.gartebex.app.gartebex_app.bean.ShopHomeData;
import com.gartebex.app.gartebex_app.bean.TeaSeat;
import com.gartebex.app.gartebex_app.custom.MyOnClickListener;
import com.gartebex.app.gartebex_app.fragment.HomeFragment;
import com.gartebex.app.gartebex_app.fragment.OrderFragment;
import com.gartebex.app.gartebex_app.fragment.ShopDetailsFragment;
import com.gartebex.app.gartebex_app.fragment.ShopEvaluationFragment;
import com.gartebex.app.gartebex_app.fragment.ShopGoodsListFragment;
import com.gartebex.app.gartebex_app.service.CouponService;
import com.gartebex.app.gartebex_app.service.ShopService;
import com.gartebex.app.gartebex_app.tool.CouponTool;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;
import com.qmuiteam.qmui.widget.QMUITabSegment;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.popup.QMUIListPopup;

import java.io.ByteArrayOutputStream;
import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

/**
 * The activity listens to its own pager, so page changes switch the bottom bar and are passed on
 * to one optional PageSelectListener.
 */
public class ShopActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    /**
     * These are intent extra keys: GOODS_TYPE and GOODS_ID can arrive here to open a goods detail
     * page at once, and GOODS_LIST carries the one-item detail list on to GoodsDetailsActivity.
     */
    public static final String GOODS_TYPE = "goods_type";
    public static final String GOODS_ID = "goods_id";
    public static final String GOODS_LIST = "goods_list";
    @BindView(R.id.top_menu)
    RelativeLayout topMenu;
    @BindView(R.id.go_back)
    ImageView goBack;
    @BindView(R.id.text_shop_name)
    TextView textShopName;
    @BindView(R.id.text_shop_address)
    TextView textShopAddress;
    @BindView(R.id.shop_menu)
    ImageView shopMenu;
    @BindView(R.id.text_shop_notice)
    TextView textShopNotice;
    @BindView(R.id.tab_segment)
    QMUITabSegment tabSegment;
    @BindView(R.id.view_pager)
    ViewPager viewPager;
    @BindView(R.id.cart_status_icon)
    ImageView cartStatusIcon;
    @BindView(R.id.cart_icon_count)
    TextView cartIconCount;
    @BindView(R.id.clear_rt_door)
    TextView clearRtDoor;
    @BindView(R.id.cart_door)
    RelativeLayout cartDoor;
    @BindView(R.id.clear_cart_door)
    LinearLayout clearCartDoor;
    @BindView(R.id.confirm_door)
    TextView confirmDoor;
    @BindView(R.id.tool_bar)
    Toolbar toolBar;
    @BindView(R.id.main_info)
    TextView mainInfo;
    @BindView(R.id.goods_type)
    TextView goodsType;
    @BindView(R.id.goods_name)
    TextView goodsName;
    @BindView(R.id.goods_rmb)
    TextView goodsRmb;
    @BindView(R.id.goods_rmb_unit)
    TextView goodsRmbUnit;
    @BindView(R.id.add_time_rmb)
    TextView addTimeRmb;
    @BindView(R.id.add_time_rmb_unit)
    TextView addTimeRmbUnit;
    @BindView(R.id.total_rmb)
    TextView totalRmbTextView;
    @BindView(R.id.shop_coupon_door)
    LinearLayout shopCouponDoor;
    @BindView(R.id.room_or_tea_seat_out)
    LinearLayout roomOrTeaSeatOut;
    @BindView(R.id.bottom_menu)
    RelativeLayout bottomMenu;
    @BindView(R.id.cart_content)
    LinearLayout cartContent;
    @BindView(R.id.goods_choose_list)
    RecyclerView goodsChooseListView;
    @BindView(R.id.coupon_list)
    RecyclerView couponList;
    @BindView(R.id.shop_icon)
    QMUIRadiusImageView shopIcon;
    @BindView(R.id.coupon_list_out)
    LinearLayout couponListOut;
    @BindView(R.id.love_door)
    ImageView loveDoor;
    @BindView(R.id.shop_image_door)
    LinearLayout shopImageDoor;
    @BindView(R.id.shop_image_large)
    ImageView shopImageLarge;

    /**
     * The popup is created on the first tap of the shop menu and reused after that.
     */
    private QMUIListPopup shopMenuPopup;
    /**
     * Each item is a CartChooseItem whose position indexes the goods-list fragment's adapter data;
     * binding, totals and clearing all look goods up through that index, so the two lists must
     * stay aligned.
     */
    public GoodsChooseListAdapter goodsChooseListAdapter;
    private CouponListAdapter couponListAdapter;
    /**
     * This and totalRmb are reset and recomputed on every updateCartStatus call; a room or tea
     * seat counts as one, plus each goods item's quantity.
     */
    private int totalCount = 0;
    private float totalRmb = 0;
    /**
     * 订座 评价 商家
     */
    private String[] tabHeaders = {"订座", "评价", "商家"};
    private SectionsPagerAdapter pagerAdapter;
    private HomeFragment homeFragment;
    /**
     * Whether the current user has collected this shop: taken from the loaded shop data, then
     * flipped after each successful toggle request.
     */
    boolean isLove = false;

    /**
     * 页面切换 监听器
     */
    private PageSelectListener pageSelectListener = null;

    /**
     * Null until loadData succeeds; the coupon adapter, the icon click and chatWithShop check it
     * before use.
     */
    public ShopHomeData homeData = null;
    /**
     * Comes from the s_id extra, or from the saved cart's shop when that extra is absent or 0.
     */
    int shopId;
    /**
     * The cart map saved by the home fragment, kept only when it belongs to this shop; if present,
     * initView opens the cart panel.
     */
    public Map<String, Object> cartGoodsMap;
    private ShopDetailsFragment shopDetailsFragment;
    private List<Fragment> fragments;
    private ShopGoodsListFragment shopGoodsListFragment;
    /**
     * 本店图标
     */
    public Bitmap shopIconBitmap = null;
    //价格保留小数
    private DecimalFormat dfSingle = new DecimalFormat("0.#");
    /**
     * dfSingle keeps at most one decimal, e.g. 1.5 stays 1.5 and 2.0 becomes 2; dfDouble always
     * shows two, e.g. 12.5 becomes 12.50.
     */
    private DecimalFormat dfDouble = new DecimalFormat("0.00");
    /**
     * Each of these request tags gets its own value from getRandomTag and is passed to addRequest
     * with the matching call.
     */
    private final String TAG_DATA = getRandomTag();//店铺 数据 获取
    final String TAG_LOVE = getRandomTag();//收藏 标识
    private final String TAG_COUPON_GET = getRandomTag();

    @Override
    public void init() {
        shopId = getIntent().getIntExtra("s_id", 0);
        // The home fragment is reached through the running MainActivity, so that activity must
        // still exist; the reference is kept for the current location and for saving the cart in
        // onDestroy.
        homeFragment = (HomeFragment) ((MainActivity) MyApplication.getInstances()
                .getHasRunActivity(MainActivity.class))
                .getSupportFragmentManager().findFragmentByTag("home");
        Map<String, Object> cartMap = homeFragment.getCartGoodsMap();
        // A saved cart is adopted when no shop id was passed, which makes this page open that
        // cart's shop, or when its s_id matches; a cart for another shop is ignored.
        if (cartMap != null) {
            // The cast unboxes the stored value, so the saved map must hold s_id as an Integer.
            int s_id = (int) cartMap.get("s_id");
            if (shopId == 0) {
                shopId = s_id;
                cartGoodsMap = cartMap;
            } else {
                if (s_id == shopId) {
                    cartGoodsMap = cartMap;
                }
            }
        }
        int goodsId = getIntent().getIntExtra(GOODS_ID, 0);
        // A nonzero goods id opens that goods' detail page on top of this one straight away, with
        // a one-item list built from the id and GOODS_TYPE extra.
        if (goodsId != 0) {
            Intent intent = new Intent(this, GoodsDetailsActivity.class);
            List list = new ArrayList();
            list.add(new GoodsDetails(goodsId, getIntent().getStringExtra(GOODS_TYPE), 0));
            intent.putExtra(GOODS_LIST, (Serializable) list);
            startActivity(intent);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_shop;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // The status bar is made translucent, so the top menu grows by its height, the toolbar is
        // given the same enlarged height, and the image area's top margin grows by the same amount
        // to stay below the bar.
        QMUIStatusBarHelper.translucent(this);
        int statusBarHeight = QMUIStatusBarHelper.getStatusbarHeight(this);
        ViewGroup.LayoutParams params = topMenu.getLayoutParams();
        params.height += statusBarHeight;
        topMenu.setLayoutParams(params);
        params = toolBar.getLayoutParams();
        params.height = topMenu.getLayoutParams().height;
        toolBar.setLayoutParams(params);
        ConstraintLayout.LayoutParams cLayoutParams = (ConstraintLayout.LayoutParams) shopImageDoor.getLayoutParams();
        cLayoutParams.setMargins(cLayoutParams.leftMargin, cLayoutParams.topMargin + statusBarHeight,
                cLayoutParams.rightMargin, cLayoutParams.bottomMargin);
        goBack.setOnClickListener(v -> finish());

        // The pager and its fragments must exist before the tabs are linked to it below.
        initViewPager();
        // The tabs are added by hand from tabHeaders, so their order has to match the fragment
        // order set up in initViewPager.
        for (String header : tabHeaders) {
            QMUITabSegment.Tab tab = new QMUITabSegment.Tab(header);
            tabSegment.addTab(tab);
        }
        int space = QMUIDisplayHelper.dp2px(this, 16);
        tabSegment.setHasIndicator(true);
        tabSegment.setMode(1);
        tabSegment.setItemSpaceInScrollMode(space);
        tabSegment.setupWithViewPager(viewPager, false);
        tabSegment.setPadding(space, 0, space, 0);

        goodsChooseListView.setLayoutManager(new LinearLayoutManager(this));
        goodsChooseListAdapter = new GoodsChooseListAdapter(this);
        goodsChooseListView.setAdapter(goodsChooseListAdapter);

        couponList.setLayoutManager(new LinearLayoutManager(this));
        couponListAdapter = new CouponListAdapter();
        couponList.setAdapter(couponListAdapter);
        //检测。缓存中是否有此Map
        if (cartGoodsMap != null) {
            cartContent.setVisibility(View.VISIBLE);
        }
        // Listeners are bound last because they refer to the adapters and fragments created above.
        bindListener();
    }

    private void initViewPager() {
        fragments = new ArrayList<>();
        shopGoodsListFragment = new ShopGoodsListFragment();
        shopDetailsFragment = new ShopDetailsFragment();
        // Fragment order is fixed: 0 goods list, 1 evaluation, 2 details; onPageSelected and the
        // shop image click depend on these indexes.
        fragments.add(shopGoodsListFragment);
        fragments.add(new ShopEvaluationFragment());
        fragments.add(shopDetailsFragment);

        pagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(this);
        viewPager.setCurrentItem(0);
        // A limit of 2 with three pages keeps every page alive whichever one is shown.
        viewPager.setOffscreenPageLimit(2);
    }

    private void bindListener() {
        // Toggling the collection needs a logged-in user; otherwise the login page opens and
        // nothing else happens.
        loveDoor.setOnClickListener(new MyOnClickListener(ShopActivity.this) {
            @Override
            public void click(View v) {
                if (!hasLogin()) {
                    startActivity(new Intent(ShopActivity.this, LoginActivity.class));
                } else {
                    updateLoveStatus();
                }
            }
        });
        // The shop image page opens only after the shop data has loaded.
        shopIcon.setOnClickListener(v -> {
            if (homeData != null) {
                startActivity(new Intent(this, ShopImageActivity.class).putExtra("s_id", shopId));
            }
        });
        // Page 2 is the shop details fragment.
        shopImageDoor.setOnClickListener(v -> viewPager.setCurrentItem(2));
        cartDoor.setOnClickListener(v -> {
            // Only INVISIBLE counts as hidden here; any other state, including GONE, is switched
            // to INVISIBLE.
            if (cartContent.getVisibility() == View.INVISIBLE) {
                cartContent.setVisibility(View.VISIBLE);
            } else {
                cartContent.setVisibility(View.INVISIBLE);
            }
        });
        // A tap on the panel that no child view handles hides it.
        cartContent.setOnClickListener(v -> cartContent.setVisibility(View.INVISIBLE));
        clearCartDoor.setOnClickListener(v -> clearSelect());
        confirmDoor.setOnClickListener(view -> {
            goClear();
        });
        clearRtDoor.setOnClickListener((view -> {
            shopGoodsListFragment.clearRtSelected();
        }));
        shopMenu.setOnClickListener(view -> {
            if (shopMenuPopup == null) {
                String[] items = {"聊天"};
                ArrayList<String> data = new ArrayList<>();
                Collections.addAll(data, items);
                ArrayAdapter<String> shopMenuAdapter = new ArrayAdapter<>(this, R.layout.simple_list_item, data);
                shopMenuPopup = new QMUIListPopup(this, 2, shopMenuAdapter);
                shopMenuPopup.create(QMUIDisplayHelper.dp2px(this, 80),
                        QMUIDisplayHelper.dp2px(this, 200), (adapterView, view1, i, l) -> {
                            // The popup's only item, index 0, starts the chat; any choice
                            // dismisses the popup.
                            if (i == 0) {
                                chatWithShop();
                            }
                            shopMenuPopup.dismiss();
                        });
            }
            shopMenuPopup.show(shopMenu);
        });
        // The coupon overlay's second child acts as its close button.
        couponListOut.getChildAt(1).setOnClickListener(v -> {
            couponListOut.setVisibility(View.GONE);
        });
    }

    public void goClear() {
        // Submitting needs either a chosen room or tea seat or at least one cart entry; with
        // neither, a hint asks the user to pick something.
        if (shopGoodsListFragment.getRtObj() != null
                || (goodsChooseListAdapter.getData() != null && goodsChooseListAdapter.getData().size() != 0)) {
            if (!hasLogin()) {
                startActivity(new Intent(this, LoginActivity.class));
            } else {
                // Everything OrderSubmitActivity needs travels in this bundle; start and end times
                // are added only when the goods-list fragment has them.
                Bundle bundle = new Bundle();
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                // The icon travels as PNG bytes, the default one while it still loads; chatWithShop
                // sends JPEG instead.
                Bitmap icon = shopIconBitmap != null ? shopIconBitmap : BitmapFactory.decodeResource(getResources(), R.drawable.icon_shop_default);
                icon.compress(Bitmap.CompressFormat.PNG, 100, stream);
                bundle.putByteArray("icon", stream.toByteArray());
                bundle.putString("total", totalRmbTextView.getText().toString());
                bundle.putString("shop_name", textShopName.getText().toString());
                // The business hours come from homeData's shop, so the shop data must have loaded
                // by the time the user submits.
                bundle.putString("business_start", homeData.getShop().getBusinessTimeStart());
                bundle.putString("business_end", homeData.getShop().getBusinessTimeEnd());
                String startTime = shopGoodsListFragment.getStartTime();
                if (startTime != null) {
                    bundle.putString("start_time", startTime);
                }
                String endTime = shopGoodsListFragment.getEndTime();
                if (endTime != null) {
                    bundle.putString("end_time", endTime);
                }
                // getCartInfo cannot return null here, because the check above guarantees a room,
                // a tea seat or at least one goods item; request code 1 is matched in
                // onActivityResult.
                bundle.putSerializable("data", (Serializable) getCartInfo(true));
                startActivityForResult(new Intent(this, OrderSubmitActivity.class)
                        .putExtras(bundle), 1);
            }
        } else {
            toast("请至少选择一项");
        }
    }

    private void chatWithShop() {
        if (!hasLogin()) {
            startActivity(new Intent(this, LoginActivity.class));
        } else if (homeData != null) {
            Bundle bundle = new Bundle();
            // The chat page receives the shop id, the type string "shop", the shop name and the
            // icon bytes.
            bundle.putInt("s_id", shopId);
            bundle.putString("s_type", "shop");
            bundle.putString("s_name", homeData.getShop().getName());
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            // Requires homeData; the icon goes as JPEG bytes, the default one while it still loads.
            Bitmap icon = shopIconBitmap != null ? shopIconBitmap : BitmapFactory.decodeResource(getResources(), R.drawable.icon_shop_default);
            icon.compress(Bitmap.CompressFormat.JPEG, 100, stream);
            bundle.putByteArray("s_icon", stream.toByteArray());
            startActivity(new Intent(this, ChatActivity.class).putExtras(bundle));
        }
    }

    /**
     * 清空已选项
     */
    public void clearSelect() {
        // The room or tea seat selection is cleared first; then each cart entry's goods item in
        // the fragment list is set back to count 0 through its stored position.
        shopGoodsListFragment.clearRtSelected();
        List<CartChooseItem> data = goodsChooseListAdapter.getData();
        if (data.size() > 0) {
            for (int i = 0; i < data.size(); i++) {
                int position = data.get(i).getPosition();
                GoodsItem goods = shopGoodsListFragment.goodsListAdapter.getData().get(position);
                //通知内部 此商品未选择
                goods.setCount(0);
            }
            //通知 商品列表刷新
            shopGoodsListFragment.goodsListAdapter.notifyDataSetChanged();
        }
        //本列表清空
        goodsChooseListAdapter.getData().clear();
        goodsChooseListAdapter.notifyDataSetChanged();
        // The bar is recomputed only after both lists have changed, so it reflects the emptied
        // selection.
        updateCartStatus();
    }

    /**
     * Builds a map {s_id, goods_list}: first the optional room or tea seat wrapped as a GoodsItem
     * with count 1, then the goods items the cart entries point at. It returns null when nothing
     * is chosen; e.g. no room and an empty cart gives null, while no room and two entries gives a
     * two-item list.
     */
    private Map<String, Object> getCartInfo(boolean includeRt) {
        // onActivityResult nulls the fragment before finishing, so the onDestroy call that follows
        // gets null here.
        if (shopGoodsListFragment == null) {
            return null;
        }
        List<GoodsItem> goodsList = null;
        if (includeRt && shopGoodsListFragment.getRtObj() != null) {
            goodsList = new ArrayList<>();
            //添加房间或茶座
            goodsList.add(new GoodsItem(shopGoodsListFragment.getRtObj(), 1));
        }
        if (goodsChooseListAdapter.getData() != null
                && goodsChooseListAdapter.getData().size() > 0) {
            if (goodsList == null) {
                goodsList = new ArrayList<>();
            }
            //需要添加 本列表中的所有信息
            for (CartChooseItem item : goodsChooseListAdapter.getData()) {
                // The fragment's own GoodsItem objects are added, so each carries the count shown
                // in the goods list.
                goodsList.add(shopGoodsListFragment.goodsListAdapter.getData().get(item.getPosition()));
            }
        } else {
            if (goodsList == null) {
                return null;
            }
        }
        Map<String, Object> map = new HashMap<>();
        map.put("s_id", shopId);
        map.put("goods_list", goodsList);
        return map;
    }

    private void updateLoveStatus() {
        // The dialog title is chosen from the state before the toggle: cancel when already
        // collected, collect otherwise.
        new Request(this, isLove ? "取消收藏" : "收藏") {
            @Override
            public void onSuccess(Object result, int statusCode, String msg) {
                // Only a 200 status flips isLove and redraws the star; any other status leaves the
                // icon as it was.
                if (statusCode == 200) {
                    // The hint is chosen before isLove flips, so it describes the action that just
                    // succeeded.
                    String hint = isLove ? "已取消收藏" : "已添加至收藏";
                    ShopActivity.this.toast(hint);
                    isLove = !isLove;
                    runOnUiThread(() -> setLoveStatus());
                }
            }

            @Override
            public Call<Result> getRequest() {
                Call<Result> call = getTokenService(ShopService.class).updateLoveStatus(shopId);
                addRequest(call, TAG_LOVE);
                return call;
            }
        }.options(new Options().dataNullable().showLoading()).execute();
    }

    final void setLoveStatus() {
        int resId = isLove ? R.drawable.icon_star_act : R.drawable.icon_star;
        loveDoor.setImageResource(resId);
    }

    @Override
    public void loadData() {
        // On success the result is stored in homeData and drawn by updateShopData.
        new Request<ShopHomeData>(this, "获取商户信息") {
            @Override
            public void onSuccess(ShopHomeData shopHomeData, int statusCode, String msg) {
                homeData = shopHomeData;
                updateShopData();
            }

            @Override
            public Call<Result<ShopHomeData>> getRequest() {
                // The home fragment's current location is read without a null check, so a location
                // must be available when the request is built.
                LatLng latLng = homeFragment.getCurrentLocation();
                Call<Result<ShopHomeData>> call = getTokenService(ShopService.class).getHomeData(shopId, latLng.latitude, latLng.longitude);
                addRequest(call, TAG_DATA);
                return call;
            }
        }.options(new Options().loadingDialog(getLoadingDialog()))
                .execute();
    }

    private void updateShopData() {
        Shop shop = homeData.getShop();
        textShopName.setText(shop.getName());
        // Area and detail are joined with no separator between them.
        textShopAddress.setText(shop.getArea() + shop.getDetail());
        textShopNotice.setText(shop.getNotice());
        List<Coupon> coupons = homeData.getCoupons();
        // The coupon entry and its second child are shown only when the shop has coupons. The
        // adapter reads coupons straight from homeData, so notifying it is enough to fill the
        // list. For example, 3 coupons give the label "3个优惠".
        if (coupons != null && coupons.size() > 0) {
            TextView tv = (TextView) shopCouponDoor.getChildAt(0);
            tv.setText(coupons.size() + "个优惠");
            couponListAdapter.notifyDataSetChanged();
            shopCouponDoor.setOnClickListener(v -> {
                int visibility = couponListOut.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE;
                couponListOut.setVisibility(visibility);
            });
            shopCouponDoor.getChildAt(1).setVisibility(View.VISIBLE);
        }
        //单独 获取 是否为 收藏
        isLove = homeData.getShop().isCollect();
        setLoveStatus();
        //加载 店铺 图片
        Glide.with(this)
                .asBitmap()
                .load(shop.getIcon())
                .apply(new RequestOptions()
                        .placeholder(R.drawable.image_loading)
                        .error(R.drawable.icon_shop_default)
                        .override(shopIcon.getLayoutParams().width, shopIcon.getLayoutParams().height))
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap bitmap,
                                                @Nullable Transition<? super Bitmap> transition) {
                        shopIconBitmap = bitmap;
                        shopIcon.setImageBitmap(bitmap);
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        shopIconBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_shop_default);
                        shopIcon.setImageBitmap(shopIconBitmap);
                    }
                });
        // The large shop image is loaded only when the shop has an image.
        if (shop.getImage() != null) {
            ViewGroup.LayoutParams layoutParams = shopImageLarge.getLayoutParams();
            Glide.with(this)
                    .asBitmap()
                    .load(shop.getImage())
                    .apply(new RequestOptions()
                            .error(R.drawable.icon_image_error)
                            .centerCrop()
                            .override(layoutParams.width, layoutParams.height))
                    .into(shopImageLarge);
        }
        //计算 距离
        double distance = DistanceUtil.getDistance(homeFragment.getCurrentLocation(),
                new LatLng(shop.getLatitude(), shop.getLongitude()));
        // Distance is in meters. Below 1000 it prints rounded meters, e.g. 742.6 becomes 743 and
        // the label reads 743m. From 1000 up it prints kilometers to one decimal plus k, e.g. 2360
        // becomes 2.4k and the label reads 2.4km.
        String rDistance = distance < 1000 ? String.valueOf(Math.round(distance))
                : String.format("%.1fk", distance / 1000);
        mainInfo.setText(String.format("评分:%s 月售:%s 距离:%sm",
                shop.getGrade(), shop.getMonthSale(), rDistance));
        // The order-hours check runs only when the shop has an order start time; without one, the
        // shop counts as open here.
        if (shop.getOrderTimeStart() != null
                && !OrderTimeTool.isInOrder(shop.getOrderTimeStart(), shop.getOrderTimeEnd())) {
            QMUIDialog dialog = DialogUtil.info(ShopActivity.this, "店铺已打烊", (dialog1, which) -> {
                finish();
            });
            // Neither back nor an outside tap closes this dialog, so its button, which finishes
            // the page, is the only way out.
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.show();
        } else {
            // Order status 0 gets the same blocking dialog; only an open shop that is taking
            // orders gets its goods list and details loaded.
            if (shop.getOrderStatus() == 0) {
                //商铺 暂停接单
                QMUIDialog dialog = DialogUtil.info(ShopActivity.this, "店铺停止接单", (dialog1, which) -> {
                    finish();
                });
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
                dialog.show();
            } else {
                //设置 列表数据
                shopGoodsListFragment.setData(homeData.getGoods());
                //商家信息 界面
                shopDetailsFragment.loadData();
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // The bottom bar is visible only on page 0, the goods list. Elsewhere the cart button
        // becomes INVISIBLE rather than GONE, and then the registered listener, if any, is told
        // the new page.
        if (position != 0) {
            bottomMenu.setVisibility(View.GONE);
            cartDoor.setVisibility(View.INVISIBLE);
        } else {
            bottomMenu.setVisibility(View.VISIBLE);
            cartDoor.setVisibility(View.VISIBLE);
        }
        if (pageSelectListener != null) {
            pageSelectListener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    public int getShopId() {
        return shopId;
    }

    public void setPageSelectListener(PageSelectListener pageSelectListener) {
        this.pageSelectListener = pageSelectListener;
    }

    public void setGoodsCount(int position) {
        // This reads the count the goods-list fragment already holds for that position and syncs
        // the cart entry with it.
        GoodsItem item = shopGoodsListFragment.goodsListAdapter.getData().get(position);
        setGoodsCount(position, item.getCount());
    }

    /**
     * @param position 当前项 在商品列表的位置
     * @param count    商品添加数目
     */
    public void setGoodsCount(int position, int count) {
        //备份  新旧 list 用于  数据 比较
        List<CartChooseItem> oldList = null;
        // Clones of the current entries are taken before the shared list is changed in place, so
        // DiffUtil can compare the old and new counts. With an empty cart, oldList stays null,
        // which the callback treats as size 0.
        if (goodsChooseListAdapter.getData() != null) {
            for (CartChooseItem item : goodsChooseListAdapter.getData()) {
                if (oldList == null) {
                    oldList = new ArrayList<>();
                }
                oldList.add(item.clone());
            }
        }
        //先获取 商品列表 中是否存在。
        List<CartChooseItem> cartItems = goodsChooseListAdapter.getData();
        // This is the index of the cart entry for this goods position, or -1 when the goods item
        // is not in the cart.
        int index = -1;
        if (cartItems != null) {
            for (int j = 0; j < cartItems.size(); j++) {
                CartChooseItem cartItem = cartItems.get(j);
                if (cartItem.getPosition() == position) {
                    index = j;
                    break;
                }
            }
        }
        // A positive count adds or updates the entry. A count of 0 or less removes it, or returns
        // early when there is nothing to remove, so no diff or totals update happens. E.g. entries
        // at positions [2, 5], given position 5 and count 0, leave [2], and the diff reports one
        // removal.
        if (count > 0) {
            if (index == -1) {
                if (cartItems == null) {
                    cartItems = new ArrayList<>();
                }
                cartItems.add(new CartChooseItem(position, count));
            } else {
                cartItems.get(index).setCount(count);
            }
        } else {
            if (index == -1) {
                return;
            } else {
                cartItems.remove(index);
            }
        }
        // The diff between the snapshot and the new list drives per-row updates; a row whose count
        // changed is rebound with the COUNT payload only.
        goodsChooseListAdapter.setData(cartItems);
        DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new MyDiffCallBack(oldList, cartItems));
        diffResult.dispatchUpdatesTo(goodsChooseListAdapter);
        updateCartStatus();
    }

    private void getCoupon(int position) {
        // Claims the coupon at this adapter position. A 200 status marks it as held and rebinds
        // that row into the claimed style; any other status shows the server message.
        new Request(this, "领取") {
            @Override
            public void onSuccess(Object result, int statusCode, String msg) {
                if (statusCode == 200) {
                    homeData.getCoupons().get(position).setHas(1);
                    couponListAdapter.notifyItemChanged(position);
                } else {
                    ShopActivity.this.error(msg);
                }
            }

            @Override
            public Call<Result> getRequest() {
                // The coupon id is looked up from homeData's list at the moment the request is
                // built.
                int couponId = homeData.getCoupons().get(position).getId();
                Call<Result> request = getTokenService(CouponService.class).getCoupon(couponId);
                addRequest(request, TAG_COUPON_GET);
                return request;
            }
        }.options(new Options().dataNullable().showLoading())
                .execute();
    }

    /**
     * Rebuilds the bottom bar from scratch: the room or tea seat row, the count badge, the total
     * and the confirm button state.
     */
    public void updateCartStatus() {
        totalRmb = 0;
        totalCount = 0;
        Object rtObj = shopGoodsListFragment.getRtObj();
        if (rtObj != null) {
            //房间 信息
            roomOrTeaSeatOut.setVisibility(View.VISIBLE);
            clearRtDoor.setVisibility(View.VISIBLE);
            boolean isRoom = rtObj instanceof Room;
            String name;//房间信息 或者 茶座信息
            float rmb;
            int typeResId;//房间或茶座
            // A room shows its price per its unit of hours, while a tea seat shows the
            // minimum-cost label.
            if (isRoom) {
                Room room = (Room) rtObj;
                name = room.getName();
                rmb = room.getRmb();
                typeResId = R.string.baojian;
                goodsRmbUnit.setText(room.getRmbUnit() + "小时");
            } else {
                TeaSeat teaSeat = (TeaSeat) rtObj;
                name = teaSeat.getName();
                rmb = teaSeat.getRmb();
                typeResId = R.string.tea_seat;
                goodsRmbUnit.setText(R.string.min_cost);
            }
            goodsName.setText(name);
            goodsRmb.setText("¥ " + rmb);
            goodsType.setText(typeResId);
            totalCount++;
            float timeRmb = 0;//订座 或者 订桌 价格
            // For a room with both times picked, TimeUtil returns the room fee at index 0 and the
            // overtime fee at index 1. The total takes index 0, and index 1 only fills the
            // overtime row. A tea seat adds its price directly, and a room without both times adds
            // 0.
            if (isRoom) {
                String startTime = shopGoodsListFragment.getStartTime();
                String endTime = shopGoodsListFragment.getEndTime();
                if (startTime != null && endTime != null) {
                    Room room = (Room) rtObj;
                    float[] rmbs = TimeUtil.getRoomRmb(startTime, endTime,
                            room.getRmb(), room.getRmbUnit(),
                            room.getAddTimeRmb(), room.getAddTimeRmbUnit());
                    //房间费用
                    timeRmb = rmbs[0];
                    //超时费用
                    float extTime = rmbs[1];
                    // The overtime row appears only when there is an overtime fee, with its hours
                    // shown to at most one decimal.
                    if (extTime > 0) {
                        float hour = TimeUtil.getOverHours(startTime, endTime, room.getRmbUnit());
                        addTimeRmbUnit.setText(dfSingle.format(hour) + "小时");
                        ((View) addTimeRmb.getParent()).setVisibility(View.VISIBLE);
                        addTimeRmb.setText("¥ " + extTime);
                    } else {
                        ((View) addTimeRmb.getParent()).setVisibility(View.GONE);
                    }
                }
            } else {
                timeRmb = ((TeaSeat) rtObj).getRmb();
            }
            totalRmb += timeRmb;
        } else {
            goodsType.setText(R.string.room_or_tea_seat);
            roomOrTeaSeatOut.setVisibility(View.INVISIBLE);
            ((View) addTimeRmb.getParent()).setVisibility(View.GONE);
            clearRtDoor.setVisibility(View.INVISIBLE);
        }
        // Each cart entry adds its goods' count to the item count, and unit price times count to
        // the total. E.g. a tea seat at 30 plus one goods item at 12.5 with count 2 gives count 3
        // and total 55.00.
        List<GoodsItem> goodsItems = shopGoodsListFragment.goodsListAdapter.getData();
        if (goodsItems != null && goodsItems.size() > 0
                && goodsChooseListAdapter.getData() != null
                && goodsChooseListAdapter.getData().size() > 0) {
            GoodsItem goodsItem;
            for (CartChooseItem item : goodsChooseListAdapter.getData()) {
                goodsItem = goodsItems.get(item.getPosition());
                totalCount += goodsItem.getCount();
                totalRmb += Float.valueOf(((Goods) goodsItem.getObject()).getRmb()) * goodsItem.getCount();
            }
        }
        //统计
        cartIconCount.setText(String.valueOf(totalCount));
        totalRmbTextView.setText(dfDouble.format(totalRmb));
        // The badge is shown only for a positive count.
        if (totalCount > 0) {
            cartStatusIcon.setImageResource(R.drawable.icon_cart_active);
            if (cartIconCount.getVisibility() == View.INVISIBLE) {
                cartIconCount.setVisibility(View.VISIBLE);
            }
        } else {
            cartStatusIcon.setImageResource(R.drawable.icon_cart);
            if (cartIconCount.getVisibility() == View.VISIBLE) {
                cartIconCount.setVisibility(View.INVISIBLE);
            }
        }
        //会影响 按钮样式
        if (totalRmb > 0) {
            confirmDoor.setEnabled(true);
            confirmDoor.setBackgroundColor(getColorByRes(R.color.blue));
        } else {
            confirmDoor.setEnabled(false);
            confirmDoor.setBackgroundColor(getColorByRes(R.color.lightGray));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1 with result 1 means an order was submitted. The order fragment in MainActivity
        // is marked as changed, and this page closes. The goods fragment reference is cleared
        // first, so onDestroy saves a null cart and the home fragment's stored cart is reset.
        if (requestCode == 1 && resultCode == 1) {
            MainActivity activity = (MainActivity) MyApplication.getInstances().getHasRunActivity(MainActivity.class);
            OrderFragment orderFragment = (OrderFragment) activity.getSupportFragmentManager().findFragmentByTag("order");
            orderFragment.setDataHasChanged(true);
            shopGoodsListFragment = null;
            finish();
        }
    }

    /**
     * Being logged in means the application currently holds a user.
     */
    private boolean hasLogin() {
        return MyApplication.getInstances().getUser() != null;
    }

    /**
     * This is the payload sent when only a cart entry's count changed, letting the row update its
     * count text without a full rebind.
     */
    private enum DIFF {
        COUNT
    }

    /**
     * The callback matches cart entries by goods position and treats the count as their only
     * content; null lists count as empty.
     */
    class MyDiffCallBack extends DiffUtil.Callback {

        List<CartChooseItem> oldList, newList;

        public MyDiffCallBack(List<CartChooseItem> oldList, List<CartChooseItem> newList) {
            this.oldList = oldList;
            this.newList = newList;
        }

        @Override
        public int getOldListSize() {
            return oldList == null ? 0 : oldList.size();
        }

        @Override
        public int getNewListSize() {
            return newList == null ? 0 : newList.size();
        }

        @Override
        public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
            return oldList.get(oldItemPosition).getPosition() == newList.get(newItemPosition).getPosition();
        }

        @Override
        public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
            return oldList.get(oldItemPosition).getCount() == newList.get(newItemPosition).getCount();
        }

        @Nullable
        @Override
        public Object getChangePayload(int oldItemPosition, int newItemPosition) {
            // A payload is produced only for a changed count; matching counts return null, which
            // means a full rebind if DiffUtil still reports a change.
            if (oldList.get(oldItemPosition).getCount() != newList.get(newItemPosition).getCount()) {
                return DIFF.COUNT;
            }
            return null;
        }
    }

    /**
     * 页面切换 监听器
     */
    public interface PageSelectListener {
        /**
         * This is called after the activity has switched the bottom bar for the new page.
         */
        void onPageSelected(int position);
    }

    /**
     * Cart rows: the name and price come from the goods-list fragment's item at the entry's
     * position, while the count comes from the entry itself.
     */
    public class GoodsChooseListAdapter extends BaseAdapter<CartChooseItem, GoodsChooseListAdapter.ViewHolder> {

        public GoodsChooseListAdapter(Context context) {
            super(context);
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
            return new ViewHolder(getViewById(parent, R.layout.goods_choose_list_item));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder viewHolder, CartChooseItem item, int i) {
            GoodsItem goodsItem = shopGoodsListFragment.goodsListAdapter.getData().get(item.getPosition());
            Goods goods = (Goods) goodsItem.getObject();
            String name = goods.getName();
            //商品名
            viewHolder.goodsName.setText(name);
            //商品单价
            viewHolder.goodsRmb.setText(String.valueOf(goods.getRmb()));
            //商品数目
            viewHolder.goodsCount.setText(String.valueOf(item.getCount()));
            // Plus and minus first change the count in the goods-list fragment, then setGoodsCount
            // copies that count back into the cart, so both lists stay in step; reducing to 0
            // removes the row.
            viewHolder.goodsAdd.setOnClickListener(v -> {
                outerActivity().shopGoodsListFragment.setGoodsCount(item.getPosition(), true);
                outerActivity().setGoodsCount(item.getPosition());
            });
            viewHolder.goodsReduce.setOnClickListener(v -> {
                outerActivity().shopGoodsListFragment.setGoodsCount(item.getPosition(), false);
                outerActivity().setGoodsCount(item.getPosition());
            });
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position, @NonNull List<Object> payloads) {
            // With no payload this falls back to the full bind; with the COUNT payload only the
            // count text is refreshed from the entry at this position.
            if (payloads.size() == 0) {
                onBindViewHolder(holder, position);
            } else {
                if (payloads.get(0).equals(DIFF.COUNT)) {
                    holder.goodsCount.setText(String.valueOf(getData(position).getCount()));
                }
            }
        }

        private ShopActivity outerActivity() {
            return ShopActivity.this;
        }

        class ViewHolder extends BaseViewHolder {
            @BindView(R.id.goods_name)
            TextView goodsName;
            @BindView(R.id.goods_rmb)
            TextView goodsRmb;
            @BindView(R.id.goods_count)
            TextView goodsCount;
            @BindView(R.id.goods_add)
            ImageView goodsAdd;
            @BindView(R.id.goods_reduce)
            ImageView goodsReduce;

            public ViewHolder(View view) {
                super(view);
            }
        }
    }

    //优惠 列表 适配
    class CouponListAdapter extends RecyclerView.Adapter<CouponListAdapter.CouponViewHolder> {

        @NonNull
        @Override
        public CouponViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = getLayoutInflater().inflate(R.layout.shop_coupon_get_list_item, parent, false);
            return new CouponViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull CouponViewHolder holder, int position) {
            // Rows are read from homeData's coupons at bind time; the theme line is hidden when
            // the coupon has none.
            Coupon coupon = homeData.getCoupons().get(position);
            if (coupon.getTheme() != null) {
                holder.couponTheme.setVisibility(View.VISIBLE);
                holder.couponTheme.setText(coupon.getTheme());
            } else {
                holder.couponTheme.setVisibility(View.GONE);
            }
            holder.couponType.setImageResource(CouponTool.getCouponIconResId(coupon.getType()));
            holder.couponDescription.setText(CouponTool.getDescription(coupon.getType(), coupon.getOption()));
            // A coupon not yet held gets an active claim button that calls getCoupon with this
            // position; a held one shows the claimed text in gray, with no click handler or
            // background.
            if (coupon.getHas() == 0) {
                holder.couponGetDoor.setText(R.string.get);
                holder.couponGetDoor.setOnClickListener(v -> outerActivity().getCoupon(position));
                holder.couponGetDoor.setTextColor(ShopActivity.this.getColorByRes(R.color.white));
                holder.couponGetDoor.setBackgroundResource(R.drawable.button_lightblue_radius_selector);
            } else {
                holder.couponGetDoor.setText(R.string.got);
                holder.couponGetDoor.setOnClickListener(null);
                holder.couponGetDoor.setTextColor(ShopActivity.this.getColorByRes(R.color.lightGray));
                holder.couponGetDoor.setBackground(null);
            }
        }

        @Override
        public int getItemCount() {
            // The count is zero until the shop data has loaded, and also when the shop has no
            // coupon list.
            if (homeData == null) {
                return 0;
            } else {
                return (homeData.getCoupons() != null) ? homeData.getCoupons().size() : 0;
            }
        }

        class CouponViewHolder extends BaseViewHolder {
            @BindView(R.id.coupon_type)
            ImageView couponType;
            @BindView(R.id.coupon_description)
            TextView couponDescription;
            @BindView(R.id.coupon_get_door)
            TextView couponGetDoor;
            @BindView(R.id.coupon_theme)
            TextView couponTheme;

            public CouponViewHolder(View view) {
                super(view);
            }
        }

        private ShopActivity outerActivity() {
            return ShopActivity.this;
        }
    }

    @Override
    public void onDestroy() {
        // The cart is saved without the room or tea seat, and init reads it the next time a shop
        // page opens. A null map, from an empty cart or after an order was submitted, replaces any
        // saved cart.
        homeFragment.setCartGoodsMap(getCartInfo(false));
        super.onDestroy();
    }

    @Override
    public boolean needLoadingPreview() {
        return true;
    }
}
