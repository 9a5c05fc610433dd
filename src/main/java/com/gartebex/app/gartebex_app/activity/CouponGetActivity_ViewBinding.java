/*
 * Binds the coupon screen's views into the fields of a CouponGetActivity and releases them again.
 * The constructors look up five views by id, each one required and cast to its declared type, and
 * unbind nulls those same fields so the activity no longer holds the views.
 */
package com.gartebex.app.gartebex_app.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gartebex.app.gartebex_app.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class CouponGetActivity_ViewBinding implements Unbinder {
  private CouponGetActivity target;

  @UiThread
  public CouponGetActivity_ViewBinding(CouponGetActivity target) {
    // Uses the window's decor view as the lookup root, so the views are only found after the
    // activity's content view has been set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CouponGetActivity_ViewBinding(CouponGetActivity target, View source) {
    this.target = target;

    target.couponListView = Utils.findRequiredViewAsType(source, R.id.coupon_list, "field 'couponListView'", RecyclerView.class);
    target.btnGoBack = Utils.findRequiredViewAsType(source, R.id.go_back, "field 'btnGoBack'", ImageView.class);
    target.editKey = Utils.findRequiredViewAsType(source, R.id.edit_key, "field 'editKey'", EditText.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.btnSubmit = Utils.findRequiredViewAsType(source, R.id.btn_submit, "field 'btnSubmit'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CouponGetActivity target = this.target;
    // A second unbind fails here, because the first call already cleared the stored target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.couponListView = null;
    target.btnGoBack = null;
    target.editKey = null;
    target.refreshLayout = null;
    target.btnSubmit = null;
  }
}
