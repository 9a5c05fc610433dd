/*
 * Binds the thirty-four views ShopActivity uses for its header, tab pages, cart bar, price
 * breakdown, coupons and images, all found by id in a root view the caller supplies. The
 * constructor runs the lookups in order and stops at the first missing or mistyped view with an
 * exception, leaving the fields after it unset. unbind clears its own reference first and then
 * sets all thirty-four fields to null. A second call therefore throws, and ShopActivity code that
 * reads these fields afterwards sees null.
 */
package com.gartebex.app.gartebex_app.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gartebex.app.gartebex_app.R;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;
import com.qmuiteam.qmui.widget.QMUITabSegment;

/**
 * Binds each annotated view of ShopActivity from the inflated layout and releases them on unbind.
 */
public class ShopActivity_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and unbind.
   */
  private ShopActivity target;

  /**
   * There is no one-argument form, so the caller picks the view hierarchy to search.
   */
  @UiThread
  public ShopActivity_ViewBinding(ShopActivity target, View source) {
    this.target = target;

    // Layout containers such as top_menu, cart_door and bottom_menu are cast to RelativeLayout,
    // and others to LinearLayout. Changing a container's type in the layout means changing the
    // class here too, or the lookup throws.
    target.topMenu = Utils.findRequiredViewAsType(source, R.id.top_menu, "field 'topMenu'", RelativeLayout.class);
    target.goBack = Utils.findRequiredViewAsType(source, R.id.go_back, "field 'goBack'", ImageView.class);
    target.textShopName = Utils.findRequiredViewAsType(source, R.id.text_shop_name, "field 'textShopName'", TextView.class);
    target.textShopAddress = Utils.findRequiredViewAsType(source, R.id.text_shop_address, "field 'textShopAddress'", TextView.class);
    target.shopMenu = Utils.findRequiredViewAsType(source, R.id.shop_menu, "field 'shopMenu'", ImageView.class);
    target.textShopNotice = Utils.findRequiredViewAsType(source, R.id.text_shop_notice, "field 'textShopNotice'", TextView.class);
    // QMUITabSegment and ViewPager come from different libraries but are bound the same way. Only
    // the id and the class are checked.
    target.tabSegment = Utils.findRequiredViewAsType(source, R.id.tab_segment, "field 'tabSegment'", QMUITabSegment.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    // The cart widgets, from the status icon through the confirm button, are bound one by one.
    // Each must exist in the layout even if it is hidden at first.
    target.cartStatusIcon = Utils.findRequiredViewAsType(source, R.id.cart_status_icon, "field 'cartStatusIcon'", ImageView.class);
    target.cartIconCount = Utils.findRequiredViewAsType(source, R.id.cart_icon_count, "field 'cartIconCount'", TextView.class);
    target.clearRtDoor = Utils.findRequiredViewAsType(source, R.id.clear_rt_door, "field 'clearRtDoor'", TextView.class);
    target.cartDoor = Utils.findRequiredViewAsType(source, R.id.cart_door, "field 'cartDoor'", RelativeLayout.class);
    target.clearCartDoor = Utils.findRequiredViewAsType(source, R.id.clear_cart_door, "field 'clearCartDoor'", LinearLayout.class);
    target.confirmDoor = Utils.findRequiredViewAsType(source, R.id.confirm_door, "field 'confirmDoor'", TextView.class);
    // This is the support-library Toolbar, so the layout must declare
    // android.support.v7.widget.Toolbar. The platform Toolbar would fail the cast.
    target.toolBar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'toolBar'", Toolbar.class);
    target.mainInfo = Utils.findRequiredViewAsType(source, R.id.main_info, "field 'mainInfo'", TextView.class);
    target.goodsType = Utils.findRequiredViewAsType(source, R.id.goods_type, "field 'goodsType'", TextView.class);
    target.goodsName = Utils.findRequiredViewAsType(source, R.id.goods_name, "field 'goodsName'", TextView.class);
    // Amounts and their units are separate TextViews, so each value and its unit label have their
    // own field.
    target.goodsRmb = Utils.findRequiredViewAsType(source, R.id.goods_rmb, "field 'goodsRmb'", TextView.class);
    target.goodsRmbUnit = Utils.findRequiredViewAsType(source, R.id.goods_rmb_unit, "field 'goodsRmbUnit'", TextView.class);
    target.addTimeRmb = Utils.findRequiredViewAsType(source, R.id.add_time_rmb, "field 'addTimeRmb'", TextView.class);
    target.addTimeRmbUnit = Utils.findRequiredViewAsType(source, R.id.add_time_rmb_unit, "field 'addTimeRmbUnit'", TextView.class);
    // The field name differs from the id here, total_rmb, as it does for goodsChooseListView and
    // goods_choose_list. Search by id, not by field name, when tracing a view in the layout.
    target.totalRmbTextView = Utils.findRequiredViewAsType(source, R.id.total_rmb, "field 'totalRmbTextView'", TextView.class);
    target.shopCouponDoor = Utils.findRequiredViewAsType(source, R.id.shop_coupon_door, "field 'shopCouponDoor'", LinearLayout.class);
    target.roomOrTeaSeatOut = Utils.findRequiredViewAsType(source, R.id.room_or_tea_seat_out, "field 'roomOrTeaSeatOut'", LinearLayout.class);
    target.bottomMenu = Utils.findRequiredViewAsType(source, R.id.bottom_menu, "field 'bottomMenu'", RelativeLayout.class);
    target.cartContent = Utils.findRequiredViewAsType(source, R.id.cart_content, "field 'cartContent'", LinearLayout.class);
    // Two RecyclerViews, goods_choose_list and coupon_list, have the same class. A swapped id
    // would bind silently to the wrong field.
    target.goodsChooseListView = Utils.findRequiredViewAsType(source, R.id.goods_choose_list, "field 'goodsChooseListView'", RecyclerView.class);
    target.couponList = Utils.findRequiredViewAsType(source, R.id.coupon_list, "field 'couponList'", RecyclerView.class);
    // shop_icon must be a QMUIRadiusImageView. A plain ImageView in the layout fails this cast.
    target.shopIcon = Utils.findRequiredViewAsType(source, R.id.shop_icon, "field 'shopIcon'", QMUIRadiusImageView.class);
    target.couponListOut = Utils.findRequiredViewAsType(source, R.id.coupon_list_out, "field 'couponListOut'", LinearLayout.class);
    target.loveDoor = Utils.findRequiredViewAsType(source, R.id.love_door, "field 'loveDoor'", ImageView.class);
    // The image entry is a LinearLayout, and the large image beside it is a plain ImageView.
    target.shopImageDoor = Utils.findRequiredViewAsType(source, R.id.shop_image_door, "field 'shopImageDoor'", LinearLayout.class);
    target.shopImageLarge = Utils.findRequiredViewAsType(source, R.id.shop_image_large, "field 'shopImageLarge'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShopActivity target = this.target;
    // A repeated unbind throws, because target was cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The order mirrors the constructor. Adding a view means adding a line in both places, or the
    // new field keeps its view after unbind.
    target.topMenu = null;
    target.goBack = null;
    target.textShopName = null;
    target.textShopAddress = null;
    target.shopMenu = null;
    target.textShopNotice = null;
    target.tabSegment = null;
    target.viewPager = null;
    target.cartStatusIcon = null;
    target.cartIconCount = null;
    target.clearRtDoor = null;
    target.cartDoor = null;
    target.clearCartDoor = null;
    target.confirmDoor = null;
    target.toolBar = null;
    target.mainInfo = null;
    target.goodsType = null;
    target.goodsName = null;
    target.goodsRmb = null;
    target.goodsRmbUnit = null;
    target.addTimeRmb = null;
    target.addTimeRmbUnit = null;
    target.totalRmbTextView = null;
    target.shopCouponDoor = null;
    target.roomOrTeaSeatOut = null;
    target.bottomMenu = null;
    target.cartContent = null;
    target.goodsChooseListView = null;
    target.couponList = null;
    target.shopIcon = null;
    target.couponListOut = null;
    target.loveDoor = null;
    target.shopImageDoor = null;
    // This is the last of the thirty-four fields. When it runs, the activity holds no bound view.
    target.shopImageLarge = null;
  }
}
