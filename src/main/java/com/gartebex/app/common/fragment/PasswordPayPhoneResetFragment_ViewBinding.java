/*
 * Binds PasswordPayPhoneResetFragment's five view fields to the views in the given root with ids
 * edit_new_password, edit_verify_code, edit_repeat_password, submit_door and code_get, and sets
 * them back to null in unbind.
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

public class PasswordPayPhoneResetFragment_ViewBinding implements Unbinder {
  private PasswordPayPhoneResetFragment target;

  @UiThread
  public PasswordPayPhoneResetFragment_ViewBinding(PasswordPayPhoneResetFragment target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if a view is missing or of a different type, so the layout
    // must contain all five ids with matching widget types.
    target.editNewPassword = Utils.findRequiredViewAsType(source, R.id.edit_new_password, "field 'editNewPassword'", EditText.class);
    target.editVerifyCode = Utils.findRequiredViewAsType(source, R.id.edit_verify_code, "field 'editVerifyCode'", EditText.class);
    target.editRepeatPassword = Utils.findRequiredViewAsType(source, R.id.edit_repeat_password, "field 'editRepeatPassword'", EditText.class);
    target.submitDoor = Utils.findRequiredViewAsType(source, R.id.submit_door, "field 'submitDoor'", Button.class);
    target.codeGet = Utils.findRequiredViewAsType(source, R.id.code_get, "field 'codeGet'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PasswordPayPhoneResetFragment target = this.target;
    // target is cleared before the fields, so unbinding twice throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editNewPassword = null;
    target.editVerifyCode = null;
    target.editRepeatPassword = null;
    target.submitDoor = null;
    target.codeGet = null;
  }
}
