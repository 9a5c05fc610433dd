/*
 * Loads one order by id from the order service and renders it: status, payment, times, amounts,
 * shop, goods list, and a row of action buttons chosen by the order's numeric status. The id comes
 * from the "o_id" extra, or from an "id" query parameter of the launching URI. It is kept both per
 * instance and in a static field that onResume restores. loadData stores the fetched order and
 * calls setData, which ends in setOrderOptions. Later changes from child screens or from
 * order-status broadcasts update the stored order and rerun setOrderOptions without refetching,
 * except a pushed status 7, which reloads. Going back returns the new status to the caller when
 * something changed and a list position was passed in.
 */
package com.gartebex.app.gartebex_app.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;
import com.gartebex.app.common.activity.BaseActivity;
import com.gartebex.app.common.activity.ChatActivity;
import com.gartebex.app.common.adapter.OrderTrackListAdapter;
import com.gartebex.app.common.bean.OrderPush;
import com.gartebex.app.common.bean.OrderTrackResult;
import com.gartebex.app.common.bean.Result;
import com.gartebex.app.common.bean.TimeArea;
import com.gartebex.app.common.constants.BroadAction;
import com.gartebex.app.common.custom.MyDialog;
import com.gartebex.app.common.custom.TimeDialog;
import com.gartebex.app.common.tool.Options;
import com.gartebex.app.common.tool.Request;
import com.gartebex.app.common.tool.TimeOptionBuilder;
import com.gartebex.app.common.util.AppUtil;
import com.gartebex.app.common.tool.ConfigTool;
import com.gartebex.app.common.util.DialogTool;
import com.gartebex.app.common.util.NotificationTool;
import com.gartebex.app.common.util.SoundUtil;
import com.gartebex.app.common.util.StatusBarUtil;
import com.gartebex.app.common.util.TimeUtil;
import com.gartebex.app.gartebex_app.R;
import com.gartebex.app.gartebex_app.adapter.GoodsInfoListAdapter;
import com.gartebex.app.gartebex_app.bean.GoodsInfo;
import com.gartebex.app.gartebex_app.bean.Order;
import com.gartebex.app.gartebex_app.custom.OrderQrCodeDialog;
import com.gartebex.app.gartebex_app.service.OrderRtService;
import com.gartebex.app.gartebex_app.service.RoomService;
import com.gartebex.app.gartebex_app.tool.NavigationTool;
import com.gartebex.app.gartebex_app.tool.OrderStatusTool;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.QMUIFloatLayout;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButtonDrawable;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.umeng.socialize.UMShareAPI;

import java.io.ByteArrayOutputStream;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Call;

public class OrderDetailsActivity extends BaseActivity {

    /**
     * Filled on the first navigation request. The two arrays are index-aligned, so the mode picked
     * at position i in the second dialog selects NAV_METHODS[i].
     */
    private String[] NAV_METHOD_NAMES = null;
    private NavigationTool.Method[] NAV_METHODS = null;

    @BindView(R.id.call_door)
    ImageView callDoor;
    @BindView(R.id.call_service_door)
    TextView callServiceDoor;
    @BindView(R.id.chat_door)
    ImageView chatDoor;
    /**
     * Its parent row is made visible only when the listed amount exceeds the amount actually paid.
     */
    @BindView(R.id.cut_rmb)
    TextView cutRmb;
    @BindView(R.id.end_time)
    TextView endTime;
    @BindView(R.id.end_time_out)
    LinearLayout endTimeOut;
    @BindView(R.id.go_back)
    ImageView goBack;
    @BindView(R.id.goods_list)
    RecyclerView goodsList;
    @BindView(R.id.menu_icon)
    ImageView menuIcon;
    @BindView(R.id.navigation_door)
    LinearLayout navigationDoor;
    @BindView(R.id.nearby_tea_house_door)
    LinearLayout nearbyTeaHouseDoor;
    /**
     * Shown only while the status is 2; setOrderOptions toggles it on every rebuild.
     */
    @BindView(R.id.order_navigation)
    LinearLayout orderNavigation;
    @BindView(R.id.order_note)
    TextView orderNote;
    @BindView(R.id.order_note_out)
    LinearLayout orderNoteOut;
    @BindView(R.id.order_number)
    TextView orderNumber;
    /**
     * Rebuilt from scratch by setOrderOptions on each status change; its children are buttons made
     * by getButton.
     */
    @BindView(R.id.order_options)
    QMUIFloatLayout orderOptions;
    @BindView(R.id.order_rmb)
    TextView orderRmb;
    /**
     * Hidden as a whole for statuses 5 and 6; for other statuses it shows the paid amount.
     */
    @BindView(R.id.order_rmb_info)
    LinearLayout orderRmbInfo;
    @BindView(R.id.order_status)
    TextView orderStatus;
    @BindView(R.id.order_status_info)
    TextView orderStatusInfo;
    @BindView(R.id.order_time)
    TextView orderTime;
    @BindView(R.id.pay_type)
    TextView payType;
    @BindView(R.id.pay_type_out)
    LinearLayout payTypeOut;
    @BindView(R.id.qrcode_door)
    ImageView qrcodeDoor;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    /**
     * setOrderOptions toggles the visibility of this view's parent row, not of the text view
     * itself.
     */
    @BindView(R.id.refund_reason)
    TextView refundReason;
    @BindView(R.id.shop_door)
    LinearLayout shopDoor;
    @BindView(R.id.shop_icon)
    QMUIRadiusImageView shopIcon;
    @BindView(R.id.shop_name)
    TextView shopName;
    @BindView(R.id.start_time)
    TextView startTime;
    @BindView(R.id.start_time_out)
    LinearLayout startTimeOut;
    @BindView(R.id.take_car_door)
    LinearLayout takeCarDoor;
    @BindView(R.id.order_track_door)
    LinearLayout orderTrackDoor;
    @BindView(R.id.wifi_door)
    ImageView wifiDoor;
    /**
     * Padded at the top by the status bar height because initView makes the bar transparent.
     */
    @BindView(R.id.top_view)
    RelativeLayout topView;
    /**
     * Created in initView and refilled whenever setData finds a non-null goods list.
     */
    private GoodsInfoListAdapter adapter;
    /**
     * Built once, on first use in showTimeDialog, with the options of that moment; later calls
     * only show it again.
     */
    private TimeDialog timeDialog;

    /**
     * Preference key for the time of the last successful service call, read and written in the
     * yyyy-MM-dd HH:mm:ss pattern.
     */
    private final String LAST_CALL_TIME = "last_call_time";
    /**
     * callService multiplies this by 1000 so it can be compared with millisecond differences.
     */
    private final int CALL_LIMIT_SECONDS = 60;//间隔时间，单位秒
    /**
     * Null until the first successful load. takeCar, startNavigate and the broadcast receiver
     * return early while it is null.
     */
    private Order order = null;
    /**
     * Created on the first QR click for the static orderId of that moment, then reused. The
     * receiver notifies it on a scan push and dismisses it on other status pushes.
     */
    private OrderQrCodeDialog qrCodeDialog = null;
    /**
     * Set whenever this screen changes the local status or the evaluation flag;
     * setResultDataAndFinish returns a result only when it is true.
     */
    private boolean hasChanged = false;
    /**
     * Holds the loaded shop icon, or the decoded default after a failed load, so the chat screen
     * can be given the same image as PNG bytes.
     */
    private Bitmap shopIconBitmap;
    /**
     * Limits the one-time warning about changing the arrival time to the first button press in
     * this instance.
     */
    private boolean isFirstNotice = true;

    /**
     * Request codes for startActivityForResult. onActivityResult treats result code 1 from each as
     * success. The order-again button for status 4 also uses CODE_EVALUATE.
     */
    private final int CODE_EVALUATE = 1;
    private final int CODE_REFUND = 2;
    private final int CODE_PAY = 3;

    /**
     * Tags registered with addRequest. loadData and loadTrackData first look up a call under their
     * tag with getCloneRequest, and build a new one only when that returns null.
     */
    private final String TAG_DATA = getRandomTag();
    private final String TAG_TRACK = getRandomTag();
    final String TAG_CANCEL = getRandomTag();
    private final String TAG_DELAY = getRandomTag();
    private final String TAG_CALL_SERVICE = getRandomTag();
    private final String TAG_DELETE = getRandomTag();
    private final String TAG_COMPLAINT = getRandomTag();
    private final String TAG_SELECT_TIMES = getRandomTag();

    /**
     * Shared by all instances of this screen. init sets it from the launching intent, and onResume
     * puts back this instance's id. Every request here reads this field, not currentOrderId.
     */
    static int orderId;

    /**
     * The order id of this instance.
     */
    private int currentOrderId;

    @Override
    public int getLayoutId() {
        return R.layout.activity_order_details;
    }

    /**
     * Reads the int extra "o_id" first. When that is absent or 0, it falls back to the "id" query
     * parameter of the intent data URI; for example, data ending in ?id=42 gives 42. The receiver
     * is registered before any load, so pushes may arrive early; it ignores them until order is
     * set.
     */
    @Override
    public void init() {
        orderId = getIntent().getIntExtra("o_id", 0);
        if (orderId == 0) {
            Uri data = getIntent().getData();
            if (data != null) {
                String id = data.getQueryParameter("id");
                if (id != null) {
                    orderId = Integer.valueOf(id);
                }
            }
        }
        // Snapshot for this instance, because another instance's init may later overwrite the
        // static field.
        currentOrderId = orderId;
        //注册广播
        addReceiver(new OrderReceiver(), BroadAction.getBroadAction(this, "ORDER_STATUS"));
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        //沉浸式标题栏
        StatusBarUtil.transparencyBar(this);
        // The transparent bar lets content draw underneath it, so the header is pushed down by the
        // bar height to keep its controls clear of it.
        topView.setPadding(0, StatusBarUtil.getStatusBarHeihgt(this), 0, 0);

        goodsList.setLayoutManager(new LinearLayoutManager(this));
        adapter = new GoodsInfoListAdapter(this, false);
        goodsList.setAdapter(adapter);

        // Binds only the handlers that need no order data at bind time. setData binds the ones
        // that capture order fields.
        bindListener();
    }

    private void bindListener() {
        final OrderDetailsActivity activity = this;
        /*菜单*/
        menuIcon.setOnClickListener(view -> {
            // The switch below relies on this order: index 0 goes to orderSubmitWrong and index 1
            // to complaintShop.
            String[] items = new String[]{"订单报错", "投诉商家"};
            new QMUIDialog.MenuDialogBuilder(activity).addItems(items, (dialog1, which) -> {
                dialog1.dismiss();
                switch (which) {
                    case 0://订单报错
                        activity.orderSubmitWrong();
                        break;
                    case 1://投诉商家
                        activity.complaintShop();
                        break;
                }
            }).create(R.style.DialogTheme2).show();
        });
        /*订单二维码*/
        qrcodeDoor.setOnClickListener(view -> {
            if (activity.qrCodeDialog == null) {
                activity.qrCodeDialog = new OrderQrCodeDialog(activity, orderId);
            }
            activity.qrCodeDialog.show();
        });
        /*返回按钮*/
        goBack.setOnClickListener(view -> activity.setResultDataAndFinish());
        /*订单跟踪*/
        orderTrackDoor.setOnClickListener(view -> {
            // The track dialog and its adapter are built on the first click and kept. Every open
            // reloads the steps, so they reflect the latest track.
            if (activity.orderTrackDialog == null) {
                View viewDialog = activity.getLayoutInflater().inflate(R.layout.dialog_order_track, null);
                RecyclerView orderTrackList = viewDialog.findViewById(R.id.track_list);
                orderTrackList.setLayoutManager(new LinearLayoutManager(activity));
                activity.orderTrackListAdapter = new OrderTrackListAdapter(activity);
                orderTrackList.setAdapter(activity.orderTrackListAdapter);

                // -1 and -2 equal the platform's MATCH_PARENT and WRAP_CONTENT constants; they are
                // passed as width and height.
                activity.orderTrackDialog = new MyDialog(activity, viewDialog, Gravity.BOTTOM, -1, -2);
            }
            activity.orderTrackDialog.show();
            // Runs after show so the loading view inside the dialog is on screen while the request
            // runs.
            loadTrackData();
        });
        /*打车*/
        takeCarDoor.setOnClickListener(view -> activity.takeCar());
        /*附近茶楼*/
        nearbyTeaHouseDoor.setOnClickListener(view -> activity.startActivity(new Intent(activity, LocationActivity.class)));
        /*呼叫服务*/
        callServiceDoor.setOnClickListener(view -> {
            // ACTION_DIAL only pre-fills the dialer, so no call permission is involved.
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:01000000000"));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        });
        /*下拉刷新*/
        refreshLayout.setOnRefreshListener(refreshLayout -> activity.loadData());
        /*去导航*/
        navigationDoor.setOnClickListener(view -> activity.startNavigate());
        /*店铺详情*/
        shopIcon.setOnClickListener(view -> activity.startActivity(new Intent(activity, ShopActivity.class).putExtra("s_id", activity.order.getShopId())));
        /*wifi*/
        wifiDoor.setOnClickListener(view -> {
            Intent intent = new Intent(activity, WifiActivity.class);
            intent.putExtra("s_id", activity.order.getShopId());
            activity.startActivity(intent);
        });
    }

    @Override
    public void loadData() {
        // 0 means init found neither the extra nor a URI id; the loading view shows the error and
        // no request is made.
        if (orderId == 0) {
            getLoadingDialog().getLoadingView().error("订单编号为空!");
            return;
        }
        new Request<Order>(this, "获取订单信息") {

            @Override
            public void onSuccess(Order data, int code, String msg) {
                // Replaces the whole stored order. Any local status set by pushes or results is
                // overwritten by the server copy.
                OrderDetailsActivity.this.order = data;
                //渲染数据
                setData();

                // Clears the first-load flag after the first success, so later loads pass
                // firstLoad(false) in the options.
                if (OrderDetailsActivity.this.isFirstLoadData()) {
                    OrderDetailsActivity.this.setFirstLoadData(false);
                }
            }

            @Override
            public Call<Result<Order>> getRequest() {
                // Reuses the call registered under TAG_DATA when one exists. Otherwise it builds
                // one for the static orderId and registers it.
                Call<Result<Order>> call = getCloneRequest(TAG_DATA);
                if (call == null) {
                    call = getTokenService(OrderRtService.class).getById(orderId);
                    addRequest(call, TAG_DATA);
                }
                return call;
            }
        }.options(new Options().refreshLayout(refreshLayout).firstLoad(isFirstLoadData()).loadingDialog(getLoadingDialog())).execute();
    }

    /**
     * Always two decimals; for example, 12.5 formats as 12.50 and 3 as 3.00.
     */
    private DecimalFormat df = new DecimalFormat("0.00");

    /*渲染数据*/
    @SuppressWarnings("ConstantConditions")
    private void setData() {
        //订单状态
        orderStatus.setText(OrderStatusTool.getStatusTextResId(order.getStatus()));
        //订单时间
        orderTime.setText(order.getTime());
        //支付方式
        if (order.getStatus() != 0 && order.getStatus() != 5) {
            String payTypeName;
            if (order.getPayType() == null) {
                payTypeName = "余额支付";
            } else if (order.getPayType().equals("wx")) {
                payTypeName = "微信支付";
            } else {
                payTypeName = "支付宝支付";
            }
            payType.setText(payTypeName);
            payTypeOut.setVisibility(View.VISIBLE);
        }
        //开始时间
        if (order.getStartTime() != null) {
            startTimeOut.setVisibility(View.VISIBLE);
            startTime.setText(order.getStartTime());
        }
        //结束时间
        if (order.getEndTime() != null) {
            endTimeOut.setVisibility(View.VISIBLE);
            endTime.setText(order.getEndTime());
        }
        //订单备注
        if (order.getNote() != null) {
            orderNoteOut.setVisibility(View.VISIBLE);
            orderNote.setText(order.getNote());
        }
        //支付金额/优惠减免
        if (order.getStatus() == 6 || order.getStatus() == 5) {
            orderRmbInfo.setVisibility(View.GONE);
        } else {
            // '¥' is a char, but df.format returns a String, so + concatenates; an actual amount
            // of 12.5 renders as ¥12.50.
            orderRmb.setText('¥' + df.format(order.getActualRmb()));
            // The discount is the listed amount minus the paid one; for example, rmb 30 and
            // actualRmb 25.5 show ¥4.50.
            if (order.getRmb() > order.getActualRmb()) {
                LinearLayout rmbInfo = (LinearLayout) cutRmb.getParent();
                rmbInfo.setVisibility(View.VISIBLE);
                cutRmb.setText('¥' + df.format(order.getRmb() - order.getActualRmb()));
            }
        }
        //订单编号
        orderNumber.setText(order.getNumber());
        //店名
        shopName.setText(order.getShopName());
        // Loads a bitmap sized to the icon's layout params so the same bitmap can be stored for
        // the chat screen. On failure the default shop drawable is decoded and used both on screen
        // and as shopIconBitmap.
        Glide.with(this).asBitmap().load(order.getShopIcon()).apply(new RequestOptions()
                .placeholder(R.drawable.image_loading)
                .error(R.drawable.icon_shop_default)
                .override(shopIcon.getLayoutParams().width, shopIcon.getLayoutParams().height))
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        shopIcon.setImageBitmap(resource);
                        shopIconBitmap = resource;
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        shopIconBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_shop_default);
                        shopIcon.setImageBitmap(shopIconBitmap);
                    }
                });
        //wifi
        wifiDoor.setVisibility(order.isHasWifi() ? View.VISIBLE : View.GONE);
        //chat door
        final OrderDetailsActivity activity = this;
        // Hands the chat screen the shop id, the type "shop", the name and the icon as PNG bytes.
        // PNG ignores the quality value of 100. Before any icon is loaded, the default drawable is
        // encoded instead.
        chatDoor.setOnClickListener(view -> {
            Bundle bundle = new Bundle();
            bundle.putInt("s_id", order.getShopId());
            bundle.putString("s_type", "shop");
            bundle.putString("s_name", order.getShopName());
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            Bitmap icon = shopIconBitmap != null ? shopIconBitmap : BitmapFactory.decodeResource(getResources(), R.drawable.icon_shop_default);
            icon.compress(Bitmap.CompressFormat.PNG, 100, baos);
            byte[] bytes = baos.toByteArray();
            bundle.putByteArray("s_icon", bytes);
            activity.startActivity(new Intent(activity, ChatActivity.class).putExtras(bundle));
        });
        //call door
        callDoor.setOnClickListener(v -> {
            // Builds the tel: URI from the order's shop number at click time.
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + order.getShopTel()));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        });
        //shop door
        shopDoor.setOnClickListener(v -> activity.startActivity(new Intent(activity, ShopActivity.class).putExtra("s_id", order.getShopId())));
        //goods list
        if (order.getGoodsInfoList() != null) {
            adapter.setData(order.getGoodsInfoList());
            adapter.notifyDataSetChanged();
        }
        // Must run last because it overwrites the status text set at the top of this method.
        setOrderOptions();
    }

    /**
     * Both are created on the first track click in bindListener; loadTrackData relies on them
     * already existing.
     */
    private OrderTrackListAdapter orderTrackListAdapter;
    private MyDialog orderTrackDialog;

    /**
     * Shows the loading view inside the dialog and fetches the steps for the static orderId. The
     * view is hidden in mustDo rather than in onSuccess, and onSuccess only swaps the adapter
     * data.
     */
    private void loadTrackData() {
        View view = orderTrackDialog.getView().findViewById(R.id.data_loading);
        view.setVisibility(View.VISIBLE);
        new Request<List<OrderTrackResult>>(this, "获取订单流程信息") {
            @Override
            public void onSuccess(List<OrderTrackResult> data, int code, String msg) {
                orderTrackListAdapter.setData(data);
                orderTrackListAdapter.notifyDataSetChanged();
            }

            @Override
            public Call<Result<List<OrderTrackResult>>> getRequest() {
                Call<Result<List<OrderTrackResult>>> call = getCloneRequest(TAG_TRACK);
                if (call == null) {
                    call = getTokenService(OrderRtService.class).getTrack(orderId);
                    addRequest(call, TAG_TRACK);
                }
                return call;
            }

            @Override
            public void mustDo(boolean netIsOk, boolean hasData, String errMsg) {
                super.mustDo(netIsOk, hasData, errMsg);
                view.setVisibility(View.GONE);
            }
        }.execute();
    }

    /**
     * 分享回调及评价、退款、支付结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);

        if (requestCode == CODE_EVALUATE && resultCode == 1) {
            order.setHasEvaluate(1);
            hasChanged = true;
            setOrderOptions();
        } else if (requestCode == CODE_REFUND && resultCode == 1) {
            order.setReason(data.getStringExtra("reason"));
            order.setStatus(6);
            hasChanged = true;
            setOrderOptions();
        } else if (requestCode == CODE_PAY && resultCode == 1) {
            order.setStatus(1);
            hasChanged = true;
            setOrderOptions();
        }
    }

    /**
     * Clears and rebuilds the button row from the current status. Statuses 0, 1, 3, 4, 5 and 7
     * always get buttons. Status 2 gets one only for a timed order that can still be changed, and
     * any other status gets none. The method also toggles the QR entry, the navigation row and the
     * refund reason row.
     */
    private void setOrderOptions() {
        orderOptions.removeAllViews();
        int status = order.getStatus();
        if (order.getStatus() == 0 || order.getStatus() == 5) {
            // INVISIBLE keeps the icon's space in the header for statuses 0 and 5.
            qrcodeDoor.setVisibility(View.INVISIBLE);
        } else {
            qrcodeDoor.setVisibility(View.VISIBLE);
        }
        // Only the first goods item decides whether the order is timed, which means type "r" or
        // "t".
        String type = order.getGoodsInfoList().get(0).getType();
        boolean isTimed = "r".equals(type) || "t".equals(type);
        // The third argument is true when the order's pickup type is 0.
        orderStatus.setText(OrderStatusTool.getButtonText(status, isTimed, order.getGetGoodsType() == 0));
        orderStatusInfo.setText(OrderStatusTool.getDetailsText(status, isTimed));

        final OrderDetailsActivity activity = this;
        QMUIRoundButton btn;
        switch (status) {
            case 0:
                // For status 0, cancel goes through a confirmation dialog. Pay opens the payment
                // screen and expects a CODE_PAY result.
                btn = getButton(R.string.cancel_order, R.color.darkGray, true);
                QMUIRoundButton payBtn = getButton(R.string.goto_pay, R.color.green, true);
                btn.setOnClickListener(v -> new QMUIDialog.MessageDialogBuilder(activity)
                        .setTitle("取消订单")
                        .setMessage("确定要取消订单吗？")
                        .addAction("取消", (dialog1, which) -> dialog1.dismiss())
                        .addAction("确定", (dialog1, which) -> {
                            dialog1.dismiss();
                            activity.cancelOrder();
                        }).create(R.style.DialogTheme2)
                        .show());
                payBtn.setOnClickListener(v -> activity.startActivityForResult(new Intent(activity, PayActivity.class).putExtra("o_id", orderId), CODE_PAY));
                orderOptions.addView(btn);
                orderOptions.addView(payBtn);
                break;
            case 1:
                btn = getButton(R.string.refund, R.color.darkGray, true);
                btn.setOnClickListener(v -> activity.startActivityForResult(new Intent(activity, RefundActivity.class).putExtra("o_id", orderId), CODE_REFUND));
                orderOptions.addView(btn);
                break;
            case 2:
                //仅r、t类型的商品可修改到店时间
                if (isTimed) {
                    // The button appears only when the stored start time is still in the future
                    // and updateStatus is 0. An unparsable start time leaves canUpdate false, so
                    // no button is added.
                    boolean canUpdate = false;
                    try {
                        Date startTime = TimeUtil.SDF.parse(order.getStartTime());
                        Date now = new Date();
                        canUpdate = now.before(startTime);
                    } catch (ParseException ignored) {
                    }
                    if (canUpdate && order.getUpdateStatus() == 0) {
                        btn = getButton(R.string.change_arrive_shop_time, R.color.yellow, true);
                        btn.setOnClickListener(v -> {
                            // isFirstNotice is cleared as soon as the warning is shown, not when
                            // it is confirmed. A second press goes straight to updateArriveTime
                            // even if the first warning was not confirmed.
                            if (activity.isFirstNotice) {
                                new QMUIDialog.MessageDialogBuilder(activity)
                                        .setTitle("提示信息")
                                        .setMessage("到店时间只能修改一次，修改后不可更改哦！")
                                        .addAction("确定", (dialog1, which) -> {
                                            dialog1.dismiss();
                                            activity.updateArriveTime();
                                        }).create(R.style.DialogTheme2)
                                        .show();
                                activity.isFirstNotice = false;
                            } else {
                                activity.updateArriveTime();
                            }
                        });
                        orderOptions.addView(btn);
                    }
                }
                break;
            case 3:
                //呼叫服务
                btn = getButton(R.string.call_service, R.color.green, true);
                // callService enforces a local 60-second interval before any request is sent.
                btn.setOnClickListener(v -> callService());
                orderOptions.addView(btn);
                break;
            case 4:
                //我再来一单
                btn = getButton(R.string.order_again, R.color.green, true);
                // Because this uses CODE_EVALUATE, a result code 1 from the shop screen is handled
                // in onActivityResult as a finished evaluation.
                btn.setOnClickListener(v -> activity.startActivityForResult(new Intent(activity, ShopActivity.class).putExtra("s_id", order.getShopId()), CODE_EVALUATE));
                orderOptions.addView(btn);
                //去评价
                if (order.getHasEvaluate() == 0) {
                    btn = getButton(R.string.goto_evaluate, R.color.green, true);
                    btn.setOnClickListener(v -> activity.startActivityForResult(new Intent(activity, EvaluationAddActivity.class).putExtra("o_id", orderId), CODE_EVALUATE));
                    orderOptions.addView(btn);
                }
                //删除订单
                btn = getButton(R.string.delete_order, R.color.darkGray, true);
                btn.setOnClickListener(v -> activity.deleteOrder());
                orderOptions.addView(btn);
                break;
            // Statuses 5 and 7 share these two buttons. Here order-again starts the shop screen
            // without expecting a result.
            case 5:
            case 7:
                //我再来一单
                btn = getButton(R.string.order_again, R.color.green, true);
                QMUIRoundButton deleteBtn = getButton(R.string.delete_order, R.color.darkGray, true);
                btn.setOnClickListener(v -> activity.startActivity(new Intent(activity, ShopActivity.class).putExtra("s_id", order.getShopId())));
                deleteBtn.setOnClickListener(v -> activity.deleteOrder());
                orderOptions.addView(btn);
                orderOptions.addView(deleteBtn);
                break;
        }

        orderNavigation.setVisibility(status == 2 ? View.VISIBLE : View.GONE);
        // For statuses 6 and 7 the row is shown only when a reason exists; with a null reason its
        // visibility is left unchanged.
        if (status == 6 || status == 7) {
            if (order.getReason() != null) {
                refundReason.setText(order.getReason());
                ((View) refundReason.getParent()).setVisibility(View.VISIBLE);
            }
        } else {
            ((View) refundReason.getParent()).setVisibility(View.GONE);
        }
    }

    /**
     * Builds a 30dp-high button with 3dp corners and 12dp side padding. With filled true it gets
     * white text on a solid colorId background; with false it gets colorId text and a colorId
     * stroke of width 2. Every caller here passes true.
     */
    private QMUIRoundButton getButton(int textId, int colorId, boolean filled) {
        QMUIRoundButton btn = new QMUIRoundButton(this);
        btn.setClickable(true);
        btn.setText(textId);
        QMUIRoundButtonDrawable drawableBg = (QMUIRoundButtonDrawable) btn.getBackground();
        // Clears the stroke first so a filled button has no border; the outlined branch sets its
        // own stroke.
        drawableBg.setStrokeData(0, null);
        // Turns off the height-based radius so the fixed 3dp radius set next is used as given.
        drawableBg.setIsRadiusAdjustBounds(false);
        drawableBg.setCornerRadius(QMUIDisplayHelper.dp2px(this, 3));
        if (filled) {
            btn.setTextColor(getColorByRes(R.color.white));
            drawableBg.setBgData(ColorStateList.valueOf(getColorByRes(colorId)));
        } else {
            btn.setTextColor(getColorByRes(colorId));
            drawableBg.setStrokeData(2, ColorStateList.valueOf(getColorByRes(colorId)));
        }
        btn.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, QMUIDisplayHelper.dp2px(this, 30)));
        int horizontal = QMUIDisplayHelper.dp2px(this, 12);
        btn.setPadding(horizontal, 0, horizontal, 0);
        btn.setGravity(Gravity.CENTER);
        return btn;
    }

    /**
     * Both menu entries show the same toast, and no request is sent.
     */
    private void orderSubmitWrong() {
        String[] items = new String[]{"订单金额错误", "订单时间错误"};
        new QMUIDialog.MenuDialogBuilder(this).addItems(items, (dialog1, which) -> {
            dialog1.dismiss();
            switch (which) {
                case 0:
                    OrderDetailsActivity.this.toast("已提交，请等待处理结果");
                    break;
                case 1:
                    OrderDetailsActivity.this.toast("已提交，请等待处理结果");
                    break;
            }
        }).create(R.style.DialogTheme2).show();
    }

    /**
     * Checks the length before sending. Fewer than 5 or more than 50 characters keeps the dialog
     * open with a toast; for example, 4 characters are rejected and 5 are sent. The dialog is
     * passed on so submitComplaint closes it only after a 200 or 401 reply.
     */
    private void complaintShop() {
        final QMUIDialog.EditTextDialogBuilder builder = new QMUIDialog.EditTextDialogBuilder(this);
        final OrderDetailsActivity activity = this;
        builder.setTitle("投诉商家")
                .setPlaceholder("请输入投诉理由(5~50个字符)")
                .setInputType(InputType.TYPE_CLASS_TEXT)
                .addAction("取消", (dialog, index) -> dialog.dismiss())
                .addAction("确定", (dialog1, index) -> {
                    String content = builder.getEditText().getText().toString();
                    if (content.length() < 5 || content.length() > 50) {
                        activity.toast("请输入5~50长度以内的字符");
                    } else {
                        activity.submitComplaint(dialog1, content);
                    }
                }).create(R.style.DialogTheme2).show();
    }

    /**
     * Codes 200 and 401 both close the dialog; 401 is reported as an already filed complaint.
     * Other codes keep the dialog open and show the server message.
     */
    private void submitComplaint(QMUIDialog dialog1, String content) {
        new Request(this, "提交投诉") {
            @Override
            public void onSuccess(Object data, int code, String msg) {
                if (code == 200) {
                    dialog1.dismiss();
                    OrderDetailsActivity.this.success("提交成功，请等待处理结果通知");
                } else if (code == 401) {
                    dialog1.dismiss();
                    OrderDetailsActivity.this.info("您已提交过投诉，请耐心等待处理结果");
                } else {
                    OrderDetailsActivity.this.error(msg);
                }
            }

            @Override
            public Call getRequest() {
                Call<Result> call = getTokenService(OrderRtService.class).complaint(orderId, content);
                addRequest(call, TAG_COMPLAINT);
                return call;
            }
        }.options(new Options().showLoading().dataNullable()).execute();
    }

    /**
     * Enforces the interval locally. With a stored 10:00:00 and a press at 10:00:45, minus is
     * 45000 ms, which is within 60000, so the dialog says 60 - 45 = 15 seconds remain and nothing
     * is sent. Exactly 60000 ms still blocks and shows 0. An unparsable stored time is deleted and
     * the call proceeds.
     */
    private void callService() {
        @SuppressLint("SimpleDateFormat") SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String lastCallTime = ConfigTool.getStringProperty(this, LAST_CALL_TIME);
        if (lastCallTime != null) {
            Date now = new Date();
            try {
                Date last = sdf.parse(lastCallTime);
                long minus = now.getTime() - last.getTime();
                if (minus <= CALL_LIMIT_SECONDS * 1000) {
                    new QMUIDialog.MessageDialogBuilder(OrderDetailsActivity.this)
                            .setTitle("呼叫服务")
                            .setMessage("距下次呼叫服务还剩" + (CALL_LIMIT_SECONDS - minus / 1000) + "秒")
                            .addAction("确定", (dialog1, which) -> dialog1.dismiss())
                            .create(R.style.DialogTheme2).show();
                    return;
                }
            } catch (ParseException e) {
                ConfigTool.removeProperty(OrderDetailsActivity.this, LAST_CALL_TIME);
            }
        }
        new Request(this, "呼叫服务") {
            @Override
            public void onSuccess(Object data, int code, String msg) {
                if (code == 200) {
                    // The time is stored only after a 200 reply, so a failed call does not start
                    // the waiting period.
                    ConfigTool.setStringProperty(OrderDetailsActivity.this, LAST_CALL_TIME, sdf.format(new Date()));
                    OrderDetailsActivity.this.success(msg);
                } else {
                    OrderDetailsActivity.this.error(msg);
                }
            }

            @Override
            public Call getRequest() {
                Call<Result> call = getTokenService(OrderRtService.class).callService(orderId);
                addRequest(call, TAG_CALL_SERVICE);
                return call;
            }
        }.options(new Options().showLoading().dataNullable()).execute();
    }

    /**
     * This method only confirms. deleteSubmit finishes the screen directly on a 200 reply, without
     * going through setResultDataAndFinish, so the caller receives no result.
     */
    private void deleteOrder() {
        final OrderDetailsActivity activity = this;
        new QMUIDialog.MessageDialogBuilder(this)
                .setTitle("删除订单")
                .setMessage("确认删除订单吗？")
                .addAction("取消", (dialog, index) -> dialog.dismiss())
                .addAction("确定", (dialog, index) -> {
                    dialog.dismiss();
                    activity.deleteSubmit();
                })
                .create(R.style.DialogTheme2).show();
    }

    private void deleteSubmit() {
        new Request(this, "删除订单") {
            @Override
            public void onSuccess(Object data, int code, String msg) {
                if (code == 200) {
                    OrderDetailsActivity.this.finish();
                } else {
                    OrderDetailsActivity.this.error(msg);
                }
            }

            @Override
            public Call getRequest() {
                Call<Result> call = getTokenService(OrderRtService.class).delete(orderId);
                addRequest(call, TAG_DELETE);
                return call;
            }
        }.options(new Options().showLoading().dataNullable()).execute();
    }

    /**
     * On 200 the success dialog's callback finishes the screen. Any other code shows a fixed
     * failure text rather than the server message.
     */
    private void cancelOrder() {
        new Request(this, "取消订单") {
            @Override
            public void onSuccess(Object data, int code, String msg) {
                if (code == 200) {
                    OrderDetailsActivity.this.success("订单取消成功", (dialog1) -> OrderDetailsActivity.this.finish());
                } else {
                    OrderDetailsActivity.this.error("订单取消失败");
                }
            }

            @Override
            public Call getRequest() {
                Call<Result> call = getTokenService(OrderRtService.class).cancel(orderId);
                addRequest(call, TAG_CANCEL);
                return call;
            }
        }.options(new Options().showLoading().dataNullable()).execute();
    }

    /**
     * Type "r" first queries the already booked slots, then opens the picker with an end time.
     * Type "t" opens it directly with no booked slots and no end time. Any other type does
     * nothing.
     */
    private void updateArriveTime() {
        GoodsInfo goodsInfo = order.getGoodsInfoList().get(0);
        if (goodsInfo.getType().equals("r")) {
            selectHasOrderTimes(goodsInfo.getId());
        }
        if (goodsInfo.getType().equals("t")) {
            showTimeDialog(null, false);
        }
    }

    /*查询包间可选时间段*/
    private void selectHasOrderTimes(int id) {
        new Request<List<TimeArea>>(this, "查询包间可选时间段") {
            @Override
            public void onSuccess(List<TimeArea> data, int code, String msg) {
                // The booked slots go straight into the picker with the end-time choice enabled.
                showTimeDialog(data, true);
            }

            @Override
            public Call<Result<List<TimeArea>>> getRequest() {
                Call<Result<List<TimeArea>>> call = getTokenService(RoomService.class).getHasOrderTimes(id);
                addRequest(call, TAG_SELECT_TIMES);
                return call;
            }
        }.options(new Options().showLoading()).execute();
    }

    /**
     * The dialog and its options are built only on the first call, so the booked slots and times
     * from that call stay in use later. Unparsable order times show an error and build nothing. A
     * pick equal to the current start time is refused with a toast and the picker stays open.
     * Otherwise the picker closes, and a confirmation submits the time formatted by TimeUtil.SDF.
     */
    private void showTimeDialog(List<TimeArea> hasOrder, boolean hasEndTime) {
        if (timeDialog == null) {
            Date startTime;
            Date endTime;
            try {
                startTime = order.getStartTime() != null ? TimeUtil.SDF.parse(order.getStartTime()) : null;
                endTime = order.getEndTime() != null ? TimeUtil.SDF.parse(order.getEndTime()) : null;
            } catch (ParseException e) {
                e.printStackTrace();
                error("订单时间格式错误");
                return;
            }
            TimeOptionBuilder optionBuilder = new TimeOptionBuilder()
                    .hasOrderedTimes(hasOrder)
                    .startTime(startTime)
                    .endTime(endTime)
                    .follow(true)
                    .hasEndTime(hasEndTime)
                    .businessTimeStart(order.getBusinessTimeStart())
                    .businessTimeEnd(order.getBusinessTimeEnd());
            final OrderDetailsActivity activity = this;
            timeDialog = new TimeDialog(this, "修改到店时间", (time, endDate) -> {
                if (time.compareTo(startTime) == 0) {
                    activity.toast("选择时间与原来的时间相同");
                    return;
                }
                timeDialog.dismiss();
                String timeStr = TimeUtil.SDF.format(time);
                new QMUIDialog.MessageDialogBuilder(activity)
                        .setTitle("提示信息")
                        .setMessage("确定要将到店时间修改到" + timeStr + "吗？")
                        .addAction("取消", (dialog, which) -> dialog.dismiss())
                        .addAction("确定", (dialog, which) -> {
                            dialog.dismiss();
                            updateTimeSubmit(timeStr);
                        }).create(R.style.DialogTheme2)
                        .show();
            }, optionBuilder);
        }
        timeDialog.show();
    }

    /*修改到店时间提交*/
    private void updateTimeSubmit(String time) {
        new Request(this, "修改到店时间") {
            @Override
            public void onSuccess(Object data, int code, String msg) {
                if (code == 200) {
                    OrderDetailsActivity.this.success(msg);
                    orderOptions.removeAllViews();
                } else if (code == 401) {
                    OrderDetailsActivity.this.error("选择时间中包含已预订时间，请重新选择");
                } else {
                    OrderDetailsActivity.this.error(msg);
                }
            }

            @Override
            public Call<Result> getRequest() {
                Call<Result> call = getTokenService(OrderRtService.class).updateTime(orderId, time);
                addRequest(call, TAG_DELAY);
                return call;
            }
        }.options(new Options().showLoading().dataNullable()).execute();
    }

    /**
     * Opens the ride app with the order's latitude and longitude, both as strings, only when its
     * package is installed; otherwise it shows a toast.
     */
    private void takeCar() {
        if (order == null) {
            return;
        }
        if (AppUtil.hasInstalled(this, "com.sdu.didi.psnger")) {
            NavigationTool.didi(this, String.valueOf(order.getLatitude()), String.valueOf(order.getLongitude()));
        } else {
            toast("您没有安装滴滴出行");
        }
    }

    /**
     * Asks in two steps: the first dialog picks a map app, the second a travel mode. The first
     * pick index goes into types, which mapNames is derived from, and the second into NAV_METHODS.
     * With no map app installed it only shows a toast.
     */
    private void startNavigate() {
        if (order == null) {
            return;
        }
        final OrderDetailsActivity activity = this;
        NavigationTool.Type[] types = NavigationTool.getMapSoftwareTypes(activity);
        if (types.length == 0) {
            activity.toast("没有安装任何地图软件");
            return;
        }
        if (NAV_METHODS == null) {
            NAV_METHOD_NAMES = new String[]{"步行导航", "骑行导航", "公交/地铁", "驾车导航"};
            NAV_METHODS = new NavigationTool.Method[]{
                    NavigationTool.Method.WALK, NavigationTool.Method.RIDE,
                    NavigationTool.Method.BUS, NavigationTool.Method.DRIVE};
        }
        String[] mapNames = NavigationTool.getMapSoftwareNames(types);
        DialogTool.check(activity, (dialog, which) -> {
            dialog.dismiss();
            DialogTool.check(activity, (dialog1, which1) -> {
                dialog1.dismiss();
                NavigationTool.start(activity,
                        types[which],
                        NAV_METHODS[which1],
                        String.valueOf(order.getLatitude()),
                        String.valueOf(order.getLongitude()),
                        order.getShopName());
            }, NAV_METHOD_NAMES);
        }, mapNames);
    }

    /*订单结束前30分钟提醒*/
    private void startRemindTimer() {
        // Parses the end time and moves it back 30 minutes; an end of 18:00 schedules the task for
        // 17:30. A parse failure schedules nothing.
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(TimeUtil.SDF.parse(order.getEndTime()));
        } catch (ParseException e) {
            e.printStackTrace();
            return;
        }
        calendar.add(Calendar.MINUTE, -30);
        Timer timer = new Timer();
        // Timer.schedule with a time already past runs the task at once, so a late status-3 push
        // reminds immediately.
        timer.schedule(new OrderEndRemindTask(), calendar.getTime());
    }

    /**
     * Runs on the Timer's background thread. It plays a sound and posts a notification whose
     * bundle carries currentOrderId as "o_id", so tapping it opens this order even if the static
     * id has changed.
     */
    class OrderEndRemindTask extends TimerTask {

        @Override
        public void run() {
            SoundUtil.playSound(OrderDetailsActivity.this);
            NotificationTool notificationTool = new NotificationTool(OrderDetailsActivity.this);
            Bundle bundle = new Bundle();
            bundle.putInt("o_id", currentOrderId);
            notificationTool.sendNotification(OrderDetailsActivity.class, "到时提醒", "包间即将到时，是否续订？", bundle);
        }
    }

    /**
     * Returns result code 1 with the id, the list position and the current status only when
     * something changed and the caller passed a "position" extra; -1 means none was passed. For
     * example, paying from list row 3 returns position 3 and status 1.
     */
    private void setResultDataAndFinish() {
        int position = getIntent().getIntExtra("position", -1);
        if (hasChanged && position != -1) {
            Intent intent = new Intent();
            intent.putExtra("o_id", orderId);
            intent.putExtra("position", position);
            intent.putExtra("status", order.getStatus());
            setResult(1, intent);
        }
        finish();
    }

    @Override
    public void onKeyBack() {
        setResultDataAndFinish();
    }

    /**
     * Compares with the static id, which belongs to the instance that most recently ran init or
     * onResume.
     */
    public static boolean isCurrentOrder(int orderId) {
        return orderId == OrderDetailsActivity.orderId;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Puts this instance's id back into the shared field, since another instance's init may
        // have overwritten it.
        orderId = currentOrderId;
    }

    @Override
    public boolean needLoadingPreview() {
        return true;
    }

    /**
     * Handles pushes for the ORDER_STATUS action registered in init. Status 8 only informs the QR
     * dialog and stops. Any other pushed status first closes an open QR dialog; 7 then reloads
     * from the server, and every other value, including 3 after it starts the reminder, is copied
     * into the local order before the buttons are rebuilt.
     */
    class OrderReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A push without a "data" JSON string, one that parses to null, one of another
            // order, or one that arrives before the order is loaded is ignored.
            String data = intent.getStringExtra("data");
            if (data == null) {
                return;
            }
            Gson gson = new Gson();
            OrderPush orderPush = gson.fromJson(data, OrderPush.class);
            if (orderPush == null || orderPush.getId() != currentOrderId || order == null) {
                return;
            }
            switch (orderPush.getStatus()) {
                case 3://有结束时间时启动到时提醒定时器
                    if (order.getEndTime() != null) {
                        startRemindTimer();
                    }
                    break;
                case 8://扫码成功
                    if (qrCodeDialog != null) {
                        qrCodeDialog.onScanSuccess();
                    }
                    return;
            }
            if (qrCodeDialog != null && qrCodeDialog.isShowing()) {
                qrCodeDialog.dismiss();
            }
            if (orderPush.getStatus() == 7) {
                loadData();
            } else {
                // Only the status is replaced; all other fields stay as last loaded.
                order.setStatus(orderPush.getStatus());
                hasChanged = true;
                setOrderOptions();
            }
        }
    }
}
