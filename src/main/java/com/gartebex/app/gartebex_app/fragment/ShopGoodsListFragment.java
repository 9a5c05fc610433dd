/*
 * Shows rooms, tea seats and goods as three stacked RecyclerViews inside one NestedScrollView,
 * with three side tabs that scroll to each section and follow the section in view. setData wraps
 * each server list into GoodsItem entries with count 0, then copies counts from the activity's
 * cart list. Goods quantities change through add and reduce buttons. A single reserved room or tea
 * seat is tracked in rtObj and rtPosition with count 1 and is chosen through a time dialog; for
 * rooms, booked times are fetched first. Tapping an item opens a details screen with one flattened
 * list, and its result is mapped back by offsets across the three adapters. Count changes are
 * redrawn with DIFF.COUNT partial payloads and reported to the activity.
 */
package com.gartebex.app.gartebex_app.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.util.DiffUtil;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.gartebex.app.common.adapter.BaseAdapter;
import com.gartebex.app.common.bean.Result;
import com.gartebex.app.common.bean.TimeArea;
import com.gartebex.app.common.custom.TimeDialog;
import com.gartebex.app.common.fragment.BaseFragment;
import com.gartebex.app.common.tool.Options;
import com.gartebex.app.common.tool.Request;
import com.gartebex.app.common.tool.TimeOptionBuilder;
import com.gartebex.app.common.util.BaseViewHolder;
import com.gartebex.app.common.util.GlideTool;
import com.gartebex.app.gartebex_app.R;
import com.gartebex.app.gartebex_app.activity.GoodsDetailsActivity;
import com.gartebex.app.gartebex_app.activity.ShopActivity;
import com.gartebex.app.gartebex_app.bean.Goods;
import com.gartebex.app.gartebex_app.bean.GoodsDetails;
import com.gartebex.app.gartebex_app.bean.GoodsItem;
import com.gartebex.app.gartebex_app.bean.Room;
import com.gartebex.app.gartebex_app.bean.TeaSeat;
import com.gartebex.app.gartebex_app.result.GoodsResult;
import com.gartebex.app.gartebex_app.service.RoomService;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButtonDrawable;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class ShopGoodsListFragment extends BaseFragment {

    @BindView(R.id.goods_list_scroll_view)
    NestedScrollView goodsListScrollView;
    @BindView(R.id.slide_type_room)
    TextView slideTypeRoom;
    @BindView(R.id.slide_type_tea_seat)
    TextView slideTypeTeaSeat;
    @BindView(R.id.slide_type_goods)
    TextView slideTypeGoods;
    @BindView(R.id.slide_type_room_header)
    TextView slideTypeRoomHeader;
    @BindView(R.id.slide_type_tea_seat_header)
    TextView slideTypeTeaSeatHeader;
    @BindView(R.id.slide_type_goods_header)
    TextView slideTypeGoodsHeader;

    private ShopActivity activity;

    @BindView(R.id.room_list)
    RecyclerView roomListView;

    @BindView(R.id.tea_seat_list)
    RecyclerView teaSeatListView;

    @BindView(R.id.goods_list)
    RecyclerView goodsListView;

    public GoodsListAdapter roomListAdapter;
    public GoodsListAdapter teaSeatListAdapter;
    public GoodsListAdapter goodsListAdapter;

    /**
     * The reserved Room or TeaSeat, or null when none is reserved. rtPosition is its index within
     * its own adapter (rooms or tea seats), not a flattened index.
     */
    private Object rtObj = null;
    private int rtPosition = 0;

    /**
     * Read from the activity's cart map under "goods_list"; when it stays null, setData skips
     * checkCart.
     */
    private List<GoodsItem> cartList;

    /**
     * Registers the booked-times request under this tag through addRequest.
     */
    private final String TAG_SELECT_TIMES = getRandomTag();
    private TimeDialog timeDialog;//时间选择

    /**
     * Item whose choose-time button was last tapped. The dialog callback reads clickPosition and
     * clickObject, so both must be set before the dialog is shown.
     */
    private int clickPosition = 0;
    private Object clickObject;

    /**
     * Formats the chosen dates as date plus hours and minutes for startTime and endTime.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    /**
     * Exposed through getStartTime and getEndTime. endTime is kept only for a room reservation
     * that has an end date.
     */
    private String startTime;
    private String endTime;

    @Override
    public int getContentViewId() {
        return R.layout.fragment_shop_goods_list;
    }

    @Override
    public void init() {
        // Assumes the host activity is a ShopActivity; any other host fails this cast.
        activity = (ShopActivity) getActivity();
        if (activity.cartGoodsMap != null) {
            cartList = (List<GoodsItem>) activity.cartGoodsMap.get("goods_list");
        }
    }

    /**
     * Parallel arrays in the order room, tea seat, goods: listViews[i] belongs to the tab
     * textViews[i].
     */
    private RecyclerView listViews[];
    private TextView textViews[];

    @Override
    public void initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        listViews = new RecyclerView[]{roomListView, teaSeatListView, goodsListView};
        textViews = new TextView[]{slideTypeRoom, slideTypeTeaSeat, slideTypeGoods};

        roomListAdapter = new GoodsListAdapter(getContext());
        teaSeatListAdapter = new GoodsListAdapter(getContext());
        goodsListAdapter = new GoodsListAdapter(getContext());

        roomListView.setLayoutManager(new LinearLayoutManager(getContext()));
        teaSeatListView.setLayoutManager(new LinearLayoutManager(getContext()));
        goodsListView.setLayoutManager(new LinearLayoutManager(getContext()));

        roomListView.setAdapter(roomListAdapter);
        teaSeatListView.setAdapter(teaSeatListAdapter);
        goodsListView.setAdapter(goodsListAdapter);

        // Each tab clears the other two highlights, marks itself, and scrolls so that its section
        // header sits at the top.
        slideTypeRoom.setOnClickListener(view -> {
            slideTypeTeaSeat.setBackground(null);
            slideTypeGoods.setBackground(null);
            slideTypeRoom.setBackgroundResource(R.drawable.slide_type_active);
            goodsListScrollView.scrollTo(0, slideTypeRoomHeader.getTop());
        });

        slideTypeTeaSeat.setOnClickListener(view -> {
            slideTypeRoom.setBackground(null);
            slideTypeGoods.setBackground(null);
            slideTypeTeaSeat.setBackgroundResource(R.drawable.slide_type_active);
            goodsListScrollView.scrollTo(0, slideTypeTeaSeatHeader.getTop());
        });

        slideTypeGoods.setOnClickListener(view -> {
            slideTypeRoom.setBackground(null);
            slideTypeTeaSeat.setBackground(null);
            slideTypeGoods.setBackgroundResource(R.drawable.slide_type_active);
            goodsListScrollView.scrollTo(0, slideTypeGoodsHeader.getTop());
        });

        // Highlights the tab of the first section, in the order room, tea seat, goods, whose list
        // is at least partly visible after a scroll. For example, when the end of the room list
        // and the start of the tea-seat list are both on screen, the room tab wins. When no list
        // is visible, the highlights stay unchanged.
        goodsListScrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener)
                (view, scrollX, scrollY, oldScrollX, oldScrollY) -> {
                    Rect rect = new Rect();
                    goodsListScrollView.getHitRect(rect);
                    TextView tv = null;
                    for (int i = 0; i < listViews.length; i++) {
                        // getLocalVisibleRect writes into rect, so the hit rect is overwritten on
                        // the first pass; only the boolean result is used.
                        if (listViews[i].getLocalVisibleRect(rect)) {
                            if (i == 0) {
                                tv = slideTypeRoom;
                                break;
                            } else if (i == 1) {
                                tv = slideTypeTeaSeat;
                                break;
                            } else {
                                // Goods is the last list, so no break is needed here.
                                tv = slideTypeGoods;
                            }
                        }
                    }
                    if (tv == null) {
                        return;
                    }
                    for (TextView textView : textViews) {
                        textView.setBackground(null);
                    }
                    tv.setBackgroundResource(R.drawable.slide_type_active);
                });
    }

    /**
     * 设置商品列表数据（显示）
     */
    public void setData(GoodsResult goodsResult) {
        // The adapters must be filled before checkCart, because checkCart reads their items.
        updateGoods(goodsResult.getRooms(), roomListAdapter);
        updateGoods(goodsResult.getTeaSeats(), teaSeatListAdapter);
        updateGoods(goodsResult.getGoods(), goodsListAdapter);
        if (cartList != null) {
            checkCart();
        }
    }

    /**
     * 根据购物车数据更新当前显示
     */
    private void checkCart() {
        // Sets every item's count from the cart, with 0 for items not in the cart. Only items with
        // a positive count are redrawn and reported to the activity. getObjectPosition returns the
        // index in the item's own adapter, which equals i here.
        for (GoodsListAdapter adapter : new GoodsListAdapter[]{
                roomListAdapter, teaSeatListAdapter, goodsListAdapter
        }) {
            for (int i = 0; i < adapter.getItemCount(); i++) {
                GoodsItem item = adapter.getData(i);
                int count = getCartCount(item.getObject());
                item.setCount(count);
                if (count > 0) {
                    adapter.notifyItemChanged(i, DIFF.COUNT);
                    activity.setGoodsCount(getObjectPosition(item.getObject()), count);
                }
            }
        }
    }

    /**
     * Null or empty data leaves the list null, so the adapter keeps its previous items. Every new
     * item starts with count 0.
     */
    private void updateGoods(List data, GoodsListAdapter adapter) {
        List<GoodsItem> list = null;
        if (data != null) {
            for (Object object : data) {
                if (list == null) {
                    list = new ArrayList<>();
                }
                list.add(new GoodsItem(object, 0));
            }
        }
        if (list != null) {
            adapter.setData(list);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 获取指定商品购物车对应数量
     *
     * @param id 商品对象
     * @return 商品购物车的数量
     */
    private int getCartCount(Object id) {
        // Matching needs both the same class and the same id, because ids can repeat across kinds:
        // a Room with id 5 does not match a Goods with id 5. The first match wins, and the result
        // is 0 when there is no match.
        int count = 0;
        for (int x = 0; x < cartList.size(); x++) {
            GoodsItem item = cartList.get(x);
            Object object = item.getObject();
            if (id.getClass().equals(object.getClass()) && getObjectId(id) == getObjectId(object)) {
                count = item.getCount();
                break;
            }
        }
        return count;
    }

    /**
     * @param object 商品对象
     * @return 在当前列表中的position
     */
    private int getObjectPosition(Object object) {
        // Returns -1 when the id is not found or the adapter has no data. Any object that is not a
        // Room or TeaSeat is searched in the goods list.
        int position = -1;
        if (object instanceof Room) {
            Room r1;
            if (roomListAdapter.getData() != null) {
                for (int x = 0; x < roomListAdapter.getData().size(); x++) {
                    r1 = (Room) roomListAdapter.getData(x).getObject();
                    if (((Room) object).getId() == r1.getId()) {
                        position = x;
                        break;
                    }
                }
            }
        } else if (object instanceof TeaSeat) {
            TeaSeat r1;
            if (teaSeatListAdapter.getData() != null) {
                for (int x = 0; x < teaSeatListAdapter.getData().size(); x++) {
                    r1 = (TeaSeat) teaSeatListAdapter.getData(x).getObject();
                    if (((TeaSeat) object).getId() == r1.getId()) {
                        position = x;
                        break;
                    }
                }
            }
        } else {
            Goods r1;
            if (goodsListAdapter.getData() != null) {
                for (int x = 0; x < goodsListAdapter.getData().size(); x++) {
                    r1 = (Goods) goodsListAdapter.getData(x).getObject();
                    if (((Goods) object).getId() == r1.getId()) {
                        position = x;
                        break;
                    }
                }
            }
        }
        return position;
    }

    /**
     * Anything that is not a Room or TeaSeat is cast to Goods, so any other type throws
     * ClassCastException.
     */
    private int getObjectId(Object object) {
        int id;
        if (object instanceof Room) {
            id = ((Room) object).getId();
        } else if (object instanceof TeaSeat) {
            id = ((TeaSeat) object).getId();
        } else {
            id = ((Goods) object).getId();
        }
        return id;
    }

    /**
     * 包间商品点击“选择时间”获取已被预订的时间段，若成功则显示时间选择框
     */
    private void selectHasOrderTimes() {
        // clickObject must be a Room here. On success, the dialog opens with the booked time areas
        // and with an end time enabled; a loading indicator shows while the request runs.
        new Request<List<TimeArea>>(getContext(), "查询包间可选时间段") {

            @Override
            public Call<Result<List<TimeArea>>> getRequest() {
                Call<Result<List<TimeArea>>> call = getTokenService(RoomService.class)
                        .getHasOrderTimes(((Room) clickObject).getId());
                addRequest(call, TAG_SELECT_TIMES);
                return call;
            }

            @Override
            public void onSuccess(List<TimeArea> data, int code, String message) {
                showTimeChooseDialog(data, true);
            }

        }.options(new Options().showLoading()).execute();
    }

    private void showTimeChooseDialog(List<TimeArea> hasOrderedTimes, boolean hasEndTime) {
        // The dialog is built once and reused. Later calls only replace the booked times and the
        // end-time flag, then reset it. The business hours and the callback from the first build
        // stay in place.
        if (timeDialog == null) {
            TimeOptionBuilder option = new TimeOptionBuilder()
                    .hasOrderedTimes(hasOrderedTimes)
                    .hasEndTime(hasEndTime)
                    .businessTimeStart(activity.homeData.getShop().getBusinessTimeStart())
                    .businessTimeEnd(activity.homeData.getShop().getBusinessTimeEnd());
            timeDialog = new TimeDialog(getContext(), "选择时间",
                    (startDate, endDate) -> {
                        // Redraws the previous reservation as unselected before the newly clicked
                        // item is marked.
                        if (rtObj != null) {
                            if (rtObj instanceof Room) {
                                roomListAdapter.getData(rtPosition).setCount(0);
                                roomListAdapter.notifyItemChanged(rtPosition, DIFF.COUNT);
                            } else {
                                teaSeatListAdapter.getData(rtPosition).setCount(0);
                                teaSeatListAdapter.notifyItemChanged(rtPosition, DIFF.COUNT);
                            }
                        }
                        GoodsListAdapter adapter = null;
                        if (clickObject instanceof Room) {
                            adapter = roomListAdapter;
                        } else {
                            adapter = teaSeatListAdapter;
                        }
                        // Marks and redraws the clicked item; setRt then updates rtObj and
                        // rtPosition and diffs the affected lists.
                        adapter.getData(clickPosition).setCount(1);
                        adapter.notifyItemChanged(clickPosition, DIFF.COUNT);
                        // 设置预定商品
                        setRt(clickObject, clickPosition);
                        // A null startDate keeps the previous startTime.
                        if (startDate != null) {
                            startTime = sdf.format(startDate);
                        }
                        // A tea-seat reservation never keeps an end time.
                        if (rtObj instanceof Room && endDate != null) {
                            endTime = sdf.format(endDate);
                        } else {
                            endTime = null;
                        }
                        activity.updateCartStatus();
                    }, option);
        } else {
            timeDialog.getBuilder()
                    .hasOrderedTimes(hasOrderedTimes)
                    .hasEndTime(hasEndTime);
            timeDialog.reset();
        }
        timeDialog.show();
    }

    /**
     * Snapshots the affected adapter data as clones before setRtObj changes counts, then lets
     * DiffUtil compare the snapshot with the live items and post COUNT payloads. The clones are
     * needed because setRtObj mutates the same GoodsItem objects, so without copies the diff would
     * find no change. The first snapshot is taken from the kind of the current reservation, or
     * from the new object's kind when nothing is reserved.
     */
    private void setRt(Object object, int position) {
        List<GoodsItem> oldList = new ArrayList<>();
        GoodsListAdapter adapter;
        if (rtObj == null) {
            if (object instanceof Room) {
                adapter = roomListAdapter;
            } else {
                adapter = teaSeatListAdapter;
            }
        } else {
            if (rtObj instanceof Room) {
                adapter = roomListAdapter;
            } else {
                adapter = teaSeatListAdapter;
            }
        }
        for (GoodsItem item : adapter.getData()) {
            oldList.add(item.clone());
        }
        List<GoodsItem> oldListByDiff = null;
        GoodsListAdapter adapterByDiff = null;
        // When the reservation switches kind, for example from a room to a tea seat, the new
        // kind's list is also snapshotted and diffed. That way the old row's deselection and the
        // new row's selection are both drawn.
        if (rtObj != null && !rtObj.getClass().equals(object.getClass())) {
            oldListByDiff = new ArrayList<>();
            if (object instanceof Room) {
                adapterByDiff = roomListAdapter;
            } else {
                adapterByDiff = teaSeatListAdapter;
            }
            for (GoodsItem item : adapterByDiff.getData()) {
                oldListByDiff.add(item.clone());
            }
        }
        setRtObj(object, position);
        // v7 DiffUtil
        DiffUtil.calculateDiff(new MyDiffCallBack(oldList,
                adapter.getData()))
                .dispatchUpdatesTo(adapter);
        if (oldListByDiff != null) {
            DiffUtil.calculateDiff(new MyDiffCallBack(oldListByDiff,
                    adapterByDiff.getData()))
                    .dispatchUpdatesTo(adapterByDiff);
        }
        activity.updateCartStatus();
    }

    /**
     * 包间、茶座描述信息
     */
    private String createDescription(Object object) {
        // Builds "牌号…、面积…m²、" for rooms, then lists the comma-separated services. For example,
        // "wifi,tv" becomes "包含wifi、tv设施", with deleteCharAt removing the trailing "、". Room
        // add-time fees appear only when both numbers are non-zero. Tea-seat fees appear when both
        // boxed values are non-null.
        StringBuffer buffer = new StringBuffer();
        if (object instanceof Room) {
            Room room = (Room) object;
            buffer.append("牌号" + room.getCardSize() + "、").append("面积" + room.getSize() + "m²、");
            if (room.getService() != null) {
                buffer.append("包含");
                for (String service : room.getService().split(",")) {
                    buffer.append(service + "、");
                }
                buffer.deleteCharAt(buffer.length() - 1);
                buffer.append("设施");
            }
            if (room.getAddTimeRmb() != 0 && room.getAddTimeRmbUnit() != 0) {
                buffer.append("\n加时费" + room.getAddTimeRmb() + "元/" + room.getAddTimeRmbUnit() + "小时");
            }
        } else {
            TeaSeat seat = (TeaSeat) object;
            if (seat.getService() != null) {
                buffer.append("包含");
                for (String service : seat.getService().split(",")) {
                    buffer.append(service + "、");
                }
                buffer.deleteCharAt(buffer.length() - 1);
                buffer.append("设施");
            }
            if (seat.getAddTimeRmb() != null && seat.getAddTimeUnit() != null) {
                buffer.append("\n加时费" + seat.getAddTimeRmb() + "元/" + seat.getAddTimeUnit() + "小时");
            }
        }
        return buffer.toString();
    }

    /**
     * 设置商品后回调
     */
    public void setGoodsCount(int position, boolean add) {
        // Moves the quantity by one in either direction with no bounds check here; the add and
        // reduce handlers check bounds before calling it.
        setGoodsCount(position, goodsListAdapter.getData(position).getCount() + (add ? 1 : -1));
    }

    /**
     * 设置商品后回调
     */
    public void setGoodsCount(int position, int count) {
        // Updates and redraws only the count views; it does not notify the activity.
        goodsListAdapter.getData(position).setCount(count);
        goodsListAdapter.notifyItemChanged(position, DIFF.COUNT);
    }

    /**
     * Changes counts only, and callers redraw. With no reservation, the new item gets count 1.
     * With the same kind at the same position, the reservation is cleared through clearRtSelected
     * and the method returns early. With the same kind at another position, the counts swap within
     * one adapter. With a different kind, the new item gets 1 and the old one in the other adapter
     * gets 0: a Room at 2 replaced by a TeaSeat at 0 sets room 2 to 0, tea seat 0 to 1, and
     * rtPosition to 0.
     */
    private void setRtObj(Object rt, int rtPosition) {
        if (rtObj == null) {
            if (rt instanceof Room) {
                roomListAdapter.getData(rtPosition).setCount(1);
            } else {
                teaSeatListAdapter.getData(rtPosition).setCount(1);
            }
        } else if (rt.getClass().equals(rtObj.getClass())) {
            if (rtPosition == this.rtPosition) {//当前包间
                clearRtSelected();
                return;
            }
            if (rt instanceof Room) {
                roomListAdapter.getData(this.rtPosition).setCount(0);
                roomListAdapter.getData(rtPosition).setCount(1);
            } else {
                teaSeatListAdapter.getData(this.rtPosition).setCount(0);
                teaSeatListAdapter.getData(rtPosition).setCount(1);
            }
        } else {
            if (rt instanceof Room) {
                roomListAdapter.getData(rtPosition).setCount(1);
                teaSeatListAdapter.getData(this.rtPosition).setCount(0);
            } else {
                roomListAdapter.getData(this.rtPosition).setCount(0);
                teaSeatListAdapter.getData(rtPosition).setCount(1);
            }
        }
        rtObj = rt;
        this.rtPosition = rtPosition;
    }

    /**
     * 清除购物车中包间商品
     */
    public void clearRtSelected() {
        // Does nothing when no item is reserved. Otherwise it resets the reserved row to 0,
        // redraws it, notifies the activity and drops both times.
        if (rtObj == null) {
            return;
        }
        if (rtObj instanceof Room) {
            roomListAdapter.getData(rtPosition).setCount(0);
            roomListAdapter.notifyItemChanged(rtPosition, DIFF.COUNT);
        } else {
            teaSeatListAdapter.getData(rtPosition).setCount(0);
            teaSeatListAdapter.notifyItemChanged(rtPosition, DIFF.COUNT);
        }
        rtObj = null;
        activity.updateCartStatus();
        startTime = null;
        endTime = null;
    }

    public Object getRtObj() {
        return rtObj;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    /**
     * Flattens all three lists in the order rooms, tea seats, goods, tagged "r", "t" and "g". The
     * index in this list matches the "active" index from the click handler and the mapping in
     * onActivityResult. With 2 rooms and 3 tea seats, the first goods item is flat index 5.
     */
    private List<GoodsDetails> getGoodsDetailsList() {
        List<GoodsDetails> list = new ArrayList<>();
        for (GoodsItem item : roomListAdapter.getData()) {
            list.add(new GoodsDetails(((Room) item.getObject()).getId(), "r", item.getCount()));
        }
        for (GoodsItem item : teaSeatListAdapter.getData()) {
            list.add(new GoodsDetails(((TeaSeat) item.getObject()).getId(), "t", item.getCount()));
        }
        for (GoodsItem item : goodsListAdapter.getData()) {
            list.add(new GoodsDetails(((Goods) item.getObject()).getId(), "g", item.getCount()));
        }
        return list;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles the details screen opened with request code 1, and only for result code 1.
        if (requestCode == 1 && resultCode == 1) {
            List<GoodsDetails> list = (List<GoodsDetails>) data.getSerializableExtra("goods_list");
            // Maps each flat index back to an adapter and a local position. With 2 rooms and 3 tea
            // seats, x = 4 gives tea seat 2, and x = 6 gives goods 1. The returned list must keep
            // the order and length of the list that was sent.
            for (int x = 0, position = 0; x < list.size(); x++) {
                position = x;
                GoodsListAdapter adapter = null;
                if (x < roomListAdapter.getItemCount()) {
                    adapter = roomListAdapter;
                } else if (x < roomListAdapter.getItemCount() + teaSeatListAdapter.getItemCount()) {
                    position = x - roomListAdapter.getItemCount();
                    adapter = teaSeatListAdapter;
                } else {
                    position = x - roomListAdapter.getItemCount() - teaSeatListAdapter.getItemCount();
                    adapter = goodsListAdapter;
                }
                // Only changed counts are applied. Room and tea-seat changes go through setRt so
                // that rtObj and rtPosition follow; goods changes are reported to the activity by
                // position.
                if (list.get(x).getCount() != adapter.getData(position).getCount()) {
                    adapter.getData(position).setCount(list.get(x).getCount());
                    adapter.notifyItemChanged(position, DIFF.COUNT);
                    if (list.get(x).getType().equals("r") || list.get(x).getType().equals("t")) {
                        setRt(adapter.getData(position).getObject(), position);
                    } else {
                        activity.setGoodsCount(position);
                    }
                }
            }
            // Missing extras keep the current times.
            String startTime = data.getStringExtra("start_time");
            if (startTime != null) {
                this.startTime = startTime;
            }
            String endTime = data.getStringExtra("end_time");
            if (endTime != null) {
                this.endTime = endTime;
            }
            activity.updateCartStatus();
        }
    }

    /**
     * Payload telling the adapter that only the count-related views of a row need refreshing.
     */
    private enum DIFF {
        COUNT;
    }

    /**
     * Items count as the same when their ids match; classes are not compared, because each diff
     * covers a single list kind. Contents count as the same when counts match. A count change
     * yields the COUNT payload, so only a partial bind runs.
     */
    class MyDiffCallBack extends DiffUtil.Callback {
        List<GoodsItem> oldList;
        List<GoodsItem> newList;

        public MyDiffCallBack(List<GoodsItem> oldList, List<GoodsItem> newList) {
            this.oldList = oldList;
            this.newList = newList;
        }

        @Override
        public int getOldListSize() {
            // A null list is treated as empty.
            return oldList == null ? 0 : oldList.size();
        }

        @Override
        public int getNewListSize() {
            return newList == null ? 0 : newList.size();
        }

        @Override
        public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
            return getObjectId(oldList.get(oldItemPosition).getObject()) ==
                    getObjectId(newList.get(newItemPosition).getObject());
        }

        @Override
        public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
            return oldList.get(oldItemPosition).getCount() == newList.get(newItemPosition).getCount();
        }

        @Nullable
        @Override
        public Object getChangePayload(int oldItemPosition, int newItemPosition) {
            GoodsItem oldItem = oldList.get(oldItemPosition);
            GoodsItem newItem = newList.get(newItemPosition);
            if (oldItem.getCount() != newItem.getCount()) {
                return DIFF.COUNT;
            }
            return null;
        }
    }

    /**
     * One adapter class serves all three lists and branches on each item's object type. It is an
     * inner class, so it reads and writes the fragment's reservation fields directly.
     */
    public class GoodsListAdapter extends BaseAdapter<GoodsItem, GoodsListAdapter.ViewHolder> {

        public GoodsListAdapter(Context context) {
            super(context);
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(getViewById(parent, R.layout.shop_goods_item));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, GoodsItem goodsItem, int position) {
            String goodsIcon;
            String goodsName;
            float goodsRmb;
            String description;

            Object object = goodsItem.getObject();
            if (object instanceof Room) {//时间费用，描述
                Room room = (Room) object;
                // The icon is the first entry of the comma-separated image list.
                goodsIcon = room.getImgs().split(",")[0];
                goodsName = room.getName();
                goodsRmb = room.getRmb();
                description = createDescription(object);
                holder.rmbUnit.setText("/" + room.getRmbUnit() + "小时");
                // The order-status label is shown when getOrderStatus returns 1.
                if (room.getOrderStatus() == 1) {
                    holder.orderStatus.setVisibility(View.VISIBLE);
                }
                holder.tagTeaFree.setVisibility(room.getTeaFree() == 1 ? View.VISIBLE : View.GONE);
            } else if (object instanceof TeaSeat) {
                TeaSeat teaSeat = (TeaSeat) object;
                goodsIcon = teaSeat.getImgs().split(",")[0];
                goodsName = teaSeat.getName();
                goodsRmb = teaSeat.getRmb();
                description = createDescription(object);
                holder.rmbUnit.setText(R.string.min_cost);
            } else {
                Goods goods = (Goods) object;
                goodsIcon = goods.getImgs().split(",")[0];
                goodsName = goods.getName();
                goodsRmb = goods.getRmb();
                description = goods.getDescription();
                holder.rmbUnit.setVisibility(View.GONE);
                // The coupon label is shown when getCouponStatus returns 0.
                if (goods.getCouponStatus() == 0) {//优惠状态
                    holder.couponStatus.setVisibility(View.VISIBLE);
                }
                // The Goods object's own count, as distinct from the item's chosen quantity, shows
                // a remaining-stock hint from 1 to 99. For example, 7 gives "仅剩 7 个".
                if (goods.getCount() > 0 && goods.getCount() < 100) {//库存提示
                    holder.goodsRepertoryCount.setText("仅剩 " + goods.getCount() + " 个");
                }
            }

            // Loads the icon through GlideTool, passing a query suffix that is added to the image
            // address.
            GlideTool.loadWithStyle(getContext(), holder.goodsIcon, goodsIcon,
                    "?x-image-process=style/thumb-200");
            holder.goodsName.setText(goodsName);
            holder.goodsRmb.setText(String.valueOf(goodsRmb));
            holder.goodsDescription.setText(description);
            // Opens the details screen. "active" is the flattened index of the tapped row, and
            // "rt_position" is the reservation's flattened index: with 3 rooms, a reserved tea
            // seat at 1 gives 4. The position used is the one captured at bind time.
            holder.itemView.setOnClickListener(view -> {
                fragment().clickPosition = position;

                int clickPos = position;
                if (object instanceof Room) {
                    clickPos = position;
                } else if (object instanceof TeaSeat) {
                    clickPos = position + roomListAdapter.getItemCount();
                } else {
                    clickPos = position + roomListAdapter.getItemCount() + teaSeatListAdapter.getItemCount();
                }
                Intent intent = new Intent(fragment().activity, GoodsDetailsActivity.class);
                intent.putExtra("business_start", fragment().activity.homeData.getShop().getBusinessTimeStart());
                intent.putExtra("business_end", fragment().activity.homeData.getShop().getBusinessTimeEnd());
                intent.putExtra("goods_list", (Serializable) fragment().getGoodsDetailsList());
                intent.putExtra("active", clickPos);
                if (rtObj != null) {
                    intent.putExtra("rt_position", rtObj instanceof Room ? rtPosition :
                            roomListAdapter.getItemCount() + rtPosition);
                }
                // Request code 1 is the one onActivityResult checks.
                fragment().startActivityForResult(intent, 1);
                fragment().activity.overridePendingTransition(R.anim.slide_bottom_enter, R.anim.scale_exit);
            });

            if (object instanceof Goods) {
                Goods goods = (Goods) object;
                holder.goodsOrderDoor.setVisibility(View.GONE);
                // A zero quantity hides the reduce button and the count.
                if (getData(position).getCount() == 0) {
                    holder.goodsReduce.setVisibility(View.INVISIBLE);
                    holder.goodsCount.setVisibility(View.INVISIBLE);
                }

                // A Goods count of 0 means out of stock: the counter is hidden and the
                // out-of-stock text is shown instead of the buttons.
                if (goods.getCount() != 0) {
                    holder.goodsAdd.setOnClickListener(view -> {
                        // A quantity never goes above 100. When the Goods count is positive, it
                        // also never goes above that count: with a count of 3 and a quantity of 3,
                        // the tap is ignored.
                        if ((getData(position).getCount() + 1) > 100) {
                            return;
                        }
                        int count = ((Goods) fragment().goodsListAdapter.getData(position).getObject()).getCount();
                        if (count > 0) {
                            if ((getData(position).getCount() + 1) > count) {
                                return;
                            }
                        }
                        // The fragment's count is updated first, because the activity is then told
                        // the position to read from.
                        fragment().setGoodsCount(position, true);
                        fragment().activity.setGoodsCount(position);
                    });
                    holder.goodsReduce.setOnClickListener(view -> {
                        // Reduce stops at zero.
                        if ((getData(position).getCount() - 1) < 0) {
                            return;
                        }
                        fragment().setGoodsCount(position, false);
                        fragment().activity.setGoodsCount(position);
                    });
                    holder.goodsCount.setText(String.valueOf(getData(position).getCount()));
                    // Every bind of an in-stock goods row refreshes the activity's cart status.
                    activity.updateCartStatus();
                } else {//商品数量为空
                    holder.goodsCountOut.setVisibility(View.GONE);
                    holder.goodsStatus.setText(R.string.out_of_stock);
                    holder.goodsStatus.setVisibility(View.VISIBLE);
                }
            } else {
                // Rooms and tea seats have no counter; their button toggles the reservation
                // instead.
                holder.goodsCountOut.setVisibility(View.GONE);
                //选择时间
                holder.goodsOrderDoor.setOnClickListener(view -> {
                    // Tapping the reserved item's button again clears the reservation directly and
                    // skips the dialog.
                    if (rtObj != null && rtPosition == position
                            && rtObj.getClass().equals(object.getClass())) {
                        rtObj = null;
                        startTime = null;
                        endTime = null;
                        getData(position).setCount(0);
                        notifyItemChanged(position, DIFF.COUNT);
                        activity.updateCartStatus();
                        return;
                    }
                    fragment().clickPosition = position;
                    fragment().clickObject = object;
                    // Rooms fetch booked times before the dialog opens. Tea seats open it at once,
                    // with no booked times and no end time.
                    if (object instanceof Room) {
                        fragment().selectHasOrderTimes();
                    } else {
                        fragment().showTimeChooseDialog(null, false);
                    }
                });
                updateStatus(position, holder);
            }
        }

        /**
         * A status of 0 keeps the button. When the item's count is positive, the button shows the
         * selected text in blue, and the item becomes the reservation if it is not already. Any
         * other status hides the button and shows a status text chosen by kind.
         */
        private void updateStatus(int position, ViewHolder holder) {

            int status;
            Object object = getData(position).getObject();
            if (object instanceof Room) {
                status = ((Room) object).getStatus();
            } else {
                status = ((TeaSeat) object).getStatus();
            }
            if (status == 0) {
                if (getData(position).getCount() > 0) {
                    holder.goodsOrderDoor.setText(R.string.has_selected);
                    ColorStateList stateList = ColorStateList.valueOf(getColorByRes(R.color.blue));
                    ((QMUIRoundButtonDrawable) holder.goodsOrderDoor.getBackground()).setBgData(stateList);
                    // This guard is required because setRtObj clears the reservation when called
                    // with the same kind and position; without it, rebinding the reserved row
                    // would unselect it.
                    if (rtObj == null || rtPosition != position
                            || !rtObj.getClass().equals(object.getClass())) {
                        setRtObj(object, position);
                    }
                    activity.updateCartStatus();
                }
            } else {
                int tipRes = object instanceof Room ? R.string.stop_get_order_now : R.string.has_ordered;
                holder.goodsStatus.setText(tipRes);
                holder.goodsStatus.setVisibility(View.VISIBLE);
                holder.goodsOrderDoor.setVisibility(View.INVISIBLE);
            }
        }

        private ShopGoodsListFragment fragment() {
            return ShopGoodsListFragment.this;
        }

        /**
         * With no payload, the full bind runs. Each COUNT payload redraws only the count views.
         * Goods rows show or hide the count and reduce button. Room and tea-seat buttons switch
         * between the short choose-time text in light gray at 0 and the selected text in blue
         * otherwise.
         */
        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position,
                                     @NonNull List<Object> payloads) {
            if (payloads.isEmpty()) {
                onBindViewHolder(holder, position);
            } else {
                // Assumes every payload posted to these adapters is a DIFF value.
                for (DIFF diff : (List<DIFF>) (List) payloads) {
                    switch (diff) {
                        case COUNT:
                            int count = getData(position).getCount();
                            if (getData(position).getObject() instanceof Goods) {
                                if (count == 0) {
                                    holder.goodsCount.setVisibility(View.INVISIBLE);
                                    holder.goodsReduce.setVisibility(View.INVISIBLE);
                                } else {
                                    holder.goodsCount.setVisibility(View.VISIBLE);
                                    holder.goodsReduce.setVisibility(View.VISIBLE);
                                }
                                holder.goodsCount.setText(String.valueOf(count));
                            } else {
                                int res = count == 0 ? R.string.choose_time_short :
                                        R.string.has_selected;
                                int colorRes = count == 0 ? R.color.lightGray : R.color.blue;
                                holder.goodsOrderDoor.setText(res);
                                ColorStateList stateList = ColorStateList.valueOf(getColorByRes(colorRes));
                                ((QMUIRoundButtonDrawable) holder.goodsOrderDoor.getBackground())
                                        .setBgData(stateList);
                            }
                            break;
                    }
                }
            }
        }

        /**
         * Fields are filled by id from the item layout through the matching ViewBinding class and
         * are set back to null on unbind.
         */
        class ViewHolder extends BaseViewHolder {
            @BindView(R.id.goods_repertory_count)
            TextView goodsRepertoryCount;
            @BindView(R.id.tag_tea_free)
            ImageView tagTeaFree;
            @BindView(R.id.goods_icon)
            ImageView goodsIcon;
            @BindView(R.id.goods_status)
            TextView goodsStatus;
            @BindView(R.id.goods_name)
            TextView goodsName;
            @BindView(R.id.goods_description)
            TextView goodsDescription;
            @BindView(R.id.goods_rmb)
            TextView goodsRmb;
            @BindView(R.id.rmb_unit)
            TextView rmbUnit;
            @BindView(R.id.goods_count)
            TextView goodsCount;
            @BindView(R.id.goods_add)
            ImageView goodsAdd;
            @BindView(R.id.goods_reduce)
            ImageView goodsReduce;
            @BindView(R.id.goods_order_door)
            QMUIRoundButton goodsOrderDoor;
            @BindView(R.id.goods_count_out)
            LinearLayout goodsCountOut;
            @BindView(R.id.coupon_status)
            TextView couponStatus;
            @BindView(R.id.order_status)
            TextView orderStatus;

            public ViewHolder(View itemView) {
                super(itemView);
            }
        }
    }

}
