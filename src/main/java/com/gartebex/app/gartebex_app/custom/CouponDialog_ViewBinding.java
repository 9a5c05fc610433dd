/*
 * Binds and clears the three view fields of a CouponDialog: the list, the close button and the
 * get-all text. The one-argument constructor searches from the dialog window's decor view, so the
 * content view must already be set; the two-argument one accepts any root view. Each lookup fails
 * when its view is missing, and unbind may run only once.
 */
package com.gartebex.app.gartebex_app.custom;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gartebex.app.gartebex_app.R;

public class CouponDialog_ViewBinding implements Unbinder {
  private CouponDialog target;

  @UiThread
  public CouponDialog_ViewBinding(CouponDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CouponDialog_ViewBinding(CouponDialog target, View source) {
    this.target = target;

    target.couponList = Utils.findRequiredViewAsType(source, R.id.coupon_list, "field 'couponList'", RecyclerView.class);
    target.btnClose = Utils.findRequiredViewAsType(source, R.id.btn_close, "field 'btnClose'", ImageView.class);
    target.getAll = Utils.findRequiredViewAsType(source, R.id.get_all, "field 'getAll'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CouponDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.couponList = null;
    target.btnClose = null;
    target.getAll = null;
  }
}
