/*
 * Connects DisposeActivity's back arrow and header title to their views by id and disconnects them
 * on unbind; both views are required, so a missing or mistyped one fails the binding.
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

public class DisposeActivity_ViewBinding implements Unbinder {
  private DisposeActivity target;

  @UiThread
  public DisposeActivity_ViewBinding(DisposeActivity target) {
    // The decor view of the activity's window serves as root, so the content view must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DisposeActivity_ViewBinding(DisposeActivity target, View source) {
    this.target = target;

    target.goBack = Utils.findRequiredViewAsType(source, R.id.go_back, "field 'goBack'", ImageView.class);
    target.headerTitle = Utils.findRequiredViewAsType(source, R.id.header_title, "field 'headerTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DisposeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first makes any later unbind call throw instead of running twice.
    this.target = null;

    target.headerTitle = null;
    target.goBack = null;
  }
}
