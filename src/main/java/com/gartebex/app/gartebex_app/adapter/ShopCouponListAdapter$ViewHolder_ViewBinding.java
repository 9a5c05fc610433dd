/*
 * Attaches the coupon icon and description views of a coupon row to the holder by id, and clears
 * them on unbind, which throws if called a second time.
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

public class ShopCouponListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ShopCouponListAdapter.ViewHolder target;

  @UiThread
  public ShopCouponListAdapter$ViewHolder_ViewBinding(ShopCouponListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Both views are required; construction fails with an exception naming the field if either id
    // is missing or has another view type.
    target.couponType = Utils.findRequiredViewAsType(source, R.id.coupon_type, "field 'couponType'", ImageView.class);
    target.couponDescription = Utils.findRequiredViewAsType(source, R.id.coupon_description, "field 'couponDescription'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShopCouponListAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.couponType = null;
    target.couponDescription = null;
  }
}
