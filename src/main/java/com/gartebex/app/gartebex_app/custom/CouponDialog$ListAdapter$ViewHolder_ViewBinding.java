/*
 * Fills and clears the view fields of one coupon list row holder. The constructor looks up each of
 * eight views in the row's root by id and casts it to its expected type. A lookup fails if the
 * view is absent or of another type, and the error message names the field. unbind nulls the same
 * fields and drops the holder reference, so each binding can be unbound once.
 */
package com.gartebex.app.gartebex_app.custom;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gartebex.app.gartebex_app.R;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;

public class CouponDialog$ListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private CouponDialog.ListAdapter.ViewHolder target;

  @UiThread
  public CouponDialog$ListAdapter$ViewHolder_ViewBinding(CouponDialog.ListAdapter.ViewHolder target,
      View source) {
    // Kept so that unbind can later null the same fields.
    this.target = target;

    target.couponRmb = Utils.findRequiredViewAsType(source, R.id.coupon_rmb, "field 'couponRmb'", TextView.class);
    target.couponSymbol = Utils.findRequiredViewAsType(source, R.id.coupon_symbol, "field 'couponSymbol'", TextView.class);
    target.couponSymbolText = Utils.findRequiredViewAsType(source, R.id.coupon_symbol_text, "field 'couponSymbolText'", TextView.class);
    target.shopName = Utils.findRequiredViewAsType(source, R.id.shop_name, "field 'shopName'", TextView.class);
    target.couponDate = Utils.findRequiredViewAsType(source, R.id.coupon_date, "field 'couponDate'", TextView.class);
    target.couponStatus = Utils.findRequiredViewAsType(source, R.id.coupon_status, "field 'couponStatus'", TextView.class);
    target.couponType = Utils.findRequiredViewAsType(source, R.id.coupon_type, "field 'couponType'", TextView.class);
    target.shopIcon = Utils.findRequiredViewAsType(source, R.id.shop_icon, "field 'shopIcon'", QMUIRadiusImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CouponDialog.ListAdapter.ViewHolder target = this.target;
    // A second unbind finds target already null and throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.couponRmb = null;
    target.couponSymbol = null;
    target.couponSymbolText = null;
    target.shopName = null;
    target.couponDate = null;
    target.couponStatus = null;
    target.couponType = null;
    target.shopIcon = null;
  }
}
