/*
 * Fills the four view fields of a coupon row holder from its row view and clears them again on
 * unbind. The constructor looks up each view by id in the source view with ButterKnife's Utils,
 * which throws if a view is missing or has the wrong type. So the coupon row layout must contain
 * all four ids, and the holder's fields hold those views until unbind.
 */
package com.gartebex.app.gartebex_app.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gartebex.app.gartebex_app.R;

public class ShopActivity$CouponListAdapter$CouponViewHolder_ViewBinding implements Unbinder {
  private ShopActivity.CouponListAdapter.CouponViewHolder target;

  @UiThread
  public ShopActivity$CouponListAdapter$CouponViewHolder_ViewBinding(
      ShopActivity.CouponListAdapter.CouponViewHolder target, View source) {
    this.target = target;

    target.couponType = Utils.findRequiredViewAsType(source, R.id.coupon_type, "field 'couponType'", ImageView.class);
    target.couponDescription = Utils.findRequiredViewAsType(source, R.id.coupon_description, "field 'couponDescription'", TextView.class);
    target.couponGetDoor = Utils.findRequiredViewAsType(source, R.id.coupon_get_door, "field 'couponGetDoor'", TextView.class);
    target.couponTheme = Utils.findRequiredViewAsType(source, R.id.coupon_theme, "field 'couponTheme'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShopActivity.CouponListAdapter.CouponViewHolder target = this.target;
    // unbind may run only once: the stored target is nulled before the fields, so a second call
    // fails this check instead of clearing anything.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.couponType = null;
    target.couponDescription = null;
    target.couponGetDoor = null;
    target.couponTheme = null;
  }
}
