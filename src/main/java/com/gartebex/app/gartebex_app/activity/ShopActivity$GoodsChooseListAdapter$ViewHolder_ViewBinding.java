/*
 * Fills the five view fields of a cart row holder (goods name, price, count, and the add and
 * reduce buttons) from its row view, and clears them on unbind. Each lookup uses ButterKnife's
 * Utils, which throws if an id is missing from the row or the view has another type. The goods
 * choose row layout therefore has to contain all five ids.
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

public class ShopActivity$GoodsChooseListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ShopActivity.GoodsChooseListAdapter.ViewHolder target;

  @UiThread
  public ShopActivity$GoodsChooseListAdapter$ViewHolder_ViewBinding(
      ShopActivity.GoodsChooseListAdapter.ViewHolder target, View source) {
    this.target = target;

    target.goodsName = Utils.findRequiredViewAsType(source, R.id.goods_name, "field 'goodsName'", TextView.class);
    target.goodsRmb = Utils.findRequiredViewAsType(source, R.id.goods_rmb, "field 'goodsRmb'", TextView.class);
    target.goodsCount = Utils.findRequiredViewAsType(source, R.id.goods_count, "field 'goodsCount'", TextView.class);
    target.goodsAdd = Utils.findRequiredViewAsType(source, R.id.goods_add, "field 'goodsAdd'", ImageView.class);
    target.goodsReduce = Utils.findRequiredViewAsType(source, R.id.goods_reduce, "field 'goodsReduce'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShopActivity.GoodsChooseListAdapter.ViewHolder target = this.target;
    // The target is cleared before its fields, so calling unbind a second time throws here rather
    // than nulling fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.goodsName = null;
    target.goodsRmb = null;
    target.goodsCount = null;
    target.goodsAdd = null;
    target.goodsReduce = null;
  }
}
