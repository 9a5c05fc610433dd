/*
 * Renders a list of coupons and wires each row's status button according to a mode that is fixed
 * when the adapter is built. onBindViewHolder picks the button label and click action from the
 * mode, writes either a validity length or an expiry date, and fills the amount and description
 * from the coupon type. In choose mode, isCanUse decides from the expiry and the order total given
 * to setOrderRmb, and the row whose get id matches setCouponGetId counts as already selected. Both
 * setters should be called before rows bind. Choosing or leaving a row finishes the host activity
 * with a result code. In shop and get modes, the button claims the coupon through getCoupon, which
 * on success marks the item as claimed and rebinds its row.
 */
package com.gartebex.app.gartebex_app.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.gartebex.app.common.adapter.BaseAdapter;
import com.gartebex.app.common.adapter.NetWorkAdapter;
import com.gartebex.app.common.bean.Result;
import com.gartebex.app.common.tool.Options;
import com.gartebex.app.common.tool.Request;
import com.gartebex.app.common.tool.RequestManager;
import com.gartebex.app.common.tool.RequestTool;
import com.gartebex.app.common.util.BaseViewHolder;
import com.gartebex.app.gartebex_app.R;
import com.gartebex.app.gartebex_app.activity.ShopActivity;
import com.gartebex.app.gartebex_app.bean.Coupon;
import com.gartebex.app.gartebex_app.service.CouponService;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import retrofit2.Call;

public abstract class CouponListAdapter extends BaseAdapter<Coupon, CouponListAdapter.ViewHolder> implements NetWorkAdapter {
    /**
     * MODE_SHOP and MODE_GET bind identically. MODE_MYSELF and MODE_CHOOSE show an expiry date,
     * and the other modes show the number of valid days.
     */
    public static final int MODE_SHOP = 0;
    public static final int MODE_MYSELF = 1;
    public static final int MODE_CHOOSE = 2;
    public static final int MODE_GET = 3;

    /**
     * Static, so every claim request from any instance is registered under this one tag.
     */
    private static final String TAG_GET = RequestManager.getRandomTag();

    private int mode; // one of the MODE_* constants
    /**
     * Stays 0 until set. In that state, any cut or full-cut coupon with a positive threshold fails
     * isCanUse; for example, "f" with option "100,20" gives 0 < 100, which is unusable.
     */
    private float orderRmb = 0; // only for order coupon
    /**
     * In choose mode, the row whose get id equals this value is labelled as selected, and its
     * button only finishes the activity with result 2.
     */
    private int couponGetId; // get_id of the currently selected coupon

    private Activity activity;
    /**
     * Created on the first bind and reused afterwards. isCanUse reads it too, and it is only
     * called from onBindViewHolder after this point.
     */
    private SimpleDateFormat sdf = null;

    public CouponListAdapter(Activity activity, int mode) {
        super(activity);
        this.activity = activity;
        this.mode = mode;
    }

    public void setOrderRmb(float orderRmb) {
        this.orderRmb = orderRmb;
    }

    public void setCouponGetId(int couponGetId) {
        this.couponGetId = couponGetId;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(getViewById(parent, R.layout.coupon_list_item));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, Coupon item, int mPosition) {
        // The single "yyyy-MM-dd" pattern is used both to parse a coupon's get time and to format
        // its expiry date.
        if (null == sdf) sdf = new SimpleDateFormat("yyyy-MM-dd");

        // bind click event
        View.OnClickListener clickCouponListener;
        // Default label, which the branches below override where needed.
        int couponStatusId = R.string.go_use;
        // Captured by the click lambdas. A value of 0 means there is no shop to open.
        int shopId = item.getShopId();
        switch (mode) {
            case MODE_MYSELF: // coupon already got
                holder.hasGetStatus.setVisibility(View.VISIBLE);
                // With no shop, the listener finishes the host activity with result 16 instead of
                // opening a shop page.
                clickCouponListener = l -> { // go shop
                    if (shopId != 0)
                        getContext().startActivity(new Intent(activity, ShopActivity.class).putExtra("s_id", shopId));
                    else {
                        activity.setResult(16);
                        activity.finish();
                    }
                };
                break;
            case MODE_SHOP:
            case MODE_GET:
                // A value of 1 means the coupon is already claimed, so the row behaves as in
                // MODE_MYSELF. Otherwise the button reads as a claim action and calls getCoupon.
                if (item.getHas() == 1) {
                    holder.hasGetStatus.setVisibility(View.VISIBLE);
                    clickCouponListener = l -> { // go shop
                        if (shopId != 0)
                            getContext().startActivity(new Intent(activity, ShopActivity.class).putExtra("s_id", shopId));
                        else {
                            activity.setResult(16);
                            activity.finish();
                        }
                    };
                } else {
                    holder.hasGetStatus.setVisibility(View.GONE);
                    couponStatusId = R.string.click_lingqu;
                    // Position is captured at bind time. getCoupon uses it both to find the coupon
                    // id and to refresh the row.
                    clickCouponListener = l -> getCoupon(mPosition);
                }
                break;
            case MODE_CHOOSE:
                // Evaluated before the selected-row check, so a selected coupon that fails the
                // check still gets the grey styling.
                boolean isCanUse = isCanUse(item);
                if (isCanUse)
                    couponStatusId = R.string.use;
                else
                    couponStatusId = R.string.cannot_use;

                if (couponGetId != item.getGetId()) {
                    // Unusable, unselected rows get a null listener, so tapping their status does
                    // nothing.
                    clickCouponListener = isCanUse ? l -> selectCoupon(item) : null;
                } else { // selected coupon
                    couponStatusId = R.string.has_selected;
                    clickCouponListener = l -> {
                        // Result 2 carries no coupon. selectCoupon uses result 1 with the coupon
                        // attached.
                        activity.setResult(2);
                        activity.finish();
                    };
                }
                // Only choose mode restyles the button and colours. Because the mode never
                // changes, holders in other modes never carry this styling.
                updateView(holder, isCanUse);
                break;
            default:
                clickCouponListener = null;
        }

        holder.couponStatus.setText(couponStatusId);
        holder.couponStatus.setOnClickListener(clickCouponListener);

        // bind times
        if (mode != MODE_MYSELF && mode != MODE_CHOOSE) {
            // validDays 0 means the coupon never expires.
            if (item.getValidDays() != 0)
                holder.couponDate.setText("限" + item.getValidDays() + "日内使用");
            else
                holder.couponDate.setText("长期有效");
        } else {
            if (item.getValidDays() != 0) {
                Date date = null;
                try {
                    // If parsing fails, date stays null and the date text is not set during this
                    // bind.
                    date = sdf.parse(item.getGetTime());
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                if (null != date) {
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(date);
                    // Adds one day beyond the valid period before formatting. Getting on day D
                    // with 7 valid days shows D+8 followed by "前有效".
                    calendar.add(Calendar.DATE, item.getValidDays() + 1);
                    holder.couponDate.setText(sdf.format(calendar.getTime()) + "前有效");
                }
            } else {
                holder.couponDate.setText("长期有效");
            }

        }


        // bind left view
        switch (item.getType()) { // [c,f,d]
            case "c": // cut
                // For a cut coupon, option is the amount taken off.
                holder.couponRmb.setText(item.getOption());
                holder.couponType.setText(R.string.coupon_type_cut);

                holder.couponDescription.setText("抵用" + item.getOption() + "元");
                holder.couponSymbol.setVisibility(View.VISIBLE);
                holder.couponSymbolText.setVisibility(View.GONE);
                break;
            case "f": // full-cut
                holder.couponType.setText(R.string.coupon_type_full_cut);

                // The full-cut option has the form "threshold,amount". For example, "100,20" shows
                // 20 as the amount and "消费满100元减20元" as the description.
                String[] params = item.getOption().split(",");
                if (params.length == 2) {
                    holder.couponRmb.setText(params[1]);
                    holder.couponDescription.setText("消费满" + params[0] + "元减" + params[1] + "元");
                } else {
                    // TODO 兼容错误数据
                    holder.couponRmb.setText(item.getOption());
                    holder.couponDescription.setText("消费满0元减" + item.getOption() + "元");
                }

                holder.couponSymbol.setVisibility(View.VISIBLE);
                holder.couponSymbolText.setVisibility(View.GONE);
                break;
            case "d": // discount
                // For a discount, option is the rate. The currency symbol is hidden and the text
                // symbol is shown instead.
                holder.couponRmb.setText(item.getOption());
                holder.couponType.setText(R.string.coupon_type_discount);

                holder.couponDescription.setText("购买商品" + item.getOption() + "折");
                holder.couponSymbol.setVisibility(View.GONE);
                holder.couponSymbolText.setVisibility(View.VISIBLE);
                break;
        }

        // A null name is shown as the platform-wide label.
        String shopName = item.getName() == null ? "平台通用" : item.getName();
        // bind right text from theme
        if (item.getTheme() != null) {
            holder.couponTheme.setText(item.getTheme());
            holder.shopName.setText(shopName);
        } else
            holder.couponTheme.setText(shopName);

        // click items event
        holder.itemView.setOnClickListener(v -> {
            if (item.getShopId() != 0) {
                getContext().startActivity(
                        new Intent(getContext(), ShopActivity.class).putExtra("s_id", item.getShopId())
                );
            }
        });
    }

    /**
     * check the coupon can use
     *
     * @param item coupon item to check
     * @return use return true otherwise false
     */
    private boolean isCanUse(Coupon item) {
        // check date
        if (item.getValidDays() != 0) {
            // The get time parses to midnight of day D, and the valid days are added to it. With 7
            // days the coupon is usable until midnight at the start of D+7; after that the
            // comparison with now is negative.
            try {
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(sdf.parse(item.getGetTime()));
                calendar.add(Calendar.DATE, item.getValidDays());

                if (calendar.getTime().compareTo(new Date()) < 0)
                    return false;
            } catch (ParseException e) {
                e.printStackTrace();
                return false;
            }
        }

        // check order limit
        switch (item.getType()) {
            case "c": // cut
                // A cut coupon needs an order total at least equal to its amount. For example, 10
                // off requires orderRmb >= 10.
                if (orderRmb < Float.valueOf(item.getOption()))
                    return false;
                break;
            case "f": // full-cut
                String[] params = item.getOption().split(",");
                // A malformed option or an order total below the threshold makes a full-cut coupon
                // unusable. For example, "100,20" with a total of 99.5 returns false.
                if (params.length != 2 || orderRmb < Float.valueOf(params[0]))
                    return false;
                break;
        }

        return true;
    }

    /**
     * select coupon item and return it to the calling activity
     *
     * @param item coupon item to select
     */
    private void selectCoupon(Coupon item) {
        Intent intent = new Intent();
        intent.putExtra("coupon", item);
        // Result code 1 hands the chosen coupon back under the "coupon" extra.
        activity.setResult(1, intent);
        activity.finish();
    }

    private void updateView(ViewHolder holder, boolean isCanUse) {
        // Every property is set in both branches, so a recycled holder keeps no styling from its
        // previous row.
        if (isCanUse)
            holder.couponStatus.setBackgroundResource(R.drawable.button_red_radius);
        else
            holder.couponStatus.setBackground(null);

        // Unusable rows turn every coloured text light gray.
        int redId = isCanUse ? R.color.pinkRed : R.color.lightGray;
        int whiteOrGrayId = isCanUse ? R.color.white : R.color.lightGray;
        int blackOrGrayId = isCanUse ? R.color.black : R.color.lightGray;

        holder.couponTheme.setTextColor(ContextCompat.getColor(activity, blackOrGrayId));
        holder.couponStatus.setTextColor(ContextCompat.getColor(activity, whiteOrGrayId));
        int redColor = ContextCompat.getColor(activity, redId);
        holder.couponRmb.setTextColor(redColor);
        holder.couponSymbol.setTextColor(redColor);
        holder.couponSymbolText.setTextColor(redColor);
    }

    /**
     * Fields are package-visible so that the binding class can assign and clear them directly.
     */
    class ViewHolder extends BaseViewHolder {
// ------------------------------ FIELDS ------------------------------

        @BindView(R.id.coupon_rmb)
        TextView couponRmb;
        @BindView(R.id.coupon_symbol)
        TextView couponSymbol;
        @BindView(R.id.coupon_symbol_text)
        TextView couponSymbolText;
        @BindView(R.id.shop_name)
        TextView shopName;
        @BindView(R.id.coupon_date)
        TextView couponDate;
        @BindView(R.id.coupon_status)
        TextView couponStatus;
        @BindView(R.id.coupon_description)
        TextView couponDescription;
        @BindView(R.id.coupon_type)
        TextView couponType;
        @BindView(R.id.has_get_status)
        ImageView hasGetStatus;
        @BindView(R.id.coupon_theme)
        TextView couponTheme;

// --------------------------- CONSTRUCTORS ---------------------------

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    /*
     * get coupon----------------------------------------------------------------
     */

    private void getCoupon(int position) {
        new Request(getContext(), "领取") {
            @Override
            public void onSuccess(Object data, int code, String msg) {
                // Only code 200 marks the item as claimed. Rebinding then shows the claimed marker
                // and the go-to-shop action. The server message is toasted in every case.
                if (code == 200) {
                    Coupon getCoupon = CouponListAdapter.this.getData(position);
                    getCoupon.setHas(1);
                    CouponListAdapter.this.notifyItemChanged(position);
                }
                CouponListAdapter.this.toast(msg);
            }

            @Override
            public Call<Result> getRequest() {
                // The call for the coupon at the bound position is registered under TAG_GET with
                // the adapter's current request manager, then returned for execution.
                Call<Result> call = RequestTool.create(CouponService.class, true).getCoupon(CouponListAdapter.this.getData(position).getId());
                CouponListAdapter.this.getCurrentRequestManager().addRequest(call, TAG_GET);
                return call;
            }
        }.options(new Options().showLoading().dataNullable()).execute();
    }
}
