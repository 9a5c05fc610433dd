/*
 * Binds and releases the icon and name views of an OrderRoomActivity.RecommendViewHolder: the
 * constructor finds R.id.shop_icon and R.id.shop_name in the row view, casts them to their field
 * types and stores them, and unbind nulls both fields.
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

public class OrderRoomActivity$RecommendViewHolder_ViewBinding implements Unbinder {
  private OrderRoomActivity.RecommendViewHolder target;

  @UiThread
  public OrderRoomActivity$RecommendViewHolder_ViewBinding(
      OrderRoomActivity.RecommendViewHolder target, View source) {
    this.target = target;

    target.shopIcon = Utils.findRequiredViewAsType(source, R.id.shop_icon, "field 'shopIcon'", ImageView.class);
    target.shopName = Utils.findRequiredViewAsType(source, R.id.shop_name, "field 'shopName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderRoomActivity.RecommendViewHolder target = this.target;
    // Clearing target first makes any later unbind throw instead of touching a released holder.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.shopIcon = null;
    target.shopName = null;
  }
}
