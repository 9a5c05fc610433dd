/*
 * Shows a bottom-style dialog that lists coupons. Each row can claim or use its coupon, and a
 * get-all action claims every unclaimed one. Subclasses supply the network side through
 * getCoupon(position) and getAll(ids). The dialog only builds the list, reads coupon state from
 * the adapter's data, and opens the login screen when no user is signed in. notifyDataChanged
 * re-derives the get-all visibility from the adapter's current data, so it has to run after that
 * data changes.
 */
package com.gartebex.app.gartebex_app.custom;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.gartebex.app.common.adapter.BaseAdapter;
import com.gartebex.app.common.custom.SpacesItemDecoration;
import com.gartebex.app.common.other.MyApplication;
import com.gartebex.app.common.util.BaseViewHolder;
import com.gartebex.app.gartebex_app.R;
import com.gartebex.app.gartebex_app.activity.LoginActivity;
import com.gartebex.app.gartebex_app.activity.ShopActivity;
import com.gartebex.app.gartebex_app.bean.Coupon;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;

import java.util.ArrayList;
import java.util.List;

public abstract class CouponDialog extends Dialog {

    @BindView(R.id.coupon_list)
    RecyclerView couponList;

    @BindView(R.id.btn_close)
    ImageView btnClose;
    @BindView(R.id.get_all)
    TextView getAll;
    private ListAdapter adapter;

    public CouponDialog(Context context) {
        super(context);
    }

    // 用于刷新按钮状态
    public void notifyDataChanged() {
        // A has value of 0 marks an unclaimed coupon, and one is enough to show get-all, so the
        // loop stops at the first; an empty list hides the text.
        boolean hasGetCoupon = false;
        for (Coupon coupon : adapter.getData()) {
            if (coupon.getHas() == 0) {
                hasGetCoupon = true;
                break;
            }
        }
        getAll.setVisibility(hasGetCoupon ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A window feature must be requested before setContentView, so this call has to stay ahead
        // of it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.coupon_get_dailog);
        // Binding after setContentView lets the lookups find the layout's views, which initView
        // then uses.
        ButterKnife.bind(this);
        initView();
        Window window = getWindow();
        // The animation style and the size below go into the same attributes object and are
        // applied together by setAttributes.
        window.getAttributes().windowAnimations = R.style.SlideDialog;
        //设置弹出框的布局大小
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
    }

    private void initView() {
        // Captured so that the lambdas reach the dialog and its adapter explicitly.
        CouponDialog dialog = this;
        couponList.setLayoutManager(new LinearLayoutManager(getContext()));
        couponList.addItemDecoration(new SpacesItemDecoration(10));
        adapter = new ListAdapter(getContext());
        couponList.setAdapter(adapter);
        btnClose.setOnClickListener(view -> dialog.dismiss());
        getAll.setOnClickListener(v -> {
            // With no user signed in, the login screen opens and no ids are collected.
            if (MyApplication.getInstances().getUser() == null) {
                dialog.getContext().startActivity(new Intent(dialog.getContext(), LoginActivity.class));
                return;
            }
            // Collects the ids of every coupon with has == 0, in list order; if none remain,
            // getAll still receives the empty list.
            List<Integer> ids = new ArrayList<>();
            for (Coupon coupon : dialog.adapter.getData()) {
                if (coupon.getHas() == 0) {
                    ids.add(coupon.getId());
                }
            }
            dialog.getAll(ids);
        });
    }

    public abstract void getCoupon(int position);

    public abstract void getAll(List<Integer> ids);

    public ListAdapter getAdapter() {
        return adapter;
    }

    /**
     * Adapter over Coupon items; as an inner class it can call the dialog's getCoupon and dismiss.
     */
    public class ListAdapter extends BaseAdapter<Coupon, ListAdapter.ViewHolder> {

        public ListAdapter(Context context) {
            super(context);
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
            View view = getViewById(parent, R.layout.coupon_list_item_small);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder viewHolder, Coupon coupon, final int position) {
            // The status text and its click action depend on has: 1 offers using the coupon, and
            // any other value offers claiming it.
            View.OnClickListener listener;
            int ind;
            if (coupon.getHas() == 1) {
                ind = R.string.go_use;
                listener = v -> {
                    CouponDialog.this.dismiss();
                    // A shop id of 0 opens no shop, but the dialog still closes.
                    if (coupon.getShopId() != 0) {
                        getContext().startActivity(new Intent(getContext(), ShopActivity.class).putExtra("s_id", coupon.getShopId()));
                    }
                };
            } else {
                ind = R.string.click_lingqu;
                listener = v -> {
                    if (MyApplication.getInstances().getUser() == null) {
                        getContext().startActivity(new Intent(getContext(), LoginActivity.class));
                    } else {
                        // Passes the position captured when this row was bound.
                        getCoupon(position);
                    }
                };
            }
            // Shows a loading image while the icon loads and a default shop icon if loading fails.
            RequestOptions requestOptions = new RequestOptions()
                    .placeholder(R.drawable.image_loading)
                    .error(R.drawable.icon_shop_default);
            Glide.with(getContext()).load(coupon.getIcon()).apply(requestOptions).into(viewHolder.shopIcon);
            viewHolder.couponStatus.setText(ind);
            viewHolder.couponStatus.setOnClickListener(listener);
            // A null name clears the view's previous text.
            if (coupon.getName() != null) {
                viewHolder.shopName.setText(coupon.getName());
            } else {
                viewHolder.shopName.setText("");
            }
            // A validDays of 0 takes the no-limit text; any other value is shown as a day count,
            // so 7 yields the 7-day text.
            if (coupon.getValidDays() != 0) {
                viewHolder.couponDate.setText("限" + coupon.getValidDays() + "日内使用");
            } else {
                viewHolder.couponDate.setText("长期有效");
            }
            // The type picks the label: c uses the cut label, f the full-cut label and d the
            // discount label; any other value leaves the row's previous amount and label in place.
            switch (coupon.getType()) {
                case "c":
                    viewHolder.couponRmb.setText(coupon.getOption());
                    viewHolder.couponType.setText(R.string.coupon_type_cut);
                    viewHolder.couponSymbolText.setVisibility(View.GONE);
                    viewHolder.couponSymbol.setVisibility(View.VISIBLE);
                    break;
                case "f":
                    viewHolder.couponType.setText(R.string.coupon_type_full_cut);
                    // For f, option is split on commas, and with exactly two parts only the second
                    // is shown, so "100,20" shows 20; any other shape shows the whole string.
                    String[] split = coupon.getOption().split(",");
                    if (split.length == 2) {
                        viewHolder.couponRmb.setText(split[1]);
                    } else {
                        viewHolder.couponRmb.setText(coupon.getOption());
                    }
                    viewHolder.couponSymbolText.setVisibility(View.GONE);
                    viewHolder.couponSymbol.setVisibility(View.VISIBLE);
                    break;
                case "d":
                    viewHolder.couponRmb.setText(coupon.getOption());
                    viewHolder.couponType.setText(R.string.coupon_type_discount);
                    // Discount hides couponSymbol while the other types hide couponSymbolText.
                    // Each case shows the view that the other types hide.
                    viewHolder.couponSymbol.setVisibility(View.GONE);
                    viewHolder.couponSymbolText.setVisibility(View.VISIBLE);
                    break;
            }
        }

        /**
         * Holds one row's views, which the matching ViewBinding class fills by id.
         */
        class ViewHolder extends BaseViewHolder {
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
            @BindView(R.id.coupon_type)
            TextView couponType;
            @BindView(R.id.shop_icon)
            QMUIRadiusImageView shopIcon;

            public ViewHolder(View view) {
                super(view);
            }
        }
    }
}
