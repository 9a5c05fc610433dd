/*
 * Binds and releases the single text view of an OrderRoomActivity.CriteriaViewHolder: the
 * constructor finds R.id.text in the row view and stores it in the holder, and unbind clears it
 * again.
 */
package com.gartebex.app.gartebex_app.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gartebex.app.gartebex_app.R;

public class OrderRoomActivity$CriteriaViewHolder_ViewBinding implements Unbinder {
  private OrderRoomActivity.CriteriaViewHolder target;

  @UiThread
  public OrderRoomActivity$CriteriaViewHolder_ViewBinding(OrderRoomActivity.CriteriaViewHolder target,
      View source) {
    this.target = target;

    target.textView = Utils.findRequiredViewAsType(source, R.id.text, "field 'textView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderRoomActivity.CriteriaViewHolder target = this.target;
    // A second unbind is refused, because the first call has already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textView = null;
  }
}
