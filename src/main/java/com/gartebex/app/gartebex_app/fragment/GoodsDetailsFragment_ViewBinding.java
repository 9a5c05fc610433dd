/*
 * Connects the goods-details fragment's nineteen view fields to views found by id in a given root
 * view, and later disconnects them. The constructor looks up each view and stores it straight into
 * the fragment's field. Unbind then clears every one of those fields again. The binding holds the
 * fragment only between those two calls, so unbind must run exactly once after construction; a
 * second call throws.
 */
package com.gartebex.app.gartebex_app.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.gartebex.app.common.custom.LoadingView;
import com.gartebex.app.common.custom.MyNestedScrollView;
import com.gartebex.app.gartebex_app.R;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

public class GoodsDetailsFragment_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields are filled in. Unbind sets this to null, which also marks that the
   * bindings were already cleared.
   */
  private GoodsDetailsFragment target;

  /**
   * Must run on the UI thread with source as the inflated layout. Each lookup fails with an
   * exception naming the field if the id is absent or the view is not of the requested class, so a
   * layout change that drops or retypes one of these views breaks construction.
   */
  @UiThread
  public GoodsDetailsFragment_ViewBinding(GoodsDetailsFragment target, View source) {
    this.target = target;

    target.bannerGuideContent = Utils.findRequiredViewAsType(source, R.id.banner_guide_content, "field 'bannerGuideContent'", BGABanner.class);
    target.btnBack = Utils.findRequiredViewAsType(source, R.id.btn_back, "field 'btnBack'", ImageView.class);
    target.btnLove = Utils.findRequiredViewAsType(source, R.id.btn_love, "field 'btnLove'", ImageView.class);
    target.topActions = Utils.findRequiredViewAsType(source, R.id.top_actions, "field 'topActions'", LinearLayout.class);
    target.goodsName = Utils.findRequiredViewAsType(source, R.id.goods_name, "field 'goodsName'", TextView.class);
    target.tagTeaFree = Utils.findRequiredViewAsType(source, R.id.tag_tea_free, "field 'tagTeaFree'", ImageView.class);
    target.textGoodsDescription = Utils.findRequiredViewAsType(source, R.id.text_goods_description, "field 'textGoodsDescription'", TextView.class);
    target.goodsRmb = Utils.findRequiredViewAsType(source, R.id.goods_rmb, "field 'goodsRmb'", TextView.class);
    target.rmbUnit = Utils.findRequiredViewAsType(source, R.id.rmb_unit, "field 'rmbUnit'", TextView.class);
    target.orderStatus = Utils.findRequiredViewAsType(source, R.id.order_status, "field 'orderStatus'", TextView.class);
    target.goodsReduce = Utils.findRequiredViewAsType(source, R.id.goods_reduce, "field 'goodsReduce'", ImageView.class);
    target.goodsCount = Utils.findRequiredViewAsType(source, R.id.goods_count, "field 'goodsCount'", TextView.class);
    target.goodsAdd = Utils.findRequiredViewAsType(source, R.id.goods_add, "field 'goodsAdd'", ImageView.class);
    target.goodsCountOut = Utils.findRequiredViewAsType(source, R.id.goods_count_out, "field 'goodsCountOut'", LinearLayout.class);
    // The id order_door feeds the field goodsOrderDoor, so renaming either side needs a matching
    // change here.
    target.goodsOrderDoor = Utils.findRequiredViewAsType(source, R.id.order_door, "field 'goodsOrderDoor'", QMUIRoundButton.class);
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'loadingView'", LoadingView.class);
    target.evaluationList = Utils.findRequiredViewAsType(source, R.id.evaluation_list, "field 'evaluationList'", RecyclerView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", MyNestedScrollView.class);
    target.evaluationCount = Utils.findRequiredViewAsType(source, R.id.evaluation_count, "field 'evaluationCount'", TextView.class);
  }

  /**
   * Call once the fragment's view is gone; the annotation requires overriding subclasses to call
   * this version too.
   */
  @Override
  @CallSuper
  public void unbind() {
    GoodsDetailsFragment target = this.target;
    // A second unbind reaches this throw because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping every view reference keeps the fragment from holding on to a destroyed view
    // hierarchy; any of these fields read after this point is null.
    target.bannerGuideContent = null;
    target.btnBack = null;
    target.btnLove = null;
    target.topActions = null;
    target.goodsName = null;
    target.tagTeaFree = null;
    target.textGoodsDescription = null;
    target.goodsRmb = null;
    target.rmbUnit = null;
    target.orderStatus = null;
    target.goodsReduce = null;
    target.goodsCount = null;
    target.goodsAdd = null;
    target.goodsCountOut = null;
    target.goodsOrderDoor = null;
    target.loadingView = null;
    target.evaluationList = null;
    target.scrollView = null;
    target.evaluationCount = null;
  }
}
