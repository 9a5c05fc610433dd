/*
 * Fills OrderDetailsActivity's view fields with views looked up by id under a root view, and
 * clears them again in unbind. The one-argument constructor takes the window's decor view as root,
 * so it only finds views once the activity's content has been set. Every lookup is required: a
 * missing id or a view of another type makes Butter Knife's Utils.findRequiredViewAsType throw,
 * naming the field in the message. unbind clears the stored target first, so a second call fails,
 * and then nulls every field it set.
 */
package com.gartebex.app.gartebex_app.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gartebex.app.gartebex_app.R;
import com.qmuiteam.qmui.widget.QMUIFloatLayout;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class OrderDetailsActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null means the bindings are already cleared.
   */
  private OrderDetailsActivity target;

  @UiThread
  public OrderDetailsActivity_ViewBinding(OrderDetailsActivity target) {
    // The decor view holds the whole window hierarchy, so ids inside the activity's content view
    // are found from it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrderDetailsActivity_ViewBinding(OrderDetailsActivity target, View source) {
    // Stored so unbind can reach the same activity later.
    this.target = target;

    // The string only labels the field in the exception message; the class argument is the type
    // the found view is cast to.
    target.goBack = Utils.findRequiredViewAsType(source, R.id.go_back, "field 'goBack'", ImageView.class);
    target.topView = Utils.findRequiredViewAsType(source, R.id.top_view, "field 'topView'", RelativeLayout.class);
    target.orderTrackDoor = Utils.findRequiredViewAsType(source, R.id.order_track_door, "field 'orderTrackDoor'", LinearLayout.class);
    target.takeCarDoor = Utils.findRequiredViewAsType(source, R.id.take_car_door, "field 'takeCarDoor'", LinearLayout.class);
    target.navigationDoor = Utils.findRequiredViewAsType(source, R.id.navigation_door, "field 'navigationDoor'", LinearLayout.class);
    target.nearbyTeaHouseDoor = Utils.findRequiredViewAsType(source, R.id.nearby_tea_house_door, "field 'nearbyTeaHouseDoor'", LinearLayout.class);
    target.goodsList = Utils.findRequiredViewAsType(source, R.id.goods_list, "field 'goodsList'", RecyclerView.class);
    target.orderStatus = Utils.findRequiredViewAsType(source, R.id.order_status, "field 'orderStatus'", TextView.class);
    target.orderStatusInfo = Utils.findRequiredViewAsType(source, R.id.order_status_info, "field 'orderStatusInfo'", TextView.class);
    // The class passed here must match both the field's declared type and the view in the layout,
    // or binding fails when the screen opens.
    target.shopIcon = Utils.findRequiredViewAsType(source, R.id.shop_icon, "field 'shopIcon'", QMUIRadiusImageView.class);
    target.shopDoor = Utils.findRequiredViewAsType(source, R.id.shop_door, "field 'shopDoor'", LinearLayout.class);
    target.wifiDoor = Utils.findRequiredViewAsType(source, R.id.wifi_door, "field 'wifiDoor'", ImageView.class);
    target.chatDoor = Utils.findRequiredViewAsType(source, R.id.chat_door, "field 'chatDoor'", ImageView.class);
    target.callDoor = Utils.findRequiredViewAsType(source, R.id.call_door, "field 'callDoor'", ImageView.class);
    target.orderTime = Utils.findRequiredViewAsType(source, R.id.order_time, "field 'orderTime'", TextView.class);
    target.startTime = Utils.findRequiredViewAsType(source, R.id.start_time, "field 'startTime'", TextView.class);
    target.endTime = Utils.findRequiredViewAsType(source, R.id.end_time, "field 'endTime'", TextView.class);
    target.orderRmb = Utils.findRequiredViewAsType(source, R.id.order_rmb, "field 'orderRmb'", TextView.class);
    target.cutRmb = Utils.findRequiredViewAsType(source, R.id.cut_rmb, "field 'cutRmb'", TextView.class);
    target.shopName = Utils.findRequiredViewAsType(source, R.id.shop_name, "field 'shopName'", TextView.class);
    target.orderNote = Utils.findRequiredViewAsType(source, R.id.order_note, "field 'orderNote'", TextView.class);
    target.startTimeOut = Utils.findRequiredViewAsType(source, R.id.start_time_out, "field 'startTimeOut'", LinearLayout.class);
    target.endTimeOut = Utils.findRequiredViewAsType(source, R.id.end_time_out, "field 'endTimeOut'", LinearLayout.class);
    target.orderNoteOut = Utils.findRequiredViewAsType(source, R.id.order_note_out, "field 'orderNoteOut'", LinearLayout.class);
    target.callServiceDoor = Utils.findRequiredViewAsType(source, R.id.call_service_door, "field 'callServiceDoor'", TextView.class);
    target.menuIcon = Utils.findRequiredViewAsType(source, R.id.menu_icon, "field 'menuIcon'", ImageView.class);
    target.orderNumber = Utils.findRequiredViewAsType(source, R.id.order_number, "field 'orderNumber'", TextView.class);
    target.orderOptions = Utils.findRequiredViewAsType(source, R.id.order_options, "field 'orderOptions'", QMUIFloatLayout.class);
    target.qrcodeDoor = Utils.findRequiredViewAsType(source, R.id.qrcode_door, "field 'qrcodeDoor'", ImageView.class);
    target.orderNavigation = Utils.findRequiredViewAsType(source, R.id.order_navigation, "field 'orderNavigation'", LinearLayout.class);
    // Same rule for library widgets such as this refresh layout: if the layout uses a different
    // view class under refresh_layout, the lookup throws.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.payTypeOut = Utils.findRequiredViewAsType(source, R.id.pay_type_out, "field 'payTypeOut'", LinearLayout.class);
    target.payType = Utils.findRequiredViewAsType(source, R.id.pay_type, "field 'payType'", TextView.class);
    target.refundReason = Utils.findRequiredViewAsType(source, R.id.refund_reason, "field 'refundReason'", TextView.class);
    // Last lookup; if any earlier one throws, the fields assigned before it stay set and the
    // binding object is not returned.
    target.orderRmbInfo = Utils.findRequiredViewAsType(source, R.id.order_rmb_info, "field 'orderRmbInfo'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local first so this.target can be cleared before the fields are nulled through
    // the copy.
    OrderDetailsActivity target = this.target;
    // A second unbind finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the activity's references to the views, so they can be released
    // after the screen is gone; any later use of these fields sees null.
    target.goBack = null;
    target.topView = null;
    target.orderTrackDoor = null;
    target.takeCarDoor = null;
    target.navigationDoor = null;
    target.nearbyTeaHouseDoor = null;
    target.goodsList = null;
    target.orderStatus = null;
    target.orderStatusInfo = null;
    target.shopIcon = null;
    target.shopDoor = null;
    target.wifiDoor = null;
    target.chatDoor = null;
    target.callDoor = null;
    target.orderTime = null;
    target.startTime = null;
    target.endTime = null;
    target.orderRmb = null;
    target.cutRmb = null;
    target.shopName = null;
    target.orderNote = null;
    target.startTimeOut = null;
    target.endTimeOut = null;
    target.orderNoteOut = null;
    target.callServiceDoor = null;
    target.menuIcon = null;
    target.orderNumber = null;
    target.orderOptions = null;
    target.qrcodeDoor = null;
    target.orderNavigation = null;
    target.refreshLayout = null;
    target.payTypeOut = null;
    target.payType = null;
    target.refundReason = null;
    // Every field set in the constructor is nulled here; adding a binding there needs a matching
    // line in this list.
    target.orderRmbInfo = null;
  }
}
