/*
 * Looks up each view of the order-submit screen in a source view and stores it in the matching
 * field of an OrderSubmitActivity, so the activity can use those fields once construction returns.
 * Every lookup is a required one, checked against the field's declared class. The string passed
 * with each lookup names the field for the error raised when that view is missing or has another
 * type. Binding and unbinding are paired: unbind clears every field that the constructor filled,
 * and one binding object can be unbound only once.
 */
package com.gartebex.app.gartebex_app.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gartebex.app.gartebex_app.R;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;

public class OrderSubmitActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled. Unbind sets it to null, and that null is how a second unbind
   * is detected.
   */
  private OrderSubmitActivity target;

  @UiThread
  public OrderSubmitActivity_ViewBinding(OrderSubmitActivity target) {
    // Searches the whole window hierarchy, so the activity's content view must already be set
    // before this runs, or the required lookups below throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrderSubmitActivity_ViewBinding(OrderSubmitActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent from source or the view is not of the given class.
    // The quoted field name only feeds that error message.
    target.goBack = Utils.findRequiredViewAsType(source, R.id.go_back, "field 'goBack'", ImageView.class);
    target.headerTitle = Utils.findRequiredViewAsType(source, R.id.header_title, "field 'headerTitle'", TextView.class);
    target.couponChooseDoor = Utils.findRequiredViewAsType(source, R.id.coupon_choose_door, "field 'couponChooseDoor'", LinearLayout.class);
    target.submitDoor = Utils.findRequiredViewAsType(source, R.id.submit_door, "field 'submitDoor'", TextView.class);
    target.goodsList = Utils.findRequiredViewAsType(source, R.id.goods_list, "field 'goodsList'", RecyclerView.class);
    target.shopName = Utils.findRequiredViewAsType(source, R.id.shop_name, "field 'shopName'", TextView.class);
    target.timeChooseOut = Utils.findRequiredViewAsType(source, R.id.time_choose_out, "field 'timeChooseOut'", LinearLayout.class);
    target.timeChooseText = Utils.findRequiredViewAsType(source, R.id.time_choose_text, "field 'timeChooseText'", TextView.class);
    target.totalRmbText = Utils.findRequiredViewAsType(source, R.id.total_rmb, "field 'totalRmbText'", TextView.class);
    target.couponStatus = Utils.findRequiredViewAsType(source, R.id.coupon_status, "field 'couponStatus'", TextView.class);
    target.noteText = Utils.findRequiredViewAsType(source, R.id.note_text, "field 'noteText'", EditText.class);
    target.shopIcon = Utils.findRequiredViewAsType(source, R.id.shop_icon, "field 'shopIcon'", QMUIRadiusImageView.class);
    target.textAddTimeRmb = Utils.findRequiredViewAsType(source, R.id.add_time_rmb, "field 'textAddTimeRmb'", TextView.class);
    target.addTimeRmbOut = Utils.findRequiredViewAsType(source, R.id.add_time_rmb_out, "field 'addTimeRmbOut'", LinearLayout.class);
    target.starDiscountsInfo = Utils.findRequiredViewAsType(source, R.id.star_discounts_info, "field 'starDiscountsInfo'", TextView.class);
    target.hasOrderTimeList = Utils.findRequiredViewAsType(source, R.id.has_order_time_list, "field 'hasOrderTimeList'", RecyclerView.class);
    target.hasOrderOut = Utils.findRequiredViewAsType(source, R.id.has_order_out, "field 'hasOrderOut'", LinearLayout.class);
    target.getGoodsType = Utils.findRequiredViewAsType(source, R.id.get_goods_type, "field 'getGoodsType'", LinearLayout.class);
    target.radioShopSend = Utils.findRequiredViewAsType(source, R.id.radio_shop_send, "field 'radioShopSend'", RadioButton.class);
    target.radioGetSelf = Utils.findRequiredViewAsType(source, R.id.radio_get_self, "field 'radioGetSelf'", RadioButton.class);
    target.totalRmbOld = Utils.findRequiredViewAsType(source, R.id.total_rmb_old, "field 'totalRmbOld'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderSubmitActivity target = this.target;
    // A second call finds target already null and throws, so callers must unbind exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field drops the activity's references to the bound views, so none of them are
    // held after unbind.
    target.goBack = null;
    target.headerTitle = null;
    target.couponChooseDoor = null;
    target.submitDoor = null;
    target.goodsList = null;
    target.shopName = null;
    target.timeChooseOut = null;
    target.timeChooseText = null;
    target.totalRmbText = null;
    target.couponStatus = null;
    target.noteText = null;
    target.shopIcon = null;
    target.textAddTimeRmb = null;
    target.addTimeRmbOut = null;
    target.starDiscountsInfo = null;
    target.hasOrderTimeList = null;
    target.hasOrderOut = null;
    target.getGoodsType = null;
    target.radioShopSend = null;
    target.radioGetSelf = null;
    target.totalRmbOld = null;
  }
}
