/*
 * Attaches the ten views of an order row to the holder's fields by id when constructed, and
 * detaches them on unbind. The holder reference is kept only between those two calls. Unbind nulls
 * it first, so a second call throws instead of clearing twice.
 */
package com.gartebex.app.gartebex_app.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gartebex.app.gartebex_app.R;
import com.qmuiteam.qmui.layout.QMUILinearLayout;
import com.qmuiteam.qmui.widget.QMUIFloatLayout;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;

public class OrderListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private OrderListAdapter.ViewHolder target;

  @UiThread
  public OrderListAdapter$ViewHolder_ViewBinding(OrderListAdapter.ViewHolder target, View source) {
    this.target = target;

    // Every lookup is required. A missing id, or a view of a different class, makes construction
    // fail with an exception naming the field, so the order row layout must contain all ten ids
    // with matching view types.
    target.shopIcon = Utils.findRequiredViewAsType(source, R.id.shop_icon, "field 'shopIcon'", QMUIRadiusImageView.class);
    target.shopName = Utils.findRequiredViewAsType(source, R.id.shop_name, "field 'shopName'", TextView.class);
    target.orderStatus = Utils.findRequiredViewAsType(source, R.id.order_status, "field 'orderStatus'", TextView.class);
    target.goodsList = Utils.findRequiredViewAsType(source, R.id.goods_list, "field 'goodsList'", RecyclerView.class);
    target.orderOptions = Utils.findRequiredViewAsType(source, R.id.order_options, "field 'orderOptions'", QMUIFloatLayout.class);
    target.orderRmb = Utils.findRequiredViewAsType(source, R.id.order_rmb, "field 'orderRmb'", TextView.class);
    target.orderTime = Utils.findRequiredViewAsType(source, R.id.order_time, "field 'orderTime'", TextView.class);
    target.shopDoor = Utils.findRequiredViewAsType(source, R.id.shop_door, "field 'shopDoor'", LinearLayout.class);
    target.orderOut = Utils.findRequiredViewAsType(source, R.id.order_out, "field 'orderOut'", QMUILinearLayout.class);
    target.buttonMore = Utils.findRequiredViewAsType(source, R.id.button_more, "field 'buttonMore'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderListAdapter.ViewHolder target = this.target;
    // A null holder means unbind has already run for this binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the holder's references to the row's views, including the nested
    // goods list and the options layout.
    target.shopIcon = null;
    target.shopName = null;
    target.orderStatus = null;
    target.goodsList = null;
    target.orderOptions = null;
    target.orderRmb = null;
    target.orderTime = null;
    target.shopDoor = null;
    target.orderOut = null;
    target.buttonMore = null;
  }
}
