/*
 * Wires the views of a shop-details layout into ShopDetailsFragment's fields and clears them
 * again. The constructor looks up seven views by id under the given root and assigns each to its
 * field. unbind nulls those fields and may be called only once per binding.
 */
package com.gartebex.app.gartebex_app.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gartebex.app.gartebex_app.R;

public class ShopDetailsFragment_ViewBinding implements Unbinder {
  /**
   * Held only until unbind; null afterwards marks the binding as cleared.
   */
  private ShopDetailsFragment target;

  @UiThread
  public ShopDetailsFragment_ViewBinding(ShopDetailsFragment target, View source) {
    this.target = target;

    // Each lookup fails at once if the id is absent under source or the view has another class;
    // the quoted text names the field in that error.
    target.callShopDoor = Utils.findRequiredViewAsType(source, R.id.call_shop_door, "field 'callShopDoor'", TextView.class);
    target.mapDoor = Utils.findRequiredViewAsType(source, R.id.map_door, "field 'mapDoor'", LinearLayout.class);
    target.shopAddress = Utils.findRequiredViewAsType(source, R.id.shop_address, "field 'shopAddress'", TextView.class);
    target.shopTel = Utils.findRequiredViewAsType(source, R.id.shop_tel, "field 'shopTel'", TextView.class);
    target.shopBusinessTime = Utils.findRequiredViewAsType(source, R.id.shop_bussiness_time, "field 'shopBusinessTime'", TextView.class);
    target.shopNotice = Utils.findRequiredViewAsType(source, R.id.shop_notice, "field 'shopNotice'", TextView.class);
    target.shopWifi = Utils.findRequiredViewAsType(source, R.id.shop_wifi, "field 'shopWifi'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShopDetailsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so a second unbind call hits the exception above instead of
    // running again.
    this.target = null;

    target.callShopDoor = null;
    target.mapDoor = null;
    target.shopAddress = null;
    target.shopTel = null;
    target.shopBusinessTime = null;
    target.shopNotice = null;
    target.shopWifi = null;
  }
}
