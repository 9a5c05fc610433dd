/*
 * Renders a list of shops, one row per ShopListItem, with logo, name, rating, distance, monthly
 * sales, services, average cost, type, coupons and an open or closed banner. The banner is
 * computed by placing the current time inside or outside the shop's daily order window. setData
 * passes the items to the base adapter and sizes one coupon flag per item. onCreateViewHolder
 * inflates the row that the companion binding class wires to ViewHolder fields, and
 * onBindViewHolder fills those fields from the item. The two private helpers turn coupon and
 * service strings into display text.
 */
package com.gartebex.app.gartebex_app.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.gartebex.app.common.adapter.BaseAdapter;
import com.gartebex.app.common.custom.OnMultiClickListener;
import com.gartebex.app.common.util.BaseViewHolder;
import com.gartebex.app.gartebex_app.R;
import com.gartebex.app.gartebex_app.activity.ShopActivity;
import com.gartebex.app.gartebex_app.bean.Coupon;
import com.gartebex.app.gartebex_app.bean.ShopListItem;
import com.qmuiteam.qmui.widget.QMUIFloatLayout;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;

import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.List;

public class ShopListAdapter extends BaseAdapter<ShopListItem, ShopListAdapter.ViewHolder> {

    /**
     * Formats the rating with one decimal, so 4 shows as "4.0".
     */
    private DecimalFormat df = new DecimalFormat("0.0");
    /**
     * Recreated in setData with one entry per item, indexed by item position.
     */
    private boolean[] couponSlideStatus; // 保存优惠券的折叠状态
    /**
     * 3,600,000 ms. When the time left before the window ends is at most this, the yellow closing
     * banner is shown.
     */
    private final int STOP_SHOP_INFO_TIME = 1000 * 60 * 60; // 停止接单前1小时提示

    public ShopListAdapter(Context context) {
        super(context);
    }

    @Override
    public void setData(List<ShopListItem> items) {
        super.setData(items);
        // items must be non-null because size() is called on it. Each call replaces the array, so
        // the flag count follows the new list.
        couponSlideStatus = new boolean[items.size()];
        for (int i = 0; i < items.size(); i++) {
            couponSlideStatus[i] = false;
        }
    }

    @Override
    @NonNull
    public ShopListAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The shop_list_item layout must contain every id that ViewHolder binds, or binding fails.
        View v = getViewById(parent, R.layout.shop_list_item);
        return new ShopListAdapter.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ShopListAdapter.ViewHolder holder, ShopListItem item, final int position) {
        // Several views below are set in only one branch, such as apply status, coupon section and
        // shop type. Keeping holders out of reuse stops one shop's values from showing on another
        // row.
        holder.setIsRecyclable(false);

        if (item.getOrderStatus() == 1) {
            holder.shopOrderStatus.setVisibility(View.INVISIBLE);
        } else { // 店铺处于暂停接单
            holder.shopOrderStatus.setVisibility(View.VISIBLE);
            holder.shopOrderStatus.setText("停止接单");
        }
        // 判断营业状态
        if (item.getOrderTimeStart() != null) {
            // calendar holds now. Both clones start as today with now's seconds, and only their
            // hour and minute are replaced below.
            Calendar calendar = Calendar.getInstance();
            Calendar beginOrderTime = (Calendar) calendar.clone();
            Calendar endOrderTime = (Calendar) calendar.clone();
            // Start and end must both be non-null and begin with "HH:mm", or parsing and the
            // substring(0, 5) calls below throw.
            String[] s = item.getOrderTimeStart().split(":");
            beginOrderTime.set(Calendar.HOUR_OF_DAY, Integer.parseInt(s[0]));
            beginOrderTime.set(Calendar.MINUTE, Integer.parseInt(s[1]));
            String[] e = item.getOrderTimeEnd().split(":");
            endOrderTime.set(Calendar.HOUR_OF_DAY, Integer.parseInt(e[0]));
            endOrderTime.set(Calendar.MINUTE, Integer.parseInt(e[1]));
            // If begin is not before end, the window crosses midnight. For example, 18:00–02:00
            // becomes today 18:00 to tomorrow 02:00, or yesterday 18:00 to today 02:00 when now is
            // before today's end.
            if (beginOrderTime.getTime().compareTo(endOrderTime.getTime()) >= 0) {
                // When begin equals end, this test fails and the else branch moves end to
                // tomorrow, giving a 24-hour window that starts at today's begin.
                if (beginOrderTime.getTime().compareTo(endOrderTime.getTime()) > 0
                        && calendar.getTime().compareTo(endOrderTime.getTime()) < 0) {
                    beginOrderTime.add(Calendar.DATE, -1);
                } else {
                    endOrderTime.add(Calendar.DATE, 1); // 跨天解决, 设置结束时间为第二天的时间
                }
            }
            // The window is half-open, from begin inclusive to end exclusive. For 09:00–22:00 and
            // now 21:30, 30 minutes remain, so the yellow "22:00" banner shows; at 12:00 the
            // banner is hidden.
            if (calendar.getTime().compareTo(beginOrderTime.getTime()) >= 0 && calendar.getTime().compareTo(endOrderTime.getTime()) < 0) {
                // 提前一个小时停止接单时间
                if (endOrderTime.getTime().getTime() - calendar.getTime().getTime() <= STOP_SHOP_INFO_TIME) {
                    if (holder.businessStatus.getVisibility() == View.INVISIBLE) {
                        holder.businessStatus.setVisibility(View.VISIBLE);
                    }
                    holder.businessStatus.setBackgroundResource(R.drawable.yellow_bottom_status);
                    // substring(0, 5) keeps only "HH:mm", so "22:00:00" shows as "22:00".
                    holder.businessStatus.setText(item.getOrderTimeEnd().substring(0, 5) + " 停止接单");
                } else {
                    if (holder.businessStatus.getVisibility() == View.VISIBLE) {
                        holder.businessStatus.setVisibility(View.INVISIBLE);
                    }
                }
            } else {
                // Outside the window the closed label replaces the order-status label even when
                // getOrderStatus() is 1. The green banner then shows the start time.
                holder.shopOrderStatus.setVisibility(View.VISIBLE);
                holder.shopOrderStatus.setText("已打烊");

                if (holder.businessStatus.getVisibility() == View.INVISIBLE) {
                    holder.businessStatus.setVisibility(View.VISIBLE);
                }
                holder.businessStatus.setBackgroundResource(R.drawable.green_bottom_status);
                holder.businessStatus.setText(item.getOrderTimeStart().substring(0, 5) + " 开始接单");
            }

        }
        // Tapping the row opens ShopActivity and passes the shop id under the extra "s_id".
        holder.itemView.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                Intent intent = new Intent(getContext(), ShopActivity.class);
                intent.putExtra("s_id", item.getId());
                getContext().startActivity(intent);
            }
        });

        // 店铺Logo
        Glide
                .with(getContext())
                .load(item.getIcon())
                .apply(new RequestOptions()
                        .placeholder(R.drawable.image_loading)
                        .error(R.drawable.icon_shop_default)
                        .centerCrop())
                .into(holder.shopIcon);

        // 已申请 状态
        if (item.getApplyStatus() == 1) {
            // Only status 1 changes these views. Other values keep the layout's defaults, which
            // holds only because holders are not reused.
            holder.shopApplyStatus.setBackgroundResource(R.drawable.shop_has_applied);
            holder.shopApplyStatus.setText(R.string.has_applied);
        }

        // 店铺名称
        holder.shopName.setText(item.getName());

        // 店铺评分
        holder.shopStarText.setText(df.format(item.getGrade()));

        // 店铺距离
        String distanceText;
        // Above 1000 m the distance is shown in km with one decimal, so 1540 becomes "1.5km".
        // Exactly 1000 stays "1000m".
        if (item.getDistance() > 1000) {
            float m = (float) item.getDistance() / 1000f;
            DecimalFormat df = new DecimalFormat("0.0");
            distanceText = df.format(m) + "km";
        } else {
            distanceText = item.getDistance() + "m";
        }
        holder.shopDistance.setText(distanceText);

        // 店铺本月销量
        holder.shopMonthSale.setText("月售" + item.getMonthSale());

        // 店铺服务信息
        if (item.getService() != null) {
            // A null service list shows empty brackets.
            holder.shopService.setText(getShopServiceText(item.getService()));
        } else {
            holder.shopService.setText("【】");
        }
        // 店铺 人均消费价格
        holder.shopMinCost.setText("人均消费" + item.getAverage() + "元");

        // getType() must be non-null, since a switch on a String dereferences it. Any value other
        // than these three leaves the label unchanged.
        switch (item.getType()) {
            case "c":
                holder.shopType.setText(R.string.club);
                break;
            case "t":
                holder.shopType.setText(R.string.tea_house);
                break;
            case "ts":
                holder.shopType.setText(R.string.tea_house_small);
                break;
        }

        List<Coupon> couponList = item.getCoupons();
        // The count label shows the number of coupons. removeAllViews clears chips from an earlier
        // bind so they are not duplicated. An empty or null list hides the whole coupon section.
        if (couponList != null && couponList.size() > 0) {
            holder.shopCouponCount.setText(String.valueOf(couponList.size()));
            holder.couponList.removeAllViews();
            for (int i = 0; i < couponList.size(); i++) {
                Coupon coupon = couponList.get(i);
                // Inflated without a parent, so the root of shop_coupon_item must itself be a
                // TextView for the cast.
                TextView textView = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.shop_coupon_item, null);
                textView.setText(getCouponText(coupon.getType(), coupon.getOption()));
                holder.couponList.addView(textView);
            }
        } else {
            holder.couponContent.setVisibility(View.GONE);
        }
    }

    /**
     * Builds a coupon label from its type code. "c" with "10" gives "10元券", "d" with "8" gives
     * "8折券", and "f" with "100,20" gives "100减20". An "f" option without a comma throws on s[1], a
     * null type throws, and an unknown type returns "".
     */
    private String getCouponText(String couponType, String option) {
        String couponText = "";
        switch (couponType) {
            case "c": // 代金券
                couponText = option + "元券";
                break;
            case "f": // 满减券
                String[] s = option.split(",");
                couponText = s[0] + "减" + s[1];
                break;
            case "d": // 折扣券
                couponText = option + "折券";
                break;
        }
        return couponText;
    }

    /**
     * Wraps comma-separated services in brackets with two spaces between entries, so
     * "wifi,parking" gives "【wifi  parking】". An empty string splits to one empty entry and gives
     * "【】".
     */
    private String getShopServiceText(String service) {
        String shopServiceText = "【";
        String[] s = service.split(",");
        for (int i = 0; i < s.length; i++) {
            if (i != s.length - 1) {
                shopServiceText = shopServiceText + s[i] + "  ";
            } else {
                shopServiceText = shopServiceText + s[i];
            }
        }
        shopServiceText = shopServiceText + "】";
        return shopServiceText;
    }

    /**
     * Fields are tagged with the row's view ids; the companion binding class assigns them and
     * later nulls them.
     */
    class ViewHolder extends BaseViewHolder {
        @BindView(R.id.shop_icon)
        QMUIRadiusImageView shopIcon;
        @BindView(R.id.shop_name)
        TextView shopName;
        @BindView(R.id.shop_distance)
        TextView shopDistance;
        @BindView(R.id.shop_month_sale)
        TextView shopMonthSale;
        @BindView(R.id.shop_coupon_count)
        TextView shopCouponCount;
        @BindView(R.id.shop_service)
        TextView shopService;
        @BindView(R.id.shop_apply_status)
        TextView shopApplyStatus;
        @BindView(R.id.shop_min_cost)
        TextView shopMinCost;
        @BindView(R.id.shop_star_text)
        TextView shopStarText;
        @BindView(R.id.coupon_list)
        QMUIFloatLayout couponList;
        @BindView(R.id.coupon_content)
        LinearLayout couponContent;
        @BindView(R.id.shop_order_status) // 是否接受订单
                TextView shopOrderStatus;
        @BindView(R.id.shop_type)
        TextView shopType; // 茶楼 茶楼(小) 会所
        @BindView(R.id.business_status) // 营业状态
                TextView businessStatus;
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
