/*
 * Binds each view of a coupon list row to its field on the holder, looking each one up by resource
 * id, and later clears those fields. The constructor fills all ten fields from the row view.
 * unbind sets each field back to null and drops its own holder reference, so it works once and a
 * second call throws.
 */
package com.gartebex.app.gartebex_app.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gartebex.app.gartebex_app.R;

public class CouponListAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields are filled. Setting it to null in unbind marks the bindings as cleared.
   */
  private CouponListAdapter.ViewHolder target;

  @UiThread
  public CouponListAdapter$ViewHolder_ViewBinding(CouponListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup is required and cast to the given class. The quoted field name labels the error
    // when the id is missing from the row or the view has another type.
    target.couponRmb = Utils.findRequiredViewAsType(source, R.id.coupon_rmb, "field 'couponRmb'", TextView.class);
    target.couponSymbol = Utils.findRequiredViewAsType(source, R.id.coupon_symbol, "field 'couponSymbol'", TextView.class);
    target.couponSymbolText = Utils.findRequiredViewAsType(source, R.id.coupon_symbol_text, "field 'couponSymbolText'", TextView.class);
    target.shopName = Utils.findRequiredViewAsType(source, R.id.shop_name, "field 'shopName'", TextView.class);
    target.couponDate = Utils.findRequiredViewAsType(source, R.id.coupon_date, "field 'couponDate'", TextView.class);
    target.couponStatus = Utils.findRequiredViewAsType(source, R.id.coupon_status, "field 'couponStatus'", TextView.class);
    target.couponDescription = Utils.findRequiredViewAsType(source, R.id.coupon_description, "field 'couponDescription'", TextView.class);
    target.couponType = Utils.findRequiredViewAsType(source, R.id.coupon_type, "field 'couponType'", TextView.class);
    target.hasGetStatus = Utils.findRequiredViewAsType(source, R.id.has_get_status, "field 'hasGetStatus'", ImageView.class);
    target.couponTheme = Utils.findRequiredViewAsType(source, R.id.coupon_theme, "field 'couponTheme'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CouponListAdapter.ViewHolder target = this.target;
    // A repeated unbind finds the reference already null and fails rather than clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the holder's references to the row views, even if the holder
    // object itself lives on.
    target.couponRmb = null;
    target.couponSymbol = null;
    target.couponSymbolText = null;
    target.shopName = null;
    target.couponDate = null;
    target.couponStatus = null;
    target.couponDescription = null;
    target.couponType = null;
    target.hasGetStatus = null;
    target.couponTheme = null;
  }
}
