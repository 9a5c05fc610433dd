/*
 * Binds the home screen's views into HomeFragment's fields. The constructor looks up each view by
 * id in the inflated layout and assigns it, and unbind clears every field again. The constructor
 * must run after the layout is inflated, and unbind only once at view teardown, because a second
 * unbind throws. The assignments write the fields directly, so those fields on HomeFragment cannot
 * be private.
 */
package com.gartebex.app.gartebex_app.fragment;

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

import cn.bingoogolapple.bgabanner.BGABanner;
import com.gartebex.app.gartebex_app.R;
import com.gartebex.app.gartebex_app.custom.ObservableScrollView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Binds each annotated view of HomeFragment from the inflated layout and releases them on unbind.
 */
public class HomeFragment_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is how a repeated unbind is detected.
   */
  private HomeFragment target;

  @UiThread
  public HomeFragment_ViewBinding(HomeFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException when the id is not in the layout or the
    // view is not of the given class; the quoted field name appears in that error message.
    target.locationDoor = Utils.findRequiredViewAsType(source, R.id.location_door, "field 'locationDoor'", LinearLayout.class);
    target.qrcodeDoor = Utils.findRequiredViewAsType(source, R.id.qrcode_door, "field 'qrcodeDoor'", ImageView.class);
    target.currentPosition = Utils.findRequiredViewAsType(source, R.id.current_position, "field 'currentPosition'", TextView.class);
    // ObservableScrollView is a custom view, so the layout must declare that class and not a plain
    // ScrollView, or the type check fails.
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", ObservableScrollView.class);
    target.backgroundLightBlue = Utils.findRequiredViewAsType(source, R.id.background_light_blue, "field 'backgroundLightBlue'", LinearLayout.class);
    target.mContentBanner = Utils.findRequiredViewAsType(source, R.id.banner_guide_content, "field 'mContentBanner'", BGABanner.class);
    target.searchDoor = Utils.findRequiredViewAsType(source, R.id.search_door, "field 'searchDoor'", LinearLayout.class);
    target.orderRoomDoor = Utils.findRequiredViewAsType(source, R.id.order_room_door, "field 'orderRoomDoor'", LinearLayout.class);
    target.shoppingDoor = Utils.findRequiredViewAsType(source, R.id.shopping_door, "field 'shoppingDoor'", LinearLayout.class);
    target.couponDoor = Utils.findRequiredViewAsType(source, R.id.coupon_door, "field 'couponDoor'", LinearLayout.class);
    target.noteDoor = Utils.findRequiredViewAsType(source, R.id.note_door, "field 'noteDoor'", LinearLayout.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.nearbyNoDataInfo = Utils.findRequiredViewAsType(source, R.id.nearby_no_data_info, "field 'nearbyNoDataInfo'", LinearLayout.class);
    target.shopNearbyListView = Utils.findRequiredViewAsType(source, R.id.shopNearbyListView, "field 'shopNearbyListView'", RecyclerView.class);
    target.shareDoor = Utils.findRequiredViewAsType(source, R.id.share_door, "field 'shareDoor'", ImageView.class);
    target.setupDoor = Utils.findRequiredViewAsType(source, R.id.setup_door, "field 'setupDoor'", ImageView.class);
    target.cartGoodsCount = Utils.findRequiredViewAsType(source, R.id.cart_goods_count, "field 'cartGoodsCount'", TextView.class);
    target.cartDoor = Utils.findRequiredViewAsType(source, R.id.cart_door, "field 'cartDoor'", RelativeLayout.class);
  }

  /**
   * A subclass that overrides unbind must call this one, so that these fields are cleared too.
   */
  @Override
  @CallSuper
  public void unbind() {
    // Read into a local so the field can be cleared while the views are still reachable through
    // the local.
    HomeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so any later unbind hits the check above.
    this.target = null;

    // Dropping each reference lets the views be collected once the fragment's view is destroyed,
    // even while the fragment itself lives on.
    target.locationDoor = null;
    target.qrcodeDoor = null;
    target.currentPosition = null;
    target.scrollView = null;
    target.backgroundLightBlue = null;
    target.mContentBanner = null;
    target.searchDoor = null;
    target.orderRoomDoor = null;
    target.shoppingDoor = null;
    target.couponDoor = null;
    target.noteDoor = null;
    target.refreshLayout = null;
    target.nearbyNoDataInfo = null;
    target.shopNearbyListView = null;
    target.shareDoor = null;
    target.setupDoor = null;
    target.cartGoodsCount = null;
    target.cartDoor = null;
  }
}
