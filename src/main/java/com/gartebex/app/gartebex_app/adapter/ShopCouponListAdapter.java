/*
 * Lists a shop's coupons, with the icon and text for each taken from CouponTool by coupon type and
 * option, and every row after the first collapsible. setSlideDown switches between collapsed and
 * expanded and rebinds all rows so the new heights are applied.
 */
package com.gartebex.app.gartebex_app.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.gartebex.app.common.adapter.BaseAdapter;
import com.gartebex.app.common.util.BaseViewHolder;
import com.gartebex.app.gartebex_app.R;
import com.gartebex.app.gartebex_app.bean.Coupon;
import com.gartebex.app.gartebex_app.tool.CouponTool;

public class ShopCouponListAdapter extends BaseAdapter<Coupon, ShopCouponListAdapter.ViewHolder> {
    /**
     * False collapses: with three coupons, row 0 keeps its layout height while rows 1 and 2 get
     * height 0.
     */
    private boolean slideDown = false;

    public ShopCouponListAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, Coupon item, int position) {
        holder.couponType.setImageResource(CouponTool.getCouponIconResId(item.getType()));
        holder.couponDescription.setText(CouponTool.getDescription(item.getType(), item.getOption()));
        // Row 0's height is never changed here. Other rows get WRAP_CONTENT when expanded and 0
        // when collapsed.
        if (position != 0) {
            int height = slideDown ? ViewGroup.LayoutParams.WRAP_CONTENT : 0;
            // Reuses the row's existing RecyclerView.LayoutParams and sets them back so the height
            // change takes effect.
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
            layoutParams.height = height;
            holder.itemView.setLayoutParams(layoutParams);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new ViewHolder(getViewById(viewGroup, R.layout.shop_coupon_list_item));
    }

    public void setSlideDown(boolean slideDown) {
        this.slideDown = slideDown;
        // Rebinds every row so the new height is applied.
        notifyDataSetChanged();
    }

    class ViewHolder extends BaseViewHolder {
        @BindView(R.id.coupon_type)
        ImageView couponType;
        @BindView(R.id.coupon_description)
        TextView couponDescription;

        public ViewHolder(View view) {
            super(view);
        }
    }
}
