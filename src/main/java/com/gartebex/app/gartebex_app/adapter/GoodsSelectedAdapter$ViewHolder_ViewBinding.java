/*
 * Attaches the five view fields of a GoodsSelectedAdapter.ViewHolder to child views of its item
 * layout and detaches them on unbind. Each lookup checks both the id and the view class. A second
 * unbind throws, because the target is cleared first.
 */
package com.gartebex.app.gartebex_app.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gartebex.app.gartebex_app.R;

public class GoodsSelectedAdapter$ViewHolder_ViewBinding implements Unbinder {
  private GoodsSelectedAdapter.ViewHolder target;

  @UiThread
  public GoodsSelectedAdapter$ViewHolder_ViewBinding(GoodsSelectedAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Here the icon is a plain ImageView, unlike the rounded image view bound for
    // GoodsInfoListAdapter rows.
    target.goodsIcon = Utils.findRequiredViewAsType(source, R.id.goods_icon, "field 'goodsIcon'", ImageView.class);
    target.goodsName = Utils.findRequiredViewAsType(source, R.id.goods_name, "field 'goodsName'", TextView.class);
    target.goodsRmb = Utils.findRequiredViewAsType(source, R.id.goods_rmb, "field 'goodsRmb'", TextView.class);
    target.goodsCount = Utils.findRequiredViewAsType(source, R.id.goods_count, "field 'goodsCount'", TextView.class);
    target.goodsTypeTag = Utils.findRequiredViewAsType(source, R.id.goods_type_tag, "field 'goodsTypeTag'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GoodsSelectedAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling the target before the fields makes any later unbind fail on the check above.
    this.target = null;

    target.goodsIcon = null;
    target.goodsName = null;
    target.goodsRmb = null;
    target.goodsCount = null;
    target.goodsTypeTag = null;
  }
}
