/*
 * Binds the refund screen's six views into RefundActivity's fields through
 * Utils.findRequiredViewAsType, which fails if an id is missing or has the wrong view type, and
 * nulls them again in unbind(). The one-argument constructor searches the window's decor view, so
 * it needs the content view already set.
 */
package com.gartebex.app.gartebex_app.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gartebex.app.gartebex_app.R;

public class RefundActivity_ViewBinding implements Unbinder {
  private RefundActivity target;

  @UiThread
  public RefundActivity_ViewBinding(RefundActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RefundActivity_ViewBinding(RefundActivity target, View source) {
    this.target = target;

    target.goBack = Utils.findRequiredViewAsType(source, R.id.go_back, "field 'goBack'", ImageView.class);
    target.headerTitle = Utils.findRequiredViewAsType(source, R.id.header_title, "field 'headerTitle'", TextView.class);
    target.spinnerReason = Utils.findRequiredViewAsType(source, R.id.spinner_reason, "field 'spinnerReason'", LinearLayout.class);
    target.reasonText = Utils.findRequiredViewAsType(source, R.id.reason_text, "field 'reasonText'", TextView.class);
    target.buttonSubmit = Utils.findRequiredViewAsType(source, R.id.button_submit, "field 'buttonSubmit'", Button.class);
    target.editReason = Utils.findRequiredViewAsType(source, R.id.edit_reason, "field 'editReason'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RefundActivity target = this.target;
    // A second unbind() finds the target already cleared and throws rather than ignoring the
    // repeated call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The activity reference is dropped before its fields are nulled, so the binding holds nothing
    // afterwards.
    this.target = null;

    target.goBack = null;
    target.headerTitle = null;
    target.spinnerReason = null;
    target.reasonText = null;
    target.buttonSubmit = null;
    target.editReason = null;
  }
}
