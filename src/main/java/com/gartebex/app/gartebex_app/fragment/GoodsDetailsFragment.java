/*
 * Shows the detail page for one item in the pager of a GoodsDetailsActivity. The item is a room
 * ("r"), a tea seat ("t") or goods (any other type, handled like "g"). init pulls the item's
 * GoodsDetails and business hours from the host activity. initView wires the quantity counter for
 * goods, or the time-selection button for rooms and tea seats. The item is fetched from the server
 * only once the fragment is both started and visible to the user, and the result is spread over
 * the views by the setXxxData methods. Selections are written back to the activity's data list, so
 * the activity holds the order state while each page holds a copy in count.
 */
package com.gartebex.app.gartebex_app.fragment;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.gartebex.app.common.bean.Result;
import com.gartebex.app.common.bean.TimeArea;
import com.gartebex.app.common.custom.DiverDecoration;
import com.gartebex.app.common.custom.LoadingView;
import com.gartebex.app.common.custom.MyNestedScrollView;
import com.gartebex.app.common.custom.TimeDialog;
import com.gartebex.app.common.fragment.BaseFragment;
import com.gartebex.app.common.other.MyApplication;
import com.gartebex.app.common.service.CollectService;
import com.gartebex.app.common.tool.Options;
import com.gartebex.app.common.tool.Request;
import com.gartebex.app.common.tool.TimeOptionBuilder;
import com.gartebex.app.common.util.TimeUtil;
import com.gartebex.app.gartebex_app.R;
import com.gartebex.app.gartebex_app.activity.EvaluationActivity;
import com.gartebex.app.gartebex_app.activity.GoodsDetailsActivity;
import com.gartebex.app.gartebex_app.activity.LoginActivity;
import com.gartebex.app.gartebex_app.adapter.EvaluateListViewAdapter;
import com.gartebex.app.gartebex_app.bean.Goods;
import com.gartebex.app.gartebex_app.bean.GoodsDetails;
import com.gartebex.app.gartebex_app.bean.Room;
import com.gartebex.app.gartebex_app.bean.TeaSeat;
import com.gartebex.app.gartebex_app.result.EvaluationResult;
import com.gartebex.app.gartebex_app.service.GoodsService;
import com.gartebex.app.gartebex_app.service.RoomService;
import com.gartebex.app.gartebex_app.service.TeaSeatService;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButtonDrawable;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class GoodsDetailsFragment extends BaseFragment {
    @BindView(R.id.banner_guide_content)
    BGABanner bannerGuideContent;

    @BindView(R.id.goods_name)
    TextView goodsName;
    @BindView(R.id.goods_rmb)
    TextView goodsRmb;

    @BindView(R.id.rmb_unit)
    TextView rmbUnit;

    @BindView(R.id.text_goods_description)
    TextView textGoodsDescription;

    @BindView(R.id.evaluation_count)
    TextView evaluationCount;
    @BindView(R.id.evaluation_list)
    RecyclerView evaluationList;

    @BindView(R.id.goods_count_out)
    LinearLayout goodsCountOut;

    @BindView(R.id.goods_reduce)
    ImageView goodsReduce;
    @BindView(R.id.goods_count)
    TextView goodsCount;
    @BindView(R.id.goods_add)
    ImageView goodsAdd;

    @BindView(R.id.order_door)
    QMUIRoundButton goodsOrderDoor;
    @BindView(R.id.order_status)
    TextView orderStatus;

    @BindView(R.id.btn_love)
    ImageView btnLove;
    @BindView(R.id.btn_back)
    ImageView btnBack;

    @BindView(R.id.loading_view)
    LoadingView loadingView;

    @BindView(R.id.scroll_view)
    MyNestedScrollView scrollView;

    @BindView(R.id.top_actions)
    LinearLayout topActions;

    @BindView(R.id.tag_tea_free)
    ImageView tagTeaFree;

    /**
     * For goods this is the chosen quantity; for rooms and tea seats it is 1 when this page holds
     * the time selection and 0 otherwise.
     */
    private int count;
    /**
     * Upper bound for the goods counter; setGoodsData lowers it to the stock when stock is between
     * 1 and 99.
     */
    private int maxCount = 100;

    private boolean hasLove = false;

    private EvaluateListViewAdapter evaluationAdapter;

    /**
     * Tags under which this fragment's requests are registered through addRequest, so a later load
     * can look them up again.
     */
    private final String TAG_DATA = getRandomTag();
    private final String TAG_LOVE = getRandomTag();

    /**
     * Business opening and closing times taken from the activity intent and handed to the time
     * dialog's builder.
     */
    private String businessStartTime, businessEndTime;

    private GoodsDetailsActivity activity;

    private TimeDialog timeDialog;

    /**
     * Position of this page in the activity's data list; used to read and write its GoodsDetails.
     */
    private int index;
    private GoodsDetails details;

    @Override
    public void init() {
        activity = (GoodsDetailsActivity) getActivity();
        // The business hours must be present in the activity's intent before this runs, because
        // the time dialog is built from them.
        businessStartTime = activity.getIntent().getStringExtra("business_start");
        businessEndTime = activity.getIntent().getStringExtra("business_end");
        index = getArguments().getInt("index");
        details = activity.getData(index);
        // Seeds the local count from the activity's stored item, so a page that is rebuilt keeps
        // its earlier quantity or selection.
        count = details.getCount();
    }

    @Override
    public void initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.initView(inflater, container, savedInstanceState);
        //给顶层action加上safe area top
        FrameLayout.LayoutParams orderParams = (FrameLayout.LayoutParams) topActions.getLayoutParams();
        // Pushes the top action bar down by the status bar height, so the back and favourite
        // buttons sit below the status bar.
        orderParams.setMargins(0, QMUIStatusBarHelper.getStatusbarHeight(getContext()), 0, 0);

        btnBack.setOnClickListener(v -> activity.goBack());
        btnLove.setOnClickListener(v -> love());

        // Goods get a quantity counter. Every other type gets a time-selection button instead.
        if (details.getType().equals("g")) {
            goodsCount.setText(String.valueOf(count));
            goodsAdd.setOnClickListener(v -> {
                // Stops at maxCount. For example, with a stock of 5 the count never goes past 5.
                if (count == maxCount) return;
                count++;
                goodsCount.setText(String.valueOf(count));
                activity.getData(index).setCount(count);
            });
            goodsReduce.setOnClickListener(v -> {
                // Keeps the quantity at zero or above; each change is mirrored into the activity's
                // item so the activity sees the current amount.
                if (count - 1 < 0) return;
                count--;
                goodsCount.setText(String.valueOf(count));
                activity.getData(index).setCount(count);
            });
        } else {
            updateSelectStatus();
            // The button toggles between two actions: with no selection it opens time choice, and
            // with a selection it clears it.
            goodsOrderDoor.setOnClickListener(v -> {
                TimeDialog.SelectListener selectListener = (start, end) -> {
                    // Only one room or tea seat can be selected across all pages. The activity's
                    // rtPosition points at it, and -1 means none.
                    int rtPosition = activity.getRtPosition();
                    if (rtPosition != -1) {
                        // Deselects the previously chosen page, both in the data list and on that
                        // page's fragment, before this page takes over the selection.
                        activity.getData(rtPosition).setCount(0);
                        ((GoodsDetailsFragment) activity.getAdapter().getItem(rtPosition)).clearSelect();
                    }

                    count = 1;
                    activity.setRtPosition(index);
                    activity.getData(index).setCount(count);
                    updateSelectStatus();

                    activity.setStartTime(TimeUtil.SDF.format(start));
                    // end is null when the dialog was built without an end time, which is the case
                    // for tea seats.
                    if (end != null) activity.setEndTime(TimeUtil.SDF.format(end));
                };

                if (count == 0) {
                    chooseTime(selectListener);
                } else {
                    // Deselecting resets count and clears the activity's times and rtPosition, so
                    // no stale time remains for the order.
                    count = 0;
                    updateSelectStatus();
                    activity.setStartTime(null);
                    activity.setEndTime(null);
                    activity.setRtPosition(-1);
                    activity.getData(index).setCount(count);
                }
            });
        }

        evaluationList.setLayoutManager(new LinearLayoutManager(getContext()));
        evaluationAdapter = new EvaluateListViewAdapter(getContext());
        evaluationList.setAdapter(evaluationAdapter);
        evaluationList.addItemDecoration(new DiverDecoration(getContext()));

        //滚动监听回调时关闭页面返回上层
        scrollView.setListener(() -> activity.goBack());
    }

    /**
     * Redraws the button from count: above 0 gives the "selected" text on blue, and 0 gives the
     * "choose time" text on light gray.
     */
    public void updateSelectStatus() {
        Log.e("count_status", String.valueOf(count));
        boolean selectedStatus = count > 0;
        int hasSelectedRes = selectedStatus ? R.string.has_selected : R.string.choose_time_short;
        int bgColor = selectedStatus ? R.color.blue : R.color.lightGray;

        goodsOrderDoor.setText(hasSelectedRes);
        ColorStateList background = ColorStateList.valueOf(getColorByRes(bgColor));
        ((QMUIRoundButtonDrawable) goodsOrderDoor.getBackground()).setBgData(background);
    }

    /**
     * Called by another page when it takes over the selection. It only resets this page's count
     * and button; the caller has already zeroed this item's count in the activity.
     */
    public void clearSelect() {
        Log.e("tag", goodsName.getText().toString());
        count = 0;
        goodsOrderDoor.setText(R.string.choose_time_short);
        ColorStateList background = ColorStateList.valueOf(getColorByRes(R.color.lightGray));
        ((QMUIRoundButtonDrawable) goodsOrderDoor.getBackground()).setBgData(background);
    }

    /**
     * Both flags must be true for a load, which makes data loading wait until the page is started
     * and also shown in the pager.
     */
    private boolean isStarted;
    private boolean isVisible;

    @Override
    public void onStart() {
        super.onStart();
        isStarted = true;
        // On start only the first load is triggered here. The visibility hint below loads again
        // each time the page becomes visible while started.
        if (isVisible && isFirstLoadData()) loadData();
    }

    @Override
    public void onStop() {
        super.onStop();
        isStarted = false;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isVisible = isVisibleToUser;
        if (isVisible && isStarted) loadData();
    }

    @Override
    public void loadData() {
        new Request(getContext(), "获取数据") {
            @Override
            public void onSuccess(Object data, int code, String msg) {
                // The response is cast by item type, so the service chosen in getRequest must
                // match the same type check.
                if (details.getType().equals("r")) {
                    Room room = (Room) data;
                    setRoomData(room);
                    // The one-argument overload fills name, banner, favourite state and reviews.
                    // The two-argument one fills price, description and button state, with count
                    // == 1 meaning this page already holds the selection.
                    setRoomData(room, count == 1);

                } else if (details.getType().equals("t")) {
                    TeaSeat teaSeat = (TeaSeat) data;
                    setTeaSeatData(teaSeat);
                    setTeaSeatData(teaSeat, count == 1);
                } else {
                    Goods goods = (Goods) data;
                    setGoodsData(goods);
                    setGoodsData(goods, count);
                }
            }

            @SuppressWarnings("unchecked")
            @Override
            public Call<Result> getRequest() {
                // A cloned request stored under TAG_DATA is reused when one exists; otherwise a
                // new call is built for the item's type and registered under that tag.
                Call request = getCloneRequest(TAG_DATA);
                if (request == null) {
                    if (details.getType().equals("r")) {
                        request = getTokenService(RoomService.class).getById(details.getId());
                    } else if (details.getType().equals("t")) {
                        request = getTokenService(TeaSeatService.class).getById(details.getId());
                    } else {
                        request = getTokenService(GoodsService.class).getById(details.getId());
                    }
                    addRequest(request, TAG_DATA);
                }
                return request;
            }

            @Override
            public void mustDo(boolean success, boolean has_data, String msg) {
                // On failure the loading view shows the error message; on success it is hidden.
                if (!success) loadingView.error(msg);
                else loadingView.show(false);
            }
        }.options(new Options().loadingView(loadingView)).execute();
    }

    public void setRoomData(Room room, boolean sel) {
        // Any status other than 0 hides the order button and shows the "not taking orders" text
        // instead.
        if (room.getStatus() != 0) {
            goodsOrderDoor.setVisibility(View.GONE);
            orderStatus.setText(getString(R.string.stop_get_order_now));
        }

        // Rooms have no quantity counter, so it is hidden whatever the status.
        goodsCountOut.setVisibility(View.GONE);
        goodsOrderDoor.setText(sel ? R.string.has_selected : R.string.choose_time_short);
        ColorStateList background = ColorStateList.valueOf(getColorByRes(sel ? R.color.blue : R.color.lightGray));
        ((QMUIRoundButtonDrawable) goodsOrderDoor.getBackground()).setBgData(background);

        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("牌号：")
                .append(room.getCardSize())
                .append("\n面积：")
                .append(room.getSize())
                .append(" 平方米")
                .append("\n服务设施：");
        // The comma-separated facility list is rejoined with "、". For example, "wifi,tv" becomes
        // "wifi、tv".
        String[] tmp = room.getService().split(",");
        for (int i = 0; i < tmp.length; ++i) {
            stringBuffer.append(tmp[i]);
            if (i != tmp.length - 1) stringBuffer.append("、");
        }
        stringBuffer.append("\n加时费：")
                .append(room.getAddTimeRmb())
                .append("元 / ")
                .append(room.getAddTimeRmbUnit())
                .append("小时");
        textGoodsDescription.setText(stringBuffer.toString());

        goodsRmb.setText(String.valueOf(room.getRmb()));
        // The price unit becomes "/<unit>小时". For example, a unit of 2 gives "/2小时".
        rmbUnit.setText("/" + room.getRmbUnit() + "小时");
    }

    private void setRoomData(Room room) {
        goodsName.setText(room.getName());
        loadBannerData(room.getImgs());
        hasLove = room.isCollect();
        // The free-tea tag is shown only when teaFree is 1, and it is never hidden again here.
        if (room.getTeaFree() == 1)
            tagTeaFree.setVisibility(View.VISIBLE);
        refreshLoveStatus();
        setEvaluationData(room.getEvaluationData());
    }

    private void setEvaluationData(EvaluationResult evaluationResult) {
        // Three cases are handled. If the total is zero, "no reviews" is shown. If some reviews
        // are loaded, they are listed. If fewer are loaded than the total, the count becomes a
        // blue link.
        if (evaluationResult.getCount() > 0) {
            //当前获取评价数量小于总评数量时，显示跳转
            if (evaluationResult.getEvaluations() != null && evaluationResult.getEvaluations().size() < evaluationResult.getCount()) {
                // For example, 3 reviews loaded out of 10 gives "总共10条评价 >", which opens
                // EvaluationActivity for this item.
                evaluationCount.setText("总共" + evaluationResult.getCount() + "条评价 >");
                evaluationCount.setTextColor(getColorByRes(R.color.blue));
                evaluationCount.setOnClickListener(v ->
                        startActivity(new Intent(getContext(), EvaluationActivity.class)
                                .putExtra("goods_id", details.getId())
                                .putExtra("goods_type", details.getType())
                                .putExtra("goods_name", goodsName.getText().toString())));
            }
            // If the total is positive but no list came back, "no reviews" is still shown,
            // replacing any link text set just above.
            if (evaluationResult.getEvaluations() == null || evaluationResult.getEvaluations().size() <= 0) {
                evaluationCount.setText(R.string.has_not_evaluation);
            } else {
                evaluationAdapter.setData(evaluationResult.getEvaluations());
                evaluationAdapter.notifyDataSetChanged();
            }
        } else {
            evaluationCount.setText(R.string.has_not_evaluation);
        }
    }

    private void refreshLoveStatus() {
        btnLove.setImageResource(hasLove ? R.drawable.icon_star_act : R.drawable.icon_star);
    }

    private void love() {
        // Favouriting needs a signed-in user; without one the login screen opens instead.
        if (MyApplication.getInstances().getUser() == null) {
            startActivity(new Intent(getContext(), LoginActivity.class));
        } else {
            new Request(getContext(), hasLove ? "取消收藏" : "收藏") {
                @Override
                public void onSuccess(Object data, int code, String msg) {
                    // The star flips only when the server answers 200. The server message is
                    // toasted in every case.
                    if (code == 200) {
                        hasLove = !hasLove;
                        refreshLoveStatus();
                    }
                    toast(msg);
                }

                @Override
                public Call<Result> getRequest() {
                    Call<Result> request;
                    // The request depends on the current state: if the item is favourited the call
                    // removes it, otherwise it adds it. Both use the type name from getLoveType
                    // and the item id.
                    if (hasLove) {
                        request = getTokenService(CollectService.class)
                                .delete(getLoveType(), String.valueOf(details.getId()));
                    } else {
                        request = getTokenService(CollectService.class)
                                .add(getLoveType(), null, String.valueOf(details.getId()), null);
                    }

                    addRequest(request, TAG_LOVE);
                    return request;
                }
            }.options(new Options().showLoading().dataNullable()).execute();
        }
    }

    /**
     * Maps the one-letter item type to the collection type name the collect service takes; unknown
     * types give null.
     */
    private String getLoveType() {
        switch (details.getType()) {
            case "r":
                return "room";
            case "t":
                return "tea_seat";
            case "g":
                return "goods";
            default:
                return null;
        }
    }

    private void setTeaSeatData(TeaSeat teaSeat) {
        goodsName.setText(teaSeat.getName());
        loadBannerData(teaSeat.getImgs());
        hasLove = teaSeat.isCollect();
        refreshLoveStatus();
        setEvaluationData(teaSeat.getEvaluationData());
    }

    private void setGoodsData(Goods goods) {
        goodsName.setText(goods.getName());
        loadBannerData(goods.getImgs());
        hasLove = goods.isCollect();
        refreshLoveStatus();
        setEvaluationData(goods.getEvaluationData());
    }

    private void loadBannerData(String imgs) {
        // Each banner page loads its URL with Glide, showing a loading image while it waits and an
        // error image if it fails.
        bannerGuideContent.setAdapter((BGABanner.Adapter<ImageView, String>) (banner, view, model, position) -> Glide.with(view.getContext())
                .load(model)
                .apply(new RequestOptions()
                        .placeholder(R.drawable.image_loading)
                        .error(R.drawable.icon_image_error)
                        .dontAnimate())
                .into(view));
        List<String> imgList = new ArrayList<>();
        // imgs is a comma-separated list of image URLs, and each entry becomes one banner page.
        String[] tmp = imgs.split(",");
        for (String img : tmp) imgList.add(img);
        bannerGuideContent.setData(imgList, null);
    }

    public void setTeaSeatData(TeaSeat teaSeat, boolean sel) {
        // A tea seat with a non-zero status hides the order button and shows the "already ordered"
        // text.
        if (teaSeat.getStatus() != 0) {
            goodsOrderDoor.setVisibility(View.GONE);
            orderStatus.setText(getString(R.string.has_ordered));
        }

        goodsCountOut.setVisibility(View.GONE);
        // Only the button text reflects the selection here; the background colour is left as
        // updateSelectStatus or clearSelect set it.
        goodsOrderDoor.setText(sel ? R.string.has_selected : R.string.choose_time_short);

        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("服务设施：");
        String[] tmp = teaSeat.getService().split(",");
        for (int i = 0; i < tmp.length; ++i) {
            stringBuffer.append(tmp[i]);
            if (i != tmp.length - 1) stringBuffer.append("、");
        }
        textGoodsDescription.setText(stringBuffer.toString());

        goodsRmb.setText(String.valueOf(teaSeat.getRmb()));
        // Tea seats show a minimum-spend label in place of a per-hour unit.
        rmbUnit.setText(R.string.min_cost);
    }

    /**
     * Goods never use the order button. The stock value from the server drives the counter limit
     * and the stock labels, and a negative stock skips all of them.
     */
    public void setGoodsData(Goods goods, int count) {
        goodsOrderDoor.setVisibility(View.GONE);
        if (goods.getCount() >= 0) {
            // For example, a stock of 40 sets maxCount to 40, while a stock of 150 leaves it at
            // 100.
            if (goods.getCount() != 0 && goods.getCount() < 100) {
                maxCount = goods.getCount();
            }

            // Zero stock shows "缺货" and hides the counter, so nothing can be added.
            if (goods.getCount() == 0) {
                orderStatus.setText("缺货");
                goodsCountOut.setVisibility(View.GONE);
            } else {
                // At 100 or fewer items left, the unit text shows how many remain, for example "仅剩
                // 7 个".
                if (goods.getCount() <= 100) rmbUnit.setText("仅剩 " + goods.getCount() + " 个");
                goodsCount.setText(String.valueOf(count));
            }
        }

        textGoodsDescription.setText(goods.getDescription());
        goodsRmb.setText(String.valueOf(goods.getRmb()));
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }

    /**
     * Created on the first time query and reused after that, so repeated queries share one tag.
     */
    private String TAG_SELECT_TIMES;

    /**
     * 选择时间
     */
    public void chooseTime(TimeDialog.SelectListener selectListener) {
        // Rooms first fetch their already booked time ranges so the dialog can exclude them. Other
        // types open the dialog directly with no exclusions.
        if (details.getType().equals("r")) {
            selectHasOrderTimes(selectListener, details.getId());
        } else {
            showTimeChooseDialog(null, selectListener);
        }
    }

    private void showTimeChooseDialog(List<TimeArea> hasBeenOrderedTimeList, TimeDialog.SelectListener selectListener) {
        // Only rooms ask for an end time; tea seats pick a start time only.
        boolean needEndTime = details.getType().equals("r");
        // The dialog is built once, with the listener and business hours of the first call. Later
        // calls update only the booked times and the end-time flag, then reset the dialog before
        // showing it again.
        if (timeDialog == null) {
            TimeOptionBuilder timeOptionBuilder = new TimeOptionBuilder()
                    .hasOrderedTimes(hasBeenOrderedTimeList)
                    .businessTimeStart(businessStartTime)
                    .businessTimeEnd(businessEndTime)
                    .hasEndTime(needEndTime);
            timeDialog = new TimeDialog(getContext(), "选择时间", selectListener, timeOptionBuilder);
        } else {
            timeDialog.getBuilder().hasOrderedTimes(hasBeenOrderedTimeList)
                    .hasEndTime(needEndTime);
            timeDialog.reset();
        }
        timeDialog.show();
    }

    private void selectHasOrderTimes(TimeDialog.SelectListener selectListener, int roomId) {
        new Request<List<TimeArea>>(getContext(), "查询包间可选时间段") {

            @Override
            public Call<Result<List<TimeArea>>> getRequest() {
                // Fetches the booked ranges for the given room, and the success callback then
                // opens the dialog with them.
                Call<Result<List<TimeArea>>> request = getTokenService(RoomService.class).getHasOrderTimes(roomId);
                if (TAG_SELECT_TIMES == null) TAG_SELECT_TIMES = getRandomTag();
                addRequest(request, TAG_SELECT_TIMES);
                return request;
            }

            //获取到已被选择的时间段后，显示dialog，开始选择时间
            @Override
            public void onSuccess(List<TimeArea> timeAreas, int code, String msg) {
                showTimeChooseDialog(timeAreas, selectListener);
            }

        }.options(new Options().showLoading()).execute();
    }

    @Override
    public int getContentViewId() {
        return R.layout.fragment_goods_details;
    }

    @Override
    public boolean loadDataAutomatic() {
        // Automatic loading is turned off because loading is driven by the start and visibility
        // checks above.
        return false;
    }
}
