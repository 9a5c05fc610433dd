/*
 * Connects a ShopListAdapter.ViewHolder to the views of one shop row and later releases them. The
 * constructor looks up each of fourteen child views by resource id in the row view, checks its
 * class, and assigns it to the matching holder field. unbind reverses this by nulling every field.
 * The constructor must run first, and unbind may run only once.
 */
package com.gartebex.app.gartebex_app.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gartebex.app.gartebex_app.R;
import com.qmuiteam.qmui.widget.QMUIFloatLayout;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;

public class ShopListAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled; unbind sets this to null, which is how a repeated unbind is detected.
   */
  private ShopListAdapter.ViewHolder target;

  @UiThread
  public ShopListAdapter$ViewHolder_ViewBinding(ShopListAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup fails with an error naming the field from the given description when the id is
    // absent from the row or the view has another class, so a layout that drops or retypes one of
    // these views fails here rather than at first use.
    target.shopIcon = Utils.findRequiredViewAsType(source, R.id.shop_icon, "field 'shopIcon'", QMUIRadiusImageView.class);
    target.shopName = Utils.findRequiredViewAsType(source, R.id.shop_name, "field 'shopName'", TextView.class);
    target.shopDistance = Utils.findRequiredViewAsType(source, R.id.shop_distance, "field 'shopDistance'", TextView.class);
    target.shopMonthSale = Utils.findRequiredViewAsType(source, R.id.shop_month_sale, "field 'shopMonthSale'", TextView.class);
    target.shopCouponCount = Utils.findRequiredViewAsType(source, R.id.shop_coupon_count, "field 'shopCouponCount'", TextView.class);
    target.shopService = Utils.findRequiredViewAsType(source, R.id.shop_service, "field 'shopService'", TextView.class);
    target.shopApplyStatus = Utils.findRequiredViewAsType(source, R.id.shop_apply_status, "field 'shopApplyStatus'", TextView.class);
    target.shopMinCost = Utils.findRequiredViewAsType(source, R.id.shop_min_cost, "field 'shopMinCost'", TextView.class);
    target.shopStarText = Utils.findRequiredViewAsType(source, R.id.shop_star_text, "field 'shopStarText'", TextView.class);
    target.couponList = Utils.findRequiredViewAsType(source, R.id.coupon_list, "field 'couponList'", QMUIFloatLayout.class);
    target.couponContent = Utils.findRequiredViewAsType(source, R.id.coupon_content, "field 'couponContent'", LinearLayout.class);
    target.shopOrderStatus = Utils.findRequiredViewAsType(source, R.id.shop_order_status, "field 'shopOrderStatus'", TextView.class);
    target.shopType = Utils.findRequiredViewAsType(source, R.id.shop_type, "field 'shopType'", TextView.class);
    target.businessStatus = Utils.findRequiredViewAsType(source, R.id.business_status, "field 'businessStatus'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShopListAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so any later unbind call reaches the exception above.
    this.target = null;

    // Dropping every view reference keeps the holder from retaining the row's view tree.
    target.shopIcon = null;
    target.shopName = null;
    target.shopDistance = null;
    target.shopMonthSale = null;
    target.shopCouponCount = null;
    target.shopService = null;
    target.shopApplyStatus = null;
    target.shopMinCost = null;
    target.shopStarText = null;
    target.couponList = null;
    target.couponContent = null;
    target.shopOrderStatus = null;
    target.shopType = null;
    target.businessStatus = null;
  }
}
