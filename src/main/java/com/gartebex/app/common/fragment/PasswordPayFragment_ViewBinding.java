/*
 * Connects PasswordPayFragment's buttonOption and statusText fields to the views with ids
 * button_option and status_text inside the given root view, and clears both fields again in
 * unbind.
 */
package com.gartebex.app.common.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gartebex.app.common.R;

public class PasswordPayFragment_ViewBinding implements Unbinder {
  private PasswordPayFragment target;

  @UiThread
  public PasswordPayFragment_ViewBinding(PasswordPayFragment target, View source) {
    this.target = target;

    target.buttonOption = Utils.findRequiredViewAsType(source, R.id.button_option, "field 'buttonOption'", Button.class);
    target.statusText = Utils.findRequiredViewAsType(source, R.id.status_text, "field 'statusText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PasswordPayFragment target = this.target;
    // Because target is cleared first, a second unbind call throws instead of repeating.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.buttonOption = null;
    target.statusText = null;
  }
}
