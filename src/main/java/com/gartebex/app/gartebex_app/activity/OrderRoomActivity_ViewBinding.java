/*
 * Finds the views of an OrderRoomActivity screen by resource id, stores them in the activity's
 * fields, and later clears those fields. The one-argument constructor searches the activity's
 * whole window, while the two-argument one searches under any given root view. Butter Knife's
 * findRequiredViewAsType fails at once when an id is absent or its view has another type, so a
 * layout mismatch surfaces during binding. unbind may run only once per binding object.
 */
package com.gartebex.app.gartebex_app.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gartebex.app.gartebex_app.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class OrderRoomActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled; it is set to null by unbind, and that null is how a repeated
   * unbind is detected.
   */
  private OrderRoomActivity target;

  @UiThread
  public OrderRoomActivity_ViewBinding(OrderRoomActivity target) {
    // The decor view is the window's root, so this works only after the activity's content view is
    // set; otherwise every required lookup fails.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrderRoomActivity_ViewBinding(OrderRoomActivity target, View source) {
    // The target is kept only so unbind can later clear the same fields.
    this.target = target;

    // The quoted string names the field in the error raised when the view is missing or not a
    // RecyclerView; each line below follows the same pattern.
    target.shopList = Utils.findRequiredViewAsType(source, R.id.shop_list, "field 'shopList'", RecyclerView.class);
    target.goBack = Utils.findRequiredViewAsType(source, R.id.go_back, "field 'goBack'", ImageView.class);
    target.slideContent = Utils.findRequiredViewAsType(source, R.id.slide_content, "field 'slideContent'", LinearLayout.class);
    target.sortSlide = Utils.findRequiredViewAsType(source, R.id.sort_slide, "field 'sortSlide'", LinearLayout.class);
    target.applyStatusSlide = Utils.findRequiredViewAsType(source, R.id.apply_status_slide, "field 'applyStatusSlide'", LinearLayout.class);
    target.filterSlide = Utils.findRequiredViewAsType(source, R.id.filter_slide, "field 'filterSlide'", LinearLayout.class);
    target.sortSlideText = Utils.findRequiredViewAsType(source, R.id.sort_slide_text, "field 'sortSlideText'", TextView.class);
    target.applyStatusSlideText = Utils.findRequiredViewAsType(source, R.id.apply_status_slide_text, "field 'applyStatusSlideText'", TextView.class);
    target.sortSlideArrow = Utils.findRequiredViewAsType(source, R.id.sort_slide_arrow, "field 'sortSlideArrow'", ImageView.class);
    target.applyStatusSlideArrow = Utils.findRequiredViewAsType(source, R.id.apply_status_slide_arrow, "field 'applyStatusSlideArrow'", ImageView.class);
    target.typeAll = Utils.findRequiredViewAsType(source, R.id.type_all, "field 'typeAll'", TextView.class);
    target.typeTeaHouse = Utils.findRequiredViewAsType(source, R.id.type_tea_house, "field 'typeTeaHouse'", TextView.class);
    target.typeTeaHouseSmall = Utils.findRequiredViewAsType(source, R.id.type_tea_house_small, "field 'typeTeaHouseSmall'", TextView.class);
    target.typeClub = Utils.findRequiredViewAsType(source, R.id.type_club, "field 'typeClub'", TextView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.recommendList = Utils.findRequiredViewAsType(source, R.id.recommend_list, "field 'recommendList'", RecyclerView.class);
    target.recommendOut = Utils.findRequiredViewAsType(source, R.id.recommend_out, "field 'recommendOut'", LinearLayout.class);
    target.headerTitle = Utils.findRequiredViewAsType(source, R.id.header_title, "field 'headerTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is read into a local and the field is nulled before clearing, so a second unbind
    // call hits the null check and throws.
    OrderRoomActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing every bound field stops the activity from touching these views after unbinding.
    target.shopList = null;
    target.goBack = null;
    target.slideContent = null;
    target.sortSlide = null;
    target.applyStatusSlide = null;
    target.filterSlide = null;
    target.sortSlideText = null;
    target.applyStatusSlideText = null;
    target.sortSlideArrow = null;
    target.applyStatusSlideArrow = null;
    target.typeAll = null;
    target.typeTeaHouse = null;
    target.typeTeaHouseSmall = null;
    target.typeClub = null;
    target.refreshLayout = null;
    target.recommendList = null;
    target.recommendOut = null;
    target.headerTitle = null;
  }
}
