/*
 * Binds OrderTrackingFragment's record list field to the records_list view of a given root and
 * clears it on unbind. findRequiredViewAsType throws if that view is missing or is not a
 * CustomListView.
 */
package com.gartebex.app.gartebex_app.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gartebex.app.common.custom.CustomListView;
import com.gartebex.app.gartebex_app.R;

public class OrderTrackingFragment_ViewBinding implements Unbinder {
  private OrderTrackingFragment target;

  @UiThread
  public OrderTrackingFragment_ViewBinding(OrderTrackingFragment target, View source) {
    this.target = target;

    target.recordsListView = Utils.findRequiredViewAsType(source, R.id.records_list, "field 'recordsListView'", CustomListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderTrackingFragment target = this.target;
    // Nulling target before clearing the field makes a repeated unbind throw rather than act
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recordsListView = null;
  }
}
