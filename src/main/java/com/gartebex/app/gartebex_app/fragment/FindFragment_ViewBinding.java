/*
 * Binds FindFragment's annotated view fields to views found by id under an inflated root, and
 * clears them again. The constructor must run after the layout is inflated; each lookup requires
 * the view to exist with the declared type. unbind sets the same thirteen fields to null and may
 * be called only once per binding.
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

import com.baidu.mapapi.map.MapView;
import com.gartebex.app.common.custom.CustomListView;
import com.gartebex.app.gartebex_app.R;

public class FindFragment_ViewBinding implements Unbinder {
  private FindFragment target;

  @UiThread
  public FindFragment_ViewBinding(FindFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is absent or the view has another type; the quoted
    // text names the field in that error.
    target.mMapView = Utils.findRequiredViewAsType(source, R.id.bmap_view, "field 'mMapView'", MapView.class);
    target.findCard = Utils.findRequiredViewAsType(source, R.id.find_card, "field 'findCard'", LinearLayout.class);
    target.findGame = Utils.findRequiredViewAsType(source, R.id.find_game, "field 'findGame'", LinearLayout.class);
    target.findParty = Utils.findRequiredViewAsType(source, R.id.find_party, "field 'findParty'", LinearLayout.class);
    target.findExercise = Utils.findRequiredViewAsType(source, R.id.find_exercise, "field 'findExercise'", LinearLayout.class);
    target.shopContent = Utils.findRequiredViewAsType(source, R.id.shop_content, "field 'shopContent'", LinearLayout.class);
    target.closeShopContent = Utils.findRequiredViewAsType(source, R.id.close_shop_content, "field 'closeShopContent'", ImageView.class);
    target.shopContentListView = Utils.findRequiredViewAsType(source, R.id.shop_content_listview, "field 'shopContentListView'", CustomListView.class);
    target.shopDoor = Utils.findRequiredViewAsType(source, R.id.shop_door, "field 'shopDoor'", LinearLayout.class);
    target.shopName = Utils.findRequiredViewAsType(source, R.id.shop_name, "field 'shopName'", TextView.class);
    target.shopAddress = Utils.findRequiredViewAsType(source, R.id.shop_address, "field 'shopAddress'", TextView.class);
    target.currentPositionDoor = Utils.findRequiredViewAsType(source, R.id.current_position_door, "field 'currentPositionDoor'", ImageView.class);
    target.fragmentContent = Utils.findRequiredViewAsType(source, R.id.fragment_content, "field 'fragmentContent'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FindFragment target = this.target;
    // The first unbind nulls target, so a second call reaches this throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the fragment's references to the views, so they can be collected
    // while the fragment object itself is kept.
    target.mMapView = null;
    target.findCard = null;
    target.findGame = null;
    target.findParty = null;
    target.findExercise = null;
    target.shopContent = null;
    target.closeShopContent = null;
    target.shopContentListView = null;
    target.shopDoor = null;
    target.shopName = null;
    target.shopAddress = null;
    target.currentPositionDoor = null;
    target.fragmentContent = null;
  }
}
