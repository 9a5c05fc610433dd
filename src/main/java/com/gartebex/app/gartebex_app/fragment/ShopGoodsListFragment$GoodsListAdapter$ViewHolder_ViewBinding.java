/*
 * Fills the adapter ViewHolder's fifteen view fields from an inflated item layout and later sets
 * them back to null. The constructor looks up each view by id inside the source view and stores it
 * on the target holder. unbind then clears the same fields. It can succeed only once per binding,
 * because the first call drops the target reference.
 */
package com.gartebex.app.gartebex_app.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gartebex.app.gartebex_app.R;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

/**
 * Holds the holder between construction and unbind; null means the bindings were already cleared.
 */
public class ShopGoodsListFragment$GoodsListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ShopGoodsListFragment.GoodsListAdapter.ViewHolder target;

  @UiThread
  public ShopGoodsListFragment$GoodsListAdapter$ViewHolder_ViewBinding(
      ShopGoodsListFragment.GoodsListAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup requires a view with that id and that type in the source view. The quoted field
    // name goes into the error ButterKnife raises when a lookup fails, so a layout missing any of
    // these ids fails here instead of leaving a null field.
    target.goodsRepertoryCount = Utils.findRequiredViewAsType(source, R.id.goods_repertory_count, "field 'goodsRepertoryCount'", TextView.class);
    target.goodsIcon = Utils.findRequiredViewAsType(source, R.id.goods_icon, "field 'goodsIcon'", ImageView.class);
    target.goodsStatus = Utils.findRequiredViewAsType(source, R.id.goods_status, "field 'goodsStatus'", TextView.class);
    target.goodsName = Utils.findRequiredViewAsType(source, R.id.goods_name, "field 'goodsName'", TextView.class);
    target.goodsDescription = Utils.findRequiredViewAsType(source, R.id.goods_description, "field 'goodsDescription'", TextView.class);
    target.goodsRmb = Utils.findRequiredViewAsType(source, R.id.goods_rmb, "field 'goodsRmb'", TextView.class);
    target.rmbUnit = Utils.findRequiredViewAsType(source, R.id.rmb_unit, "field 'rmbUnit'", TextView.class);
    target.goodsCount = Utils.findRequiredViewAsType(source, R.id.goods_count, "field 'goodsCount'", TextView.class);
    target.goodsAdd = Utils.findRequiredViewAsType(source, R.id.goods_add, "field 'goodsAdd'", ImageView.class);
    target.goodsReduce = Utils.findRequiredViewAsType(source, R.id.goods_reduce, "field 'goodsReduce'", ImageView.class);
    target.goodsOrderDoor = Utils.findRequiredViewAsType(source, R.id.goods_order_door, "field 'goodsOrderDoor'", QMUIRoundButton.class);
    target.goodsCountOut = Utils.findRequiredViewAsType(source, R.id.goods_count_out, "field 'goodsCountOut'", LinearLayout.class);
    target.couponStatus = Utils.findRequiredViewAsType(source, R.id.coupon_status, "field 'couponStatus'", TextView.class);
    target.orderStatus = Utils.findRequiredViewAsType(source, R.id.order_status, "field 'orderStatus'", TextView.class);
    target.tagTeaFree = Utils.findRequiredViewAsType(source, R.id.tag_tea_free, "field 'tagTeaFree'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShopGoodsListFragment.GoodsListAdapter.ViewHolder target = this.target;
    // A second call throws, because the first call dropped the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared first, so this binding no longer refers to the holder even while
    // its fields are being nulled.
    this.target = null;

    target.goodsRepertoryCount = null;
    target.goodsIcon = null;
    target.goodsStatus = null;
    target.goodsName = null;
    target.goodsDescription = null;
    target.goodsRmb = null;
    target.rmbUnit = null;
    target.goodsCount = null;
    target.goodsAdd = null;
    target.goodsReduce = null;
    target.goodsOrderDoor = null;
    target.goodsCountOut = null;
    target.couponStatus = null;
    target.orderStatus = null;
    target.tagTeaFree = null;
  }
}
