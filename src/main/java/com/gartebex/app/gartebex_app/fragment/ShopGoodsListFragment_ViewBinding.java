/*
 * Connects the goods-list layout to ShopGoodsListFragment's fields: three RecyclerViews, a
 * NestedScrollView and six type labels, three in the body and three marked as header. The
 * constructor looks each one up by id under the source view. unbind nulls all ten fields and
 * rejects a second call.
 */
package com.gartebex.app.gartebex_app.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gartebex.app.gartebex_app.R;

public class ShopGoodsListFragment_ViewBinding implements Unbinder {
  /**
   * Kept only while bound; unbind uses null here to detect a repeated call.
   */
  private ShopGoodsListFragment target;

  @UiThread
  public ShopGoodsListFragment_ViewBinding(ShopGoodsListFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing under source or the view is not of the requested
    // class, naming the field in the message.
    target.roomListView = Utils.findRequiredViewAsType(source, R.id.room_list, "field 'roomListView'", RecyclerView.class);
    target.teaSeatListView = Utils.findRequiredViewAsType(source, R.id.tea_seat_list, "field 'teaSeatListView'", RecyclerView.class);
    target.goodsListView = Utils.findRequiredViewAsType(source, R.id.goods_list, "field 'goodsListView'", RecyclerView.class);
    target.goodsListScrollView = Utils.findRequiredViewAsType(source, R.id.goods_list_scroll_view, "field 'goodsListScrollView'", NestedScrollView.class);
    target.slideTypeRoom = Utils.findRequiredViewAsType(source, R.id.slide_type_room, "field 'slideTypeRoom'", TextView.class);
    target.slideTypeTeaSeat = Utils.findRequiredViewAsType(source, R.id.slide_type_tea_seat, "field 'slideTypeTeaSeat'", TextView.class);
    target.slideTypeGoods = Utils.findRequiredViewAsType(source, R.id.slide_type_goods, "field 'slideTypeGoods'", TextView.class);
    // The header labels are separate ids from the three labels above, so the layout must contain
    // both sets.
    target.slideTypeRoomHeader = Utils.findRequiredViewAsType(source, R.id.slide_type_room_header, "field 'slideTypeRoomHeader'", TextView.class);
    target.slideTypeTeaSeatHeader = Utils.findRequiredViewAsType(source, R.id.slide_type_tea_seat_header, "field 'slideTypeTeaSeatHeader'", TextView.class);
    target.slideTypeGoodsHeader = Utils.findRequiredViewAsType(source, R.id.slide_type_goods_header, "field 'slideTypeGoodsHeader'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShopGoodsListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Set to null before the fields are cleared, which makes unbind one-shot.
    this.target = null;

    // Dropping these references lets the old view hierarchy be released while the fragment
    // instance itself lives on.
    target.roomListView = null;
    target.teaSeatListView = null;
    target.goodsListView = null;
    target.goodsListScrollView = null;
    target.slideTypeRoom = null;
    target.slideTypeTeaSeat = null;
    target.slideTypeGoods = null;
    target.slideTypeRoomHeader = null;
    target.slideTypeTeaSeatHeader = null;
    target.slideTypeGoodsHeader = null;
  }
}
