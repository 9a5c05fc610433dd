/*
 * Fills LocationActivity's bound view fields by finding each required view by id under a root
 * view, and clears them again in unbind.
 */
package com.gartebex.app.gartebex_app.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.baidu.mapapi.map.MapView;
import com.gartebex.app.gartebex_app.R;

public class LocationActivity_ViewBinding implements Unbinder {
  private LocationActivity target;

  @UiThread
  public LocationActivity_ViewBinding(LocationActivity target) {
    // The root defaults to the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LocationActivity_ViewBinding(LocationActivity target, View source) {
    this.target = target;

    // Each lookup is required and checked against the field's type; the error text names the
    // field.
    target.goBack = Utils.findRequiredViewAsType(source, R.id.go_back, "field 'goBack'", ImageView.class);
    target.currentPosition = Utils.findRequiredViewAsType(source, R.id.current_position, "field 'currentPosition'", TextView.class);
    target.mMapView = Utils.findRequiredViewAsType(source, R.id.baidu_map_view, "field 'mMapView'", MapView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
    target.currentPositionDoor = Utils.findRequiredViewAsType(source, R.id.current_position_door, "field 'currentPositionDoor'", ImageView.class);
    target.buttonConfirm = Utils.findRequiredViewAsType(source, R.id.button_confirm, "field 'buttonConfirm'", Button.class);
    target.cityChooseDoor = Utils.findRequiredViewAsType(source, R.id.city_choose_door, "field 'cityChooseDoor'", TextView.class);
    target.searchDoor = Utils.findRequiredViewAsType(source, R.id.search_door, "field 'searchDoor'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LocationActivity target = this.target;
    // A second unbind fails, because target is set to null after the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.goBack = null;
    target.currentPosition = null;
    target.mMapView = null;
    target.progressBar = null;
    target.currentPositionDoor = null;
    target.buttonConfirm = null;
    target.cityChooseDoor = null;
    target.searchDoor = null;
  }
}
