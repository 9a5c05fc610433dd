/*
 * Binds the payment screen's views into the fields of a PayActivity and later releases them.
 * Either constructor fills every field from one root view through Utils.findRequiredViewAsType,
 * which fails at once if an id is absent or its view has a different type. unbind() must follow a
 * single construction: it clears the stored target first and then nulls each field, so calling it
 * a second time throws instead of silently doing nothing.
 */
package com.gartebex.app.gartebex_app.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gartebex.app.common.custom.CircleProgressView;
import com.gartebex.app.gartebex_app.R;

public class PayActivity_ViewBinding implements Unbinder {
  private PayActivity target;

  @UiThread
  public PayActivity_ViewBinding(PayActivity target) {
    // Uses the window's decor view as the root so lookups cover the whole screen; this only works
    // after the activity's content view is set, otherwise every required lookup fails.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PayActivity_ViewBinding(PayActivity target, View source) {
    this.target = target;

    target.goBack = Utils.findRequiredViewAsType(source, R.id.go_back, "field 'goBack'", ImageView.class);
    target.headerTitle = Utils.findRequiredViewAsType(source, R.id.header_title, "field 'headerTitle'", TextView.class);
    // progressBar is the custom CircleProgressView, not the plain ProgressBar bound to
    // payDoorProgress further down.
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", CircleProgressView.class);
    target.orderTimeInfo = Utils.findRequiredViewAsType(source, R.id.order_time_info, "field 'orderTimeInfo'", TextView.class);
    target.shopName = Utils.findRequiredViewAsType(source, R.id.shop_name, "field 'shopName'", TextView.class);
    target.orderRmb = Utils.findRequiredViewAsType(source, R.id.order_rmb, "field 'orderRmb'", TextView.class);
    target.balanceRmb = Utils.findRequiredViewAsType(source, R.id.balance_rmb, "field 'balanceRmb'", TextView.class);
    target.radioBalance = Utils.findRequiredViewAsType(source, R.id.radio_balance, "field 'radioBalance'", RadioButton.class);
    target.balanceChooseDoor = Utils.findRequiredViewAsType(source, R.id.balance_choose_door, "field 'balanceChooseDoor'", LinearLayout.class);
    target.radioZfb = Utils.findRequiredViewAsType(source, R.id.radio_zfb, "field 'radioZfb'", RadioButton.class);
    target.zfbChooseDoor = Utils.findRequiredViewAsType(source, R.id.zfb_choose_door, "field 'zfbChooseDoor'", LinearLayout.class);
    target.radioWeChat = Utils.findRequiredViewAsType(source, R.id.radio_wechat, "field 'radioWeChat'", RadioButton.class);
    target.weChatChooseDoor = Utils.findRequiredViewAsType(source, R.id.wechat_choose_door, "field 'weChatChooseDoor'", LinearLayout.class);
    // Paired with payDoorText and the payDoor container below; the three are looked up
    // independently, so each id must exist in the layout.
    target.payDoorProgress = Utils.findRequiredViewAsType(source, R.id.pay_door_progress, "field 'payDoorProgress'", ProgressBar.class);
    target.payDoorText = Utils.findRequiredViewAsType(source, R.id.pay_door_text, "field 'payDoorText'", TextView.class);
    target.payDoor = Utils.findRequiredViewAsType(source, R.id.pay_door, "field 'payDoor'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PayActivity target = this.target;
    // A null target means unbind() already ran once; throwing makes a double release visible.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, so the binding never keeps the
    // activity reachable after this call.
    this.target = null;

    target.goBack = null;
    target.headerTitle = null;
    target.progressBar = null;
    target.orderTimeInfo = null;
    target.shopName = null;
    target.orderRmb = null;
    target.balanceRmb = null;
    target.radioBalance = null;
    target.balanceChooseDoor = null;
    target.radioZfb = null;
    target.zfbChooseDoor = null;
    target.radioWeChat = null;
    target.weChatChooseDoor = null;
    target.payDoorProgress = null;
    target.payDoorText = null;
    target.payDoor = null;
  }
}
