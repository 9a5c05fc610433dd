/*
 * Drives the order checkout screen: it reads the shop, the selected goods and optional times from
 * the launching intent, shows them, and submits the order. The first goods item decides the mode:
 * a Room needs a start and end time and loads its already-booked slots, a TeaSeat needs only a
 * start time, and any other item hides the time picker and shows the delivery-or-pickup choice.
 * Every change of time or coupon goes through countTotalRmb, which splits the total into
 * coupon-eligible and non-eligible parts, applies the coupon, then the star-level discount.
 * Submitting validates the mode's required inputs, posts a multipart form and, on code 200, opens
 * PayActivity with the returned order id.
 */
package com.gartebex.app.gartebex_app.activity;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;

import com.gartebex.app.common.activity.BaseActivity;
import com.gartebex.app.common.bean.Result;
import com.gartebex.app.common.bean.TimeArea;
import com.gartebex.app.common.custom.DiverDecoration;
import com.gartebex.app.common.custom.TimeDialog;
import com.gartebex.app.common.other.MyApplication;
import com.gartebex.app.common.tool.Options;
import com.gartebex.app.common.tool.Request;
import com.gartebex.app.common.tool.TimeAreaTool;
import com.gartebex.app.common.tool.TimeOptionBuilder;
import com.gartebex.app.common.util.DialogUtil;
import com.gartebex.app.common.util.StatusBarUtil;
import com.gartebex.app.common.util.TimeUtil;
import com.gartebex.app.gartebex_app.R;
import com.gartebex.app.gartebex_app.adapter.GoodsSelectedAdapter;
import com.gartebex.app.gartebex_app.bean.Coupon;
import com.gartebex.app.gartebex_app.bean.Goods;
import com.gartebex.app.gartebex_app.bean.GoodsItem;
import com.gartebex.app.gartebex_app.bean.Room;
import com.gartebex.app.gartebex_app.bean.TeaSeat;
import com.gartebex.app.gartebex_app.service.CouponService;
import com.gartebex.app.gartebex_app.service.OrderRtService;
import com.gartebex.app.gartebex_app.service.RoomService;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;

import retrofit2.Call;

import static com.gartebex.app.common.util.TimeUtil.SDF;

/**
 * 类描述：提交订单界面
 */

public class OrderSubmitActivity extends BaseActivity {
    @BindView(R.id.header_title)
    TextView headerTitle;
    @BindView(R.id.go_back)
    ImageView goBack;


    @BindView(R.id.shop_icon)
    QMUIRadiusImageView shopIcon;
    @BindView(R.id.shop_name)
    TextView shopName;
    @BindView(R.id.goods_list)
    RecyclerView goodsList;
    @BindView(R.id.time_choose_out)
    LinearLayout timeChooseOut;
    @BindView(R.id.time_choose_text)
    TextView timeChooseText;
    @BindView(R.id.get_goods_type)
    LinearLayout getGoodsType;
    @BindView(R.id.radio_shop_send)
    RadioButton radioShopSend;
    @BindView(R.id.radio_get_self)
    RadioButton radioGetSelf;
    @BindView(R.id.coupon_status)
    TextView couponStatus;
    @BindView(R.id.total_rmb_old)
    TextView totalRmbOld;
    @BindView(R.id.note_text)
    EditText noteText;
    @BindView(R.id.coupon_choose_door)
    LinearLayout couponChooseDoor;
    @BindView(R.id.has_order_time_list)
    RecyclerView hasOrderTimeList;
    @BindView(R.id.has_order_out)
    LinearLayout hasOrderOut;
    @BindView(R.id.submit_door)
    TextView submitDoor;
    @BindView(R.id.total_rmb)
    TextView totalRmbText;
    @BindView(R.id.add_time_rmb)
    TextView textAddTimeRmb;
    @BindView(R.id.add_time_rmb_out)
    LinearLayout addTimeRmbOut;
    @BindView(R.id.star_discounts_info)
    TextView starDiscountsInfo;
    /**
     * Both stay null until parsed from the intent or picked in the time dialog; every price method
     * treats null as "no time chosen" and adds nothing for rooms or tea seats.
     */
    private Date startTime;
    private Date endTime;
    private String businessTimeStart;
    private String businessTimeEnd;
    /**
     * Deserialized from the "data" extra; it must hold an Integer under "s_id" and a
     * List<GoodsItem> under "goods_list".
     */
    private Map<String, Object> listMap;
    private GoodsSelectedAdapter adapter;
    /**
     * Set only by onActivityResult; null means no coupon, so the coupon cut is 0 and no
     * coupon_get_id is submitted.
     */
    private Coupon coupon; //优惠券
    private int shopId;
    //包间或茶座对应对象
    private Object rtObject = null;
    /**
     * Booked time slots of the room; its list is also handed to the time dialog so taken periods
     * can be excluded.
     */
    private ListAdapter hasOrderAdapter;
    /**
     * Created lazily on first use and then reused, so its builder options are fixed at that
     * moment.
     */
    private TimeDialog timeDialog;
    /**
     * Indexed directly by userLevel, as is levelTexts; e.g. level 2 gives a factor of 0.94, shown
     * as "9.4" in the banner.
     */
    private float[] discountsRules = new float[]{0.98f, 0.96f, 0.94f, 0.92f, 0.90f};
    private String[] levelTexts = new String[]{"一", "二", "三", "四", "五"};
    private int userLevel = 1; //用户星级
    /**
     * dfSingle formats the discount banner; dfDouble rounds money to two decimals for display and
     * for the format-then-parse rounding in countTotalRmb.
     */
    private DecimalFormat dfSingle = new DecimalFormat("0.0");
    private DecimalFormat dfDouble = new DecimalFormat("0.00");
    //默认是包间,若检测到茶座则设为false,若检测到非时间类商品,则直接隐藏时间选项
    private boolean hasEndTime = true;
    /**
     * Zero means no room was detected; the time picker uses it to decide whether to refetch booked
     * slots.
     */
    private int roomId = 0;
    /**
     * Tags group each kind of network call through addRequest.
     */
    private final String TAG_SELECT_TIMES = getRandomTag();
    private final String TAG_SELECT_COUPON = getRandomTag();
    private final String TAG_SUBMIT_ORDER = getRandomTag();

    @Override
    public int getLayoutId() {
        return R.layout.activity_order_submit;
    }

    @Override
    public void init() {
        // Business hours are passed through to the time dialog builder as its opening and closing
        // bounds.
        Bundle options = getIntent().getExtras();
        businessTimeStart = options.getString("business_start");
        businessTimeEnd = options.getString("business_end");
        //本地获取用户星级
        userLevel = MyApplication.getInstances()
                .getUserProfile()
                .getLevel();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        //状态栏颜色
        StatusBarUtil.setBackWhiteFontBlack(this);

        goBack.setOnClickListener(v -> finish());
        headerTitle.setText(R.string.submit_order);

        //预设商铺信息,商品列表
        goodsList.setLayoutManager(new LinearLayoutManager(this));
        goodsList.addItemDecoration(new DiverDecoration(this));
        adapter = new GoodsSelectedAdapter(this);
        goodsList.setAdapter(adapter);

        Bundle bundle = getIntent().getExtras();
        //商铺icon
        byte[] icon = bundle.getByteArray("icon");
        // The "icon" extra must be present; a null array would fail on icon.length.
        shopIcon.setImageBitmap(BitmapFactory.decodeByteArray(icon, 0, icon.length));
        shopName.setText(bundle.getString("shop_name"));
        //商品列表
        listMap = (Map<String, Object>) bundle.getSerializable("data");
        shopId = (Integer) listMap.get("s_id");

        List<GoodsItem> listData = (List<GoodsItem>) listMap.get("goods_list");
        adapter.setData(listData);
        adapter.notifyDataSetChanged();

        //选择的时间
        String start = bundle.getString("start_time");
        // A missing extra leaves the time null; a malformed string is only logged, which also
        // leaves it null.
        if (start != null) {
            try {
                startTime = TimeUtil.SDF.parse(start);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        String end = bundle.getString("end_time");
        if (end != null) {
            try {
                endTime = TimeUtil.SDF.parse(end);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        // Only a start time is needed to show a label; refreshChooseTime appends the end time when
        // one exists.
        if (startTime != null) {
            refreshChooseTime();
        }

        hasOrderTimeList.setLayoutManager(new LinearLayoutManager(this));
        hasOrderAdapter = new ListAdapter();
        hasOrderTimeList.setAdapter(hasOrderAdapter);

        //判断是否有时间类商品
        Object object = listData.get(0).getObject();
        if (object instanceof Room) {
            roomId = ((Room) object).getId();
            //查询已选时间段
            selectHasOrderTimes(false);
            rtObject = object;
        } else if (object instanceof TeaSeat) {
            hasEndTime = false;
            rtObject = object;
        } else {
            noteText.setHint("请输入收货的包间或茶座");
            timeChooseOut.setVisibility(View.GONE);
            //显示取货方式选项
            getGoodsType.setVisibility(View.VISIBLE);
        }

        //刷新商品总价
        countTotalRmb(true);
        userLevel = MyApplication.getInstances()
                .getUserProfile()
                .getLevel();
        // Builds the star banner from userLevel; e.g. level 1 takes levelTexts[1] and
        // discountsRules[1] = 0.96, formatted as 0.96 * 10 = "9.6".
        String yourLevelText = new StringBuffer().append("您是")
                .append(levelTexts[userLevel])
                .append("星级用户,下单即享")
                .append(dfSingle.format(discountsRules[userLevel] * 10))
                .append("折")
                .toString();
        starDiscountsInfo.setText(yourLevelText);

        //优惠券
        couponChooseDoor.setOnClickListener(v -> {
            //跳转优惠券选择界面
            Intent couponIntent = new Intent(this, CouponActivity.class);
            couponIntent.putExtra("s_id", shopId);
            // Sends only the coupon-eligible amount, not the full total, so coupon thresholds are
            // judged on eligible goods; the current coupon id is sent too when one is set.
            couponIntent.putExtra("rmb", getCouponValidRmb());
            couponIntent.putExtra("mode", 2);
            if (coupon != null) {
                couponIntent.putExtra("coupon_get_id", coupon.getGetId());
            }
            // Request code 1 is the one onActivityResult checks for.
            startActivityForResult(couponIntent, 1);
        });

        //提交订单
        submitDoor.setOnClickListener(v -> {
            //判断是否有时间类商品
            if (rtObject != null) {
                // Rooms and tea seats both need a start time, and only rooms also need an end
                // time.
                if (startTime == null) {
                    //没有选择时间
                    toast("请选择时间");
                    return;
                } else if (rtObject instanceof Room && endTime == null) {
                    //包间需要有结束时间
                    toast("请选择结束时间");
                    return;
                }
            } else {
                //无时间类商品,但要判断是否选择了商家配送
                if (radioShopSend.isChecked()) {
                    String text = noteText.getText().toString();
                    //商家配送,却没有输入收货的包间或茶座
                    if (text == null || text.length() == 0) {
                        toast("请输入收货的包间或茶座");
                        return;
                    }
                }
            }
            submitOrder();
        });

        timeChooseOut.setOnClickListener(v -> {
            // While the base first-load flag is set, the dialog opens with the slots fetched at
            // startup and the flag is cleared; later clicks on a room refetch booked slots first,
            // so the dialog reflects the latest bookings.
            if (!isFirstLoadData()) {
                //弹出时间选择
                if (roomId != 0) {
                    selectHasOrderTimes(true);
                } else {
                    showTimeDialog();
                }
            } else {
                //弹出时间选择
                showTimeDialog();
                setFirstLoadData(false);
            }
        });

        // Each button unchecks the other when checked and switches the note hint, so at most one
        // of them stays checked through these listeners.
        radioShopSend.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                noteText.setHint("请输入收货的包间或茶座");
                radioGetSelf.setChecked(false);
            }
        });
        radioGetSelf.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                noteText.setHint("请输入备注，50字以内");
                radioShopSend.setChecked(false);
            }
        });
    }

    /**
     * Expects startTime to be non-null; the end part is added only for rooms where an end time was
     * picked.
     */
    private void refreshChooseTime() {
        String sTime = TimeAreaTool.getTimeStr(SDF.format(startTime), SDF);
        String text;
        if (endTime != null) {
            String endString = TimeAreaTool.getTimeStr(SDF.format(endTime), SDF);
            text = sTime + " - " + endString;
        } else {
            text = sTime;
        }
        timeChooseText.setText(text);
    }

    //查询已选时间段
    private void selectHasOrderTimes(boolean jump) {
        final boolean isJump = jump;
        new Request<List<TimeArea>>(this, "查询包间可选时间段") {
            @Override
            public void onSuccess(List<TimeArea> data, int code, String msg) {
                // An empty result leaves the booked-slot section hidden and the adapter's data
                // untouched.
                if (data.size() > 0) {
                    hasOrderOut.setVisibility(View.VISIBLE);
                    hasOrderAdapter.setData(data);
                    hasOrderAdapter.notifyDataSetChanged();
                }
                if (isJump) {
                    //非首次选择
                    showTimeDialog();
                }
            }

            @Override
            public Call<Result<List<TimeArea>>> getRequest() {
                Call<Result<List<TimeArea>>> call = getTokenService(RoomService.class).getHasOrderTimes(roomId);
                addRequest(call, TAG_SELECT_TIMES);
                return call;
            }
        }.options(new Options().showLoading()).execute();
    }

    //弹出时间选择器
    private void showTimeDialog() {
        // On first call all options go into the builder; later calls only refresh the booked
        // slots, relying on the dialog to keep its own chosen times.
        if (timeDialog == null) {
            TimeOptionBuilder builder = new TimeOptionBuilder()
                    .hasOrderedTimes(hasOrderAdapter.getData())
                    .startTime(startTime)
                    .endTime(endTime)
                    .hasEndTime(hasEndTime)
                    .businessTimeStart(businessTimeStart)
                    .businessTimeEnd(businessTimeEnd);
            // The callback stores the picked times, recomputes prices (including a new
            // coupon-count query, since room prices depend on the times) and updates the label.
            timeDialog = new TimeDialog(this, "选择时间", ((startTime, endTime) -> {
                timeDialog.dismiss();
                this.startTime = startTime;
                this.endTime = endTime;
                countTotalRmb(true);
                refreshChooseTime();
            }), builder);
        } else {
            timeDialog.setHasOrderedTimes(hasOrderAdapter.getData());
        }
        timeDialog.show();
    }

    private void submitOrder() {
        new Request(this, "提交订单") {
            @Override
            public void onSuccess(Object data, int code, String msg) {
                // On success msg carries the new order id and is parsed with Integer.valueOf, so
                // it must be numeric; setResult(1) before finish tells the caller an order was
                // placed.
                if (code == 200) {
                    Intent intent = new Intent(OrderSubmitActivity.this, PayActivity.class);
                    intent.putExtra("o_id", Integer.valueOf(msg));
                    startActivity(intent);
                    setResult(1);
                    finish();
                } else {
                    //提示下单失败
                    DialogUtil.info(OrderSubmitActivity.this, "下单失败", msg).show();
                }
            }

            @Override
            public Call<Result> getRequest() {
                List<MultipartBody.Part> param = getOrderData();
                Call<Result> call = getTokenService(OrderRtService.class).add(param);
                addRequest(call, TAG_SUBMIT_ORDER);
                return call;
            }
        }.options(new Options().showLoading().dataNullable()).execute();
    }

    /**
     * eg.1
     * shop_id:1
     * goods_ids:[1,2]
     * goods_types:['r','g']
     * goods_counts:[3,1]
     */
    private List<MultipartBody.Part> getOrderData() {
        // Goods are sent as three parallel repeated fields, one value per item in the same order,
        // so the server can pair ids, types and counts by position.
        List<MultipartBody.Part> param = new ArrayList<>();
        MultipartBody.Part shopId = MultipartBody.Part.createFormData("shop_id", String.valueOf(this.shopId));
        param.add(shopId);

        List<GoodsItem> listData = adapter.getData();
        int goodsId;
        String goodsType;
        Object object;
        for (int i = 0; i < listData.size(); i++) {
            object = listData.get(i).getObject();
            // Type codes: "r" for Room, "t" for TeaSeat, "g" for anything else, which is cast to
            // Goods.
            if (object instanceof Room) {
                goodsId = ((Room) object).getId();
                goodsType = "r";
            } else if (object instanceof TeaSeat) {
                goodsId = ((TeaSeat) object).getId();
                goodsType = "t";
            } else {
                goodsId = ((Goods) object).getId();
                goodsType = "g";
            }
            int goodsCount = listData.get(i).getCount();
            MultipartBody.Part goodsIdN = MultipartBody.Part.createFormData("goods_ids[]", String.valueOf(goodsId));
            MultipartBody.Part goodsTypeN = MultipartBody.Part.createFormData("goods_types[]", goodsType);
            MultipartBody.Part goodsCountN = MultipartBody.Part.createFormData("goods_counts[]", String.valueOf(goodsCount));

            param.add(goodsIdN);
            param.add(goodsTypeN);
            param.add(goodsCountN);
        }

        //选择优惠券
        if (coupon != null) {
            MultipartBody.Part couponGetId = MultipartBody.Part.createFormData("coupon_get_id", String.valueOf(coupon.getGetId()));
            param.add(couponGetId);
        }

        // An empty note is omitted instead of sent as an empty field.
        String note = noteText.getText().toString();
        if (note.length() > 0) {
            MultipartBody.Part notePart = MultipartBody.Part.createFormData("note", note);
            param.add(notePart);
        }

        //时间
        if (startTime != null) {
            MultipartBody.Part sTimePart = MultipartBody.Part.createFormData("start_time", SDF.format(startTime));
            param.add(sTimePart);
        }
        if (endTime != null) {
            MultipartBody.Part eTimePart = MultipartBody.Part.createFormData("end_time", SDF.format(endTime));
            param.add(eTimePart);
        }

        //显示取货方式时提交所选方式
        if (getGoodsType.getVisibility() == View.VISIBLE) {
            String isGetSelf = radioShopSend.isChecked() ? "0" : "1";
            MultipartBody.Part getSelf = MultipartBody.Part.createFormData("get_goods_type", isGetSelf);
            param.add(getSelf);
        }

        return param;
    }

    /**
     * 计算价格
     *
     * @param requireCouponCount 是否查询可用优惠券数量
     */
    private void countTotalRmb(boolean requireCouponCount) {
        float oldRmb = getTotalRmb();
        float couponRmb = getCouponValidRmb();
        float couponCutRmb;
        if (coupon != null) {
            switch (coupon.getType()) {
                // Coupon types: "c" cuts a fixed amount, "f" is "threshold,amount" applied only
                // when the eligible total reaches the threshold, "d" is a discount in tenths; an
                // unknown type or malformed option cuts nothing.
                case "c":
                    //直减
                    couponCutRmb = Float.valueOf(coupon.getOption());
                    break;
                case "f":
                    //满减,满rmb,减rmb  eg.满30减10
                    String[] option = coupon.getOption().split(",");
                    if (option.length == 2) {
                        float enough_rmb = Float.valueOf(option[0]);
                        // E.g. option "30,10" with an eligible total of 35 cuts 10; with 25 it
                        // cuts 0.
                        if (couponRmb >= enough_rmb) {
                            couponCutRmb = Float.valueOf(option[1]);
                        } else {
                            couponCutRmb = 0;
                        }
                    } else {
                        couponCutRmb = 0;
                    }
                    break;
                case "d":
                    float optionDiscount = Float.valueOf(coupon.getOption());
                    if (optionDiscount > 0 && optionDiscount < 10) {
                        // E.g. option "8" on an eligible total of 35 cuts 35 * (1 - 0.8) = 7.00;
                        // values outside 0 to 10 cut nothing.
                        couponCutRmb = couponRmb * (1 - (optionDiscount / 10));
                        couponCutRmb = Float.valueOf(dfDouble.format(couponCutRmb));
                    } else {
                        couponCutRmb = 0;
                    }
                    break;
                default:
                    couponCutRmb = 0;
            }
        } else {
            couponCutRmb = 0;
        }

        //优惠券
        if (requireCouponCount) {
            //查询可使用优惠券数量
            if (couponRmb > 0) {
                selectCanUseCoupon(couponRmb);
            } else {
                setCouponCount(0);
            }
        } else {
            couponStatus.setTextColor(getColorByRes(R.color.pinkRed));
            // The cut is shown as "- 7.0" in pink, and cleared entirely when it is zero.
            couponStatus.setText("- " + couponCutRmb);
            if (couponCutRmb == 0) {
                couponStatus.setText("");
            }
        }

        //星级优惠
        float nowRmb = (couponRmb - couponCutRmb + getNotCutRmb()) * discountsRules[userLevel];
        nowRmb = Float.valueOf(dfDouble.format(nowRmb));
        // The clamp keeps a coupon larger than the total from producing a negative price.
        if (nowRmb < 0) {
            nowRmb = 0;
        }

        //原价
        if (oldRmb > 0) {
            // The struck-through original price appears only when discounts actually lowered it.
            if (oldRmb > nowRmb) {
                totalRmbOld.setVisibility(View.VISIBLE);
                String dfRmb = dfDouble.format(oldRmb);
                SpannableString ss = new SpannableString(dfRmb);
                ss.setSpan(new StrikethroughSpan(), 0, dfRmb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                totalRmbOld.setText(ss);
            } else {
                totalRmbOld.setVisibility(View.GONE);
            }
        } else {
            totalRmbOld.setVisibility(View.GONE);
        }

        // Animates over 500 ms from the number currently shown to the new total, so the label's
        // current text must parse as a float.
        ValueAnimator animator = ValueAnimator.ofFloat(Float.valueOf(totalRmbText.getText().toString()), nowRmb);
        animator.setDuration(500);
        animator.addUpdateListener(animation -> totalRmbText.setText(dfDouble.format(animation.getAnimatedValue())));
        animator.start();
    }

    //无优惠价格(数量*价格)
    private float getTotalRmb() {
        float totalRmb = 0;
        for (GoodsItem item : adapter.getData()) {
            Object goods = item.getObject();
            if (goods instanceof Goods) {
                Goods good = (Goods) goods;
                float price = Float.valueOf(good.getRmb());
                totalRmb += item.getCount() * price;
            } else if (goods instanceof Room) {
                if (startTime != null && endTime != null) {
                    //有时间才算加钱
                    totalRmb += computeRoomRmb();
                }
            } else {
                //茶座
                if (startTime != null) {
                    TeaSeat teaSeat = (TeaSeat) goods;
                    totalRmb += Float.valueOf(teaSeat.getRmb());
                }
            }
        }
        return totalRmb;
    }

    //优惠券可用价格(数量*价格)
    private float getCouponValidRmb() {
        float couponRmb = 0;
        for (GoodsItem item : adapter.getData()) {
            Object goods = item.getObject();
            if (goods instanceof Goods) {
                Goods good = (Goods) goods;
                float price = Float.valueOf(good.getRmb());
                if (good.getCouponStatus() != 0) {
                    couponRmb += item.getCount() * price;
                }
            } else if (goods instanceof Room) {
                if (startTime != null && endTime != null) {
                    //有时间才算价格
                    couponRmb += computeRoomRmb();
                }
            } else {
                //茶座
                if (startTime != null) {
                    TeaSeat teaSeat = (TeaSeat) goods;
                    couponRmb += Float.valueOf(teaSeat.getRmb());
                }
            }
        }
        return couponRmb;
    }

    //不参与优惠券价格(数量*价格)
    private float getNotCutRmb() {
        float cutRmb = 0;
        for (GoodsItem item : adapter.getData()) {
            Object goods = item.getObject();
            if (goods instanceof Goods) {
                Goods good = (Goods) goods;
                float price = good.getRmb();
                if (good.getCouponStatus() == 0) {
                    cutRmb += item.getCount() * price;
                }
            }
        }
        return cutRmb;
    }

    //包间计费规则
    private float computeRoomRmb() {
        Room room = (Room) rtObject;
        float roomRent = Float.valueOf(room.getRmb());
        int roomRmbUnit = Integer.valueOf(room.getRmbUnit());
        float addTimeRmb = room.getAddTimeRmb();
        float addTimeRmbUnit = room.getAddTimeRmbUnit();
        // Index 0 of the returned array is the room total and index 1 is the extra time fee, shown
        // on its own.
        float[] rmbResult = TimeUtil.getRoomRmb(startTime, endTime, roomRent, roomRmbUnit,
                addTimeRmb, addTimeRmbUnit);
        float addTimeUnit = rmbResult[1];
        if (addTimeUnit > 0) {
            textAddTimeRmb.setText(dfDouble.format(addTimeUnit));
            addTimeRmbOut.setVisibility(View.VISIBLE);
        } else if (addTimeRmbOut.getVisibility() == View.VISIBLE) {
            //无加时费时隐藏
            addTimeRmbOut.setVisibility(View.GONE);
        }
        return rmbResult[0];
    }

    //设置优惠券数量
    private void setCouponCount(int count) {
        if (count > 0) {
            couponStatus.setTextColor(getColorByRes(R.color.pinkRed));
            couponStatus.setText(count + "个可用");
        } else {
            couponStatus.setTextColor(getColorByRes(R.color.lightGray));
            couponStatus.setText("暂无可用");
        }
    }

    private void selectCanUseCoupon(float rmb) {
        new Request<Integer>(this, "查询优惠券") {
            @Override
            public void onSuccess(Integer data, int code, String msg) {
                setCouponCount(data);
            }

            @Override
            public Call<Result<Integer>> getRequest() {
                // Asks how many of this shop's coupons can be used for the given eligible amount.
                Call<Result<Integer>> call = getTokenService(CouponService.class).getCanUseCount(shopId, rmb);
                addRequest(call, TAG_SELECT_COUPON);
                return call;
            }
        }.execute();
    }

    //接收优惠券回调
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result 1 with data sets the chosen coupon and shows its cut instead of a count; result 2
        // clears it and asks for the count again; other result codes change nothing.
        if (requestCode == 1) {
            switch (resultCode) {
                case 1:
                    //普通回调
                    if (data != null) {
                        coupon = (Coupon) data.getSerializableExtra("coupon");
                        countTotalRmb(false);
                    }
                    break;
                case 2:
                    //不使用优惠券
                    coupon = null;
                    countTotalRmb(true);
                    break;
            }
        }
    }

    /**
     * Lists the room's booked time slots as plain grey TextViews; data is null until the first
     * successful fetch.
     */
    private class ListAdapter extends RecyclerView.Adapter<ListAdapter.ViewHolder> {
        private List<TimeArea> data;

        public List<TimeArea> getData() {
            return data;
        }

        public void setData(List<TimeArea> data) {
            this.data = data;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            TextView view = new TextView(OrderSubmitActivity.this);
            view.setTextColor(getColorByRes(R.color.lightGray));
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            TimeArea timeArea = data.get(position);
            String start = TimeAreaTool.getTimeStr(timeArea.getStartTime(), SDF);
            String end = TimeAreaTool.getTimeStr(timeArea.getEndTime(), SDF);
            String text = new StringBuffer()
                    .append(start)
                    .append("  -  ")
                    .append(end)
                    .toString();
            ((TextView) holder.itemView).setText(text);
        }

        @Override
        public int getItemCount() {
            // A null list counts as empty, so the list can be bound before any slots are loaded.
            return data == null ? 0 : data.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            public ViewHolder(View itemView) {
                super(itemView);
            }
        }
    }
}
