/*
 * Binds PasswordPayResetFragment's five view fields to the views in the given root with ids
 * edit_new_password, edit_old_password, edit_repeat_password, submit_door and
 * password_forget_door, and nulls them in unbind.
 */
package com.gartebex.app.common.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gartebex.app.common.R;

public class PasswordPayResetFragment_ViewBinding implements Unbinder {
  private PasswordPayResetFragment target;

  @UiThread
  public PasswordPayResetFragment_ViewBinding(PasswordPayResetFragment target, View source) {
    this.target = target;

    // Each lookup throws if its id is absent or the view is not of the requested type, so binding
    // fails as soon as the layout lacks any of these views.
    target.editNewPassword = Utils.findRequiredViewAsType(source, R.id.edit_new_password, "field 'editNewPassword'", EditText.class);
    target.editOldPassword = Utils.findRequiredViewAsType(source, R.id.edit_old_password, "field 'editOldPassword'", EditText.class);
    target.editRepeatPassword = Utils.findRequiredViewAsType(source, R.id.edit_repeat_password, "field 'editRepeatPassword'", EditText.class);
    target.submitDoor = Utils.findRequiredViewAsType(source, R.id.submit_door, "field 'submitDoor'", Button.class);
    target.passwordForgetDoor = Utils.findRequiredViewAsType(source, R.id.password_forget_door, "field 'passwordForgetDoor'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PasswordPayResetFragment target = this.target;
    // Clearing target first turns a second unbind into an exception rather than a repeat.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editNewPassword = null;
    target.editOldPassword = null;
    target.editRepeatPassword = null;
    target.submitDoor = null;
    target.passwordForgetDoor = null;
  }
}
