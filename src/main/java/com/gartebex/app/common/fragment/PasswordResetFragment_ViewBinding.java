/*
 * Connects PasswordResetFragment's six view fields, including the old-password row, to its layout.
 * The constructor looks each view up by id and checks its type, and unbind clears the fields
 * again, so a fragment using them after unbind sees null.
 */
package com.gartebex.app.common.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gartebex.app.common.R;

public class PasswordResetFragment_ViewBinding implements Unbinder {
  private PasswordResetFragment target;

  @UiThread
  public PasswordResetFragment_ViewBinding(PasswordResetFragment target, View source) {
    this.target = target;

    target.editNewPassword = Utils.findRequiredViewAsType(source, R.id.edit_new_password, "field 'editNewPassword'", EditText.class);
    target.editOldPassword = Utils.findRequiredViewAsType(source, R.id.edit_old_password, "field 'editOldPassword'", EditText.class);
    target.editRepeatPassword = Utils.findRequiredViewAsType(source, R.id.edit_repeat_password, "field 'editRepeatPassword'", EditText.class);
    target.passwordForgetDoor = Utils.findRequiredViewAsType(source, R.id.password_forget_door, "field 'passwordForgetDoor'", TextView.class);
    target.submitDoor = Utils.findRequiredViewAsType(source, R.id.submit_door, "field 'submitDoor'", Button.class);
    target.oldPassword = Utils.findRequiredViewAsType(source, R.id.old_password, "field 'oldPassword'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PasswordResetFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editNewPassword = null;
    target.editOldPassword = null;
    target.editRepeatPassword = null;
    target.passwordForgetDoor = null;
    target.submitDoor = null;
    target.oldPassword = null;
  }
}
