/*
 * Attaches the six view fields of a GoodsInfoListAdapter.ViewHolder to child views of its item
 * layout and detaches them again through ButterKnife's Unbinder contract. The constructor looks up
 * each id under the source view and writes the result into the holder. unbind reverses this and
 * may run only once per binding.
 */
package com.gartebex.app.gartebex_app.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gartebex.app.gartebex_app.R;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;

public class GoodsInfoListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private GoodsInfoListAdapter.ViewHolder target;

  @UiThread
  public GoodsInfoListAdapter$ViewHolder_ViewBinding(GoodsInfoListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent under source or the view is not of the
    // given class, so a layout that lacks one of these ids fails here rather than later.
    target.goodsIcon = Utils.findRequiredViewAsType(source, R.id.goods_icon, "field 'goodsIcon'", QMUIRadiusImageView.class);
    target.goodsName = Utils.findRequiredViewAsType(source, R.id.goods_name, "field 'goodsName'", TextView.class);
    target.goodsRmb = Utils.findRequiredViewAsType(source, R.id.goods_rmb, "field 'goodsRmb'", TextView.class);
    target.goodsCount = Utils.findRequiredViewAsType(source, R.id.goods_count, "field 'goodsCount'", TextView.class);
    target.goodsTypeTag = Utils.findRequiredViewAsType(source, R.id.goods_type_tag, "field 'goodsTypeTag'", TextView.class);
    target.goodsIconOut = Utils.findRequiredViewAsType(source, R.id.goods_icon_out, "field 'goodsIconOut'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GoodsInfoListAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields means a second unbind call hits the null check above and
    // throws instead of silently doing nothing.
    this.target = null;

    target.goodsIcon = null;
    target.goodsName = null;
    target.goodsRmb = null;
    target.goodsCount = null;
    target.goodsTypeTag = null;
    target.goodsIconOut = null;
  }
}
