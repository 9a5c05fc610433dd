/*
 * Shows shops near a position, with a horizontal recommendation strip above them, and lets the
 * user narrow the list with type tabs, a sort list, a certification-status list and a filter
 * panel. The position comes either from the 'lat'/'lon' intent extras or from a location fix, and
 * either path ends in refreshLayout.autoRefresh. Every criterion is kept in activity fields
 * (SORT_INDEX, APPLY_STATUS_INDEX, currentType, distanceLimit, kiloMeterLimit, hasTeaFreeRoom,
 * hasCoupon), which getDataMap reads whenever a request is built. A single slideContent container
 * holds either a shared criteria RecyclerView or the filter view, and lastSortOptionIndex records
 * which slide was shown so the criteria adapter knows which index it edits. setData replaces the
 * lists on page 1 and appends on later pages.
 */
package com.gartebex.app.gartebex_app.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.gartebex.app.common.activity.BaseActivity;
import com.gartebex.app.common.adapter.BaseAdapter;
import com.gartebex.app.common.bean.Result;
import com.gartebex.app.common.custom.DiverDecoration;
import com.gartebex.app.common.custom.SpacesItemDecoration;
import com.gartebex.app.common.tool.Options;
import com.gartebex.app.common.tool.Request;
import com.gartebex.app.common.util.BaseViewHolder;
import com.gartebex.app.common.util.GlideTool;
import com.gartebex.app.common.util.PermissionTool;
import com.gartebex.app.common.util.StatusBarUtil;
import com.gartebex.app.gartebex_app.R;
import com.gartebex.app.gartebex_app.adapter.ShopListAdapter;
import com.gartebex.app.gartebex_app.bean.ShopListItem;
import com.gartebex.app.gartebex_app.bean.ShopRecommend;
import com.gartebex.app.gartebex_app.result.OrderRoomResult;
import com.gartebex.app.gartebex_app.service.ShopService;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.yanzhenjie.permission.Permission;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

public class OrderRoomActivity extends BaseActivity {
    @BindView(R.id.sort_slide)
    LinearLayout sortSlide;
    @BindView(R.id.apply_status_slide)
    LinearLayout applyStatusSlide;
    @BindView(R.id.sort_slide_text)
    TextView sortSlideText;
    @BindView(R.id.apply_status_slide_text)
    TextView applyStatusSlideText;
    @BindView(R.id.filter_slide)
    LinearLayout filterSlide;
    @BindView(R.id.sort_slide_arrow)
    ImageView sortSlideArrow;
    @BindView(R.id.apply_status_slide_arrow)
    ImageView applyStatusSlideArrow;
    @BindView(R.id.type_all)
    TextView typeAll;
    @BindView(R.id.type_club)
    TextView typeClub;
    @BindView(R.id.type_tea_house)
    TextView typeTeaHouse;
    @BindView(R.id.slide_content)
    LinearLayout slideContent;
    @BindView(R.id.shop_list)
    RecyclerView shopList;
    @BindView(R.id.type_tea_house_small)
    TextView typeTeaHouseSmall;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.header_title)
    TextView headerTitle;
    @BindView(R.id.recommend_out)
    LinearLayout recommendOut;
    @BindView(R.id.recommend_list)
    RecyclerView recommendList;
    @BindView(R.id.go_back)
    ImageView goBack;

    private ShopListAdapter shopListAdapter;
    private RecommendListAdapter recommendListAdapter;
    private CriteriaListAdapter criteriaListAdapter;

    /**
     * Row positions double as request values: getDataMap sends the chosen index of sortOptions as
     * 'sort' and the index of applyStatusOptions minus one as 'apply', and position 0 of either
     * list sends no parameter.
     */
    private final String[] sortOptions = new String[]{"智能排序", "离我最近", "人气最高", "评价最好", "人均最低", "人均最高"};
    private final String[] applyStatusOptions = new String[]{"认证状态", "未认证", "已认证"};
    /**
     * Records the slide opened last (SORT, APPLY_STATUS or FILTER); because it starts at SORT, the
     * first tap on the sort slide takes the toggle branch of setSlideContent, and
     * CriteriaListAdapter reads it to decide whether a tapped row sets SORT_INDEX or
     * APPLY_STATUS_INDEX.
     */
    private int lastSortOptionIndex = 0;

    /**
     * Both stay 0 until intent extras or a location fix set them, and getDataMap always sends
     * them.
     */
    private double latitude;
    private double longitude;
    private final int SORT = 0;
    private final int APPLY_STATUS = 1;
    private final int FILTER = 2;

    /**
     * Selected rows of the two criteria lists; 0 is the first, default entry and is left out of
     * the request.
     */
    private int SORT_INDEX = 0;
    private int APPLY_STATUS_INDEX = 0;
    /**
     * Shop type code sent as 'type'; the all tab sets it to null, which omits the parameter.
     */
    private String currentType = null;
    private boolean distanceLimit = false;
    /**
     * Starts at the 2 km the distance bar shows at its first progress (25 of maxKilometer 10).
     */
    private int kiloMeterLimit = 2;
    private boolean hasTeaFreeRoom = false;
    private boolean hasCoupon = false;

    @Override
    public void init() {
        super.init();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        StatusBarUtil.setBackWhiteFontBlack(this);
        // Coordinates passed by the caller skip the location lookup and load at once; a missing
        // 'lon' extra reads as 0.
        if (getIntent().hasExtra("lat")) {
            latitude = getIntent().getDoubleExtra("lat", 0);
            longitude = getIntent().getDoubleExtra("lon", 0);
            refreshLayout.autoRefresh();
        } else {
            // Without extras, the first load waits until MyLocationListener receives a fix.
            initBaiduLocation();
        }
        headerTitle.setText(R.string.order_seat);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recommendList.setLayoutManager(manager);
        recommendList.addItemDecoration(new SpacesItemDecoration(5, 1));
        recommendListAdapter = new RecommendListAdapter(this);
        recommendList.setAdapter(recommendListAdapter);
        shopListAdapter = new ShopListAdapter(this);
        shopList.setLayoutManager(new LinearLayoutManager(this));
        shopList.setAdapter(shopListAdapter);
        shopList.addItemDecoration(new DiverDecoration(this));
        shopList.setFocusable(false);
        // The slide captions start at the default entries, matching SORT_INDEX and
        // APPLY_STATUS_INDEX of 0.
        sortSlideText.setText(sortOptions[0]);
        applyStatusSlideText.setText(applyStatusOptions[0]);
        bindListener();
    }

    public LocationClient mLocationClient;
    private MyLocationListener myListener;

    @Override
    public void onDestroy() {
        // The client exists only when initBaiduLocation ran, that is, when no coordinates came
        // with the intent.
        if (mLocationClient != null) {
            mLocationClient.unRegisterLocationListener(myListener);
            mLocationClient.stop();
        }
        super.onDestroy();
    }

    private void initBaiduLocation() {
        mLocationClient = new LocationClient(this);
        myListener = new MyLocationListener();
        mLocationClient.registerLocationListener(myListener);
        LocationClientOption option = new LocationClientOption();
        // A scan span of 0 requests no periodic rescans, and the listener also stops the client
        // after its first result.
        option.setScanSpan(0);
        option.setIsNeedAddress(true);
        mLocationClient.setLocOption(option);
        // The client starts only once the location permission group is granted; on denial a toast
        // is shown, nothing here triggers a load, and the coordinates stay 0.
        PermissionTool.requestPermission(this, new PermissionTool.PermissionQuestListener() {
            @Override
            public void onGranted() {
                mLocationClient.start();
            }

            @Override
            public void onDenied(List<String> permissions) {
                toast("权限不足，无法获得当前位置信息");
            }

            @Override
            public String onAlwaysDeniedData() {
                return "我们需要获得位置权限，是否前往设置？";
            }
        }, Permission.Group.LOCATION);
    }

    private void bindListener() {
        goBack.setOnClickListener(view -> finish());
        sortSlide.setOnClickListener(view -> setSlideContent(SORT));
        applyStatusSlide.setOnClickListener(view -> setSlideContent(APPLY_STATUS));
        filterSlide.setOnClickListener(view -> setSlideContent(FILTER));
        // Tapping the container itself closes the open panel and turns both arrows down.
        slideContent.setOnClickListener(view -> {
            setArrowIcon(-1);
            slideContent.setVisibility(View.INVISIBLE);
        });
        // Each type tab follows the same steps: highlight only itself, go back to the first page,
        // set currentType, then reload; resetPage comes before the reload so setData replaces the
        // list instead of appending to it.
        typeAll.setOnClickListener(view -> {
            clearTypeSelect();
            setActiveType(typeAll);
            resetPage();
            currentType = null;
            refreshLayout.autoRefresh();
        });
        typeTeaHouse.setOnClickListener(view -> {
            clearTypeSelect();
            setActiveType(typeTeaHouse);
            resetPage();
            currentType = "t";
            refreshLayout.autoRefresh();
        });
        typeTeaHouseSmall.setOnClickListener(view -> {
            clearTypeSelect();
            setActiveType(typeTeaHouseSmall);
            resetPage();
            currentType = "ts";
            refreshLayout.autoRefresh();
        });
        typeClub.setOnClickListener(view -> {
            clearTypeSelect();
            setActiveType(typeClub);
            resetPage();
            currentType = "c";
            refreshLayout.autoRefresh();
        });
        initRefreshLayout(refreshLayout);
    }

    private void setActiveType(TextView tv) {
        tv.setBackgroundResource(R.drawable.border_bottom_lightblue);
        tv.setTextColor(getColorByRes(R.color.blue));
    }

    private void clearTypeSelect() {
        // All four tabs are cleared so that exactly one stays highlighted after setActiveType.
        TextView[] types = new TextView[]{typeAll, typeTeaHouse, typeTeaHouseSmall, typeClub};
        for (TextView type : types) {
            type.setBackground(null);
            type.setTextColor(getColorByRes(R.color.darkGray));
        }
    }

    /**
     * Opens, switches or closes the panel under the three slides. Tapping the slide opened last
     * toggles the panel, and for SORT and APPLY_STATUS the method then returns early once the
     * shared criteria list exists, since that list already holds the right options. Tapping
     * another slide shows the panel if it is hidden and rebuilds its content. For example, tapping
     * sort while the status list is open keeps the panel visible, loads the sort options into the
     * same RecyclerView and sets lastSortOptionIndex to SORT.
     */
    private void setSlideContent(final int option) {
        if (option == lastSortOptionIndex) {
            if (slideContent.getVisibility() == View.VISIBLE) {
                setArrowIcon(-1);
                slideContent.setVisibility(View.INVISIBLE);
            } else {
                setArrowIcon(option);
                slideContent.setVisibility(View.VISIBLE);
            }
            // Falls through to build the content when the criteria list was never created (the
            // first tap on sort, since lastSortOptionIndex starts at SORT) or for FILTER, which
            // only re-adds its cached view.
            if (criteriaListView == null || option == FILTER) {
                ;
            } else {
                return;
            }
        } else if (slideContent.getVisibility() == View.INVISIBLE) {
            slideContent.setVisibility(View.VISIBLE);
        }
        setArrowIcon(option);
        View v = null;
        switch (option) {
            case SORT:
                sortSlideArrow.setImageResource(R.drawable.icon_arrows_top_dark);
                v = getSortSlideListView(sortOptions, 0);
                break;
            case APPLY_STATUS:
                applyStatusSlideArrow.setImageResource(R.drawable.icon_arrows_top_dark);
                v = getSortSlideListView(applyStatusOptions, 1);
                break;
            case FILTER:
                if (sortConditionView == null) {
                    initConditionView();
                }
                v = sortConditionView;
                break;
        }
        // The criteria list and the filter view are swapped inside one container, so the previous
        // child is removed before the new one is added.
        slideContent.removeAllViews();
        slideContent.addView(v);
        // Kept for the next toggle check and for CriteriaListAdapter, which uses it to pick the
        // index it shows and edits.
        lastSortOptionIndex = option;
    }

    private View sortConditionView = null;

    /**
     * Inflates the filter panel once and wires its controls straight to the activity's filter
     * fields; the checkbox listeners are the only writers of distanceLimit, hasTeaFreeRoom and
     * hasCoupon.
     */
    private void initConditionView() {
        sortConditionView = getLayoutInflater().inflate(R.layout.sort_slide_menu_filter, null);
        // Confirm only hides the panel and reloads, because the filter fields were already updated
        // as each control changed.
        sortConditionView.findViewById(R.id.confirm_add_door).setOnClickListener(view -> {
            slideContent.setVisibility(View.INVISIBLE);
            refreshLayout.autoRefresh();
        });
        final TextView distanceStatus = sortConditionView.findViewById(R.id.distance_status);  // 距离设置
        final SeekBar distanceSeekbar = sortConditionView.findViewById(R.id.distance_seekbar);
        // The bar stays disabled until the distance checkbox is ticked.
        distanceSeekbar.setEnabled(false);
        distanceSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                // Maps progress 0–100 onto 0–maxKilometer and truncates. Progress 37 gives 3 km.
                // Progress 5 gives 0.5, which truncates to 0, so the bar snaps back to
                // lastProgress; the nested call reports that earlier progress, which passes the
                // check, so a distance below 1 km can never be chosen.
                int dis = (int) ((progress / 100.0f) * maxKilometer);
                if (dis < 1) {
                    seekBar.setProgress(lastProgress);
                } else {
                    kiloMeterLimit = dis;
                    distanceStatus.setText(dis + "km");
                    lastProgress = progress;
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        final CheckBox distance = sortConditionView.findViewById(R.id.checkbox_distance);
        // These locals shadow the boolean fields of the same names, so the listeners write the
        // fields through this.
        final CheckBox hasTeaFreeRoom = sortConditionView.findViewById(R.id.checkbox_has_tea_free_room);
        final CheckBox hasCoupon = sortConditionView.findViewById(R.id.checkbox_has_coupon);
        distance.setOnCheckedChangeListener((compoundButton, checked) -> {
            distanceSeekbar.setEnabled(checked);
            distanceLimit = checked;
        });
        hasTeaFreeRoom.setOnCheckedChangeListener((compoundButton, checked) -> {
            this.hasTeaFreeRoom = checked;
        });
        hasCoupon.setOnCheckedChangeListener((compoundButton, checked) -> {
            this.hasCoupon = checked;
        });
        // Unchecking fires the listeners above, which clear the three flags and disable the bar;
        // the bar position and kiloMeterLimit are kept for the next time distance is ticked.
        sortConditionView.findViewById(R.id.clear_condition_door).setOnClickListener(view -> {
            distance.setChecked(false);
            hasCoupon.setChecked(false);
            hasTeaFreeRoom.setChecked(false);
        });
    }


    /**
     * lastProgress is the last accepted bar position, used to undo moves that would give less than
     * 1 km; maxKilometer is the distance reached at progress 100.
     */
    private int lastProgress = 25;
    private int maxKilometer = 10;

    /**
     * Points the arrow of the open slide up and the other one down; -1 or FILTER turns both down.
     */
    private void setArrowIcon(int option) {
        switch (option) {
            case SORT:
                sortSlideArrow.setImageResource(R.drawable.icon_arrows_top_dark);
                applyStatusSlideArrow.setImageResource(R.drawable.icon_arrows_bottom_dark);
                break;
            case APPLY_STATUS:
                sortSlideArrow.setImageResource(R.drawable.icon_arrows_bottom_dark);
                applyStatusSlideArrow.setImageResource(R.drawable.icon_arrows_top_dark);
                break;
            default:
                sortSlideArrow.setImageResource(R.drawable.icon_arrows_bottom_dark);
                applyStatusSlideArrow.setImageResource(R.drawable.icon_arrows_bottom_dark);
                break;
        }
    }

    private RecyclerView sortSlideListView = null;
    /**
     * The sort and status lists share one RecyclerView and adapter, created on first use;
     * resultTextView is the caption that a tapped row writes back to.
     */
    private RecyclerView criteriaListView;
    private TextView resultTextView;

    private RecyclerView getSortSlideListView(String[] options, int optionsType) {
        // optionsType 0 targets the sort caption, and any other value targets the status caption.
        resultTextView = optionsType == 0 ? sortSlideText : applyStatusSlideText;
        if (criteriaListView == null) {
            criteriaListView = new RecyclerView(this);
            criteriaListView.setLayoutManager(new LinearLayoutManager(this));
            criteriaListView.setBackgroundResource(R.color.white);
            criteriaListAdapter = new CriteriaListAdapter(this);
            criteriaListView.setAdapter(criteriaListAdapter);
        }
        // Arrays.asList wraps the option array in order, so row positions are the indexes stored
        // in SORT_INDEX or APPLY_STATUS_INDEX.
        criteriaListAdapter.setData(Arrays.asList(options));
        criteriaListAdapter.notifyDataSetChanged();
        return criteriaListView;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_order_room;
    }

    /**
     * Nothing loads on start, because coordinates may still be pending; each path that sets
     * coordinates or criteria calls refreshLayout.autoRefresh instead.
     */
    @Override
    public boolean loadDataAutomatic() {
        return false;
    }

    /**
     * Tag under which each list request is registered with addRequest.
     */
    private final String TAG_DATA = getRandomTag();

    @Override
    public void loadData() {
        // The page number and the refresh layout go to Request through options, while the query is
        // rebuilt from getDataMap on every call, so it reflects the criteria current at that
        // moment.
        new Request<OrderRoomResult>(this, "获取数据") {

            @Override
            public void onSuccess(OrderRoomResult result, int code, String message) {
                setData(result);
            }

            @Override
            public Call<Result<OrderRoomResult>> getRequest() {
                Call<Result<OrderRoomResult>> call = getTokenService(ShopService.class).list(getDataMap());
                addRequest(call, TAG_DATA);
                return call;
            }
        }.options(new Options().page(getPage()).refreshLayout(refreshLayout)).execute();
    }

    /**
     * Page 1 replaces the shop list and the recommendation strip, and later pages append shops and
     * leave the recommendations alone. The strip is hidden when the server sends no
     * recommendations or an empty list. The page advances only when the response held shops, so
     * after an empty page the next load asks for the same page number again.
     */
    private void setData(OrderRoomResult result) {
        recommendListAdapter.notifyDataSetChanged();
        List<ShopListItem> items = result.getShopListItems();
        if (getPage() == 1) {
            List<ShopRecommend> shopRecommends = result.getShopRecommends();
            if (shopRecommends == null) {
                recommendOut.setVisibility(View.GONE);
                recommendListAdapter.getData().clear();
                recommendListAdapter.notifyDataSetChanged();
            } else {
                recommendListAdapter.setData(shopRecommends);
                recommendOut.setVisibility(shopRecommends.size() > 0 ? View.VISIBLE : View.GONE);
                recommendListAdapter.notifyDataSetChanged();
            }
            shopListAdapter.setData(items);
        } else {
            shopListAdapter.getData().addAll(items);
        }
        shopListAdapter.notifyDataSetChanged();
        if (items.size() > 0) {
            toNextPage();
        }
    }

    private Map<String, String> getDataMap() {
        Map<String, String> map = new HashMap<>();
        map.put("lat", String.valueOf(latitude));
        map.put("lon", String.valueOf(longitude));
        map.put("page", String.valueOf(getPage()));
        if (SORT_INDEX != 0) {
            map.put("sort", String.valueOf(SORT_INDEX));
        }
        if (APPLY_STATUS_INDEX != 0) {
            // Status rows 1 and 2 are sent as 0 and 1, and row 0, which means no status filter,
            // sends nothing.
            map.put("apply", String.valueOf(APPLY_STATUS_INDEX - 1));
        }
        if (currentType != null) {
            map.put("type", currentType);
        }
        if (distanceLimit) {
            // The distance is sent in whole kilometres, and only while the distance checkbox is
            // ticked.
            map.put("distance", String.valueOf(kiloMeterLimit));
        }
        if (hasTeaFreeRoom) {
            map.put("tea_free", "1");
        }
        if (hasCoupon) {
            map.put("has_coupon", "1");
        }
        return map;
    }

    /**
     * Receives the fix requested in initBaiduLocation, stops further updates, stores the
     * coordinates and starts the first load.
     */
    public class MyLocationListener extends BDAbstractLocationListener {

        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            mLocationClient.stop();
            latitude = bdLocation.getLatitude();
            longitude = bdLocation.getLongitude();
            refreshLayout.autoRefresh();
        }
    }

    class RecommendViewHolder extends BaseViewHolder {
        @BindView(R.id.shop_icon)
        ImageView shopIcon;
        @BindView(R.id.shop_name)
        TextView shopName;

        public RecommendViewHolder(View v) {
            super(v);
        }
    }

    /**
     * Fills the horizontal recommendation strip; tapping a row, its icon or its name opens
     * ShopActivity with the shop id as 's_id'.
     */
    private class RecommendListAdapter extends BaseAdapter<ShopRecommend, RecommendViewHolder> {
        public RecommendListAdapter(Context context) {
            super(context);
        }

        @NonNull
        @Override
        public RecommendViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            return new RecommendViewHolder(getViewById(viewGroup, R.layout.recommend_shop_list_item));
        }

        @Override
        public void onBindViewHolder(@NonNull RecommendViewHolder recommendViewHolder, ShopRecommend shopRecommend, int i) {
            // The default shop drawable is passed for display when the icon cannot be loaded.
            GlideTool.loadWithError(OrderRoomActivity.this, recommendViewHolder.shopIcon, shopRecommend.getIcon(), R.drawable.icon_shop_default);
            recommendViewHolder.shopName.setText(shopRecommend.getName());
            recommendViewHolder.itemView.setOnClickListener((view) -> {
                startActivity(new Intent(OrderRoomActivity.this, ShopActivity.class)
                        .putExtra("s_id", shopRecommend.getId()));
            });
            // The icon and the name forward their clicks to the row, so all three lead to the same
            // screen.
            recommendViewHolder.shopIcon.setOnClickListener(view -> {
                recommendViewHolder.itemView.performClick();
            });
            recommendViewHolder.shopName.setOnClickListener(view -> {
                recommendViewHolder.itemView.performClick();
            });
        }
    }

    class CriteriaViewHolder extends BaseViewHolder {
        @BindView(R.id.text)
        TextView textView;

        public CriteriaViewHolder(View view) {
            super(view);
        }
    }

    /**
     * Lists the options of whichever criteria slide is open; the row matching that slide's current
     * index is blue and the others are black.
     */
    class CriteriaListAdapter extends BaseAdapter<String, CriteriaViewHolder> {
        public CriteriaListAdapter(Context context) {
            super(context);
        }

        @NonNull
        @Override
        public CriteriaViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            return new CriteriaViewHolder(getViewById(viewGroup, R.layout.simple_list_item));
        }

        @Override
        public void onBindViewHolder(@NonNull CriteriaViewHolder criteriaViewHolder, String s, int i) {
            criteriaViewHolder.textView.setText(s);
            // lastSortOptionIndex 0 means the sort list, and any other value means the status
            // list; for example, with APPLY_STATUS_INDEX 2 only the third status row is blue.
            final int status = (lastSortOptionIndex == 0 ? i != SORT_INDEX : i != APPLY_STATUS_INDEX)
                    ? R.color.black : R.color.blue;
            criteriaViewHolder.textView.setTextColor(getColorByRes(status));
            // Picking a row copies its label to the slide caption, closes the panel, stores the
            // position as the new index, redraws the list so the highlight moves, and reloads from
            // page 1 with the new criterion.
            criteriaViewHolder.textView.setOnClickListener(view -> {
                resultTextView.setText(criteriaViewHolder.textView.getText());
                setArrowIcon(-1);
                slideContent.setVisibility(View.INVISIBLE);
                if (lastSortOptionIndex == 0) {
                    SORT_INDEX = i;
                } else {
                    APPLY_STATUS_INDEX = i;
                }
                CriteriaListAdapter.this.notifyDataSetChanged();
                resetPage();
                refreshLayout.autoRefresh();
            });
        }
    }
}
