/*
 * Connects PasswordRecoverFragment's view fields to the views of its layout: the constructor finds
 * each of the nine views by id and assigns it into the fragment, and unbind clears those same
 * fields so the fragment no longer holds its views.
 */
package com.gartebex.app.common.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gartebex.app.common.R;

public class PasswordRecoverFragment_ViewBinding implements Unbinder {
  private PasswordRecoverFragment target;

  /**
   * findRequiredViewAsType throws if source lacks the id or the view has another type; the quoted
   * field name appears only in that error message.
   */
  @UiThread
  public PasswordRecoverFragment_ViewBinding(PasswordRecoverFragment target, View source) {
    this.target = target;

    target.editPasswordNew = Utils.findRequiredViewAsType(source, R.id.edit_password_new, "field 'editPasswordNew'", EditText.class);
    target.editPasswordRepeat = Utils.findRequiredViewAsType(source, R.id.edit_password_repeat, "field 'editPasswordRepeat'", EditText.class);
    target.repeatPasswordStatus = Utils.findRequiredViewAsType(source, R.id.repeat_password_status, "field 'repeatPasswordStatus'", ImageView.class);
    target.editVerifyCode = Utils.findRequiredViewAsType(source, R.id.edit_verify_code, "field 'editVerifyCode'", EditText.class);
    target.getCodeDoor = Utils.findRequiredViewAsType(source, R.id.get_code_door, "field 'getCodeDoor'", TextView.class);
    target.submitDoor = Utils.findRequiredViewAsType(source, R.id.submit_door, "field 'submitDoor'", Button.class);
    target.editUserName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'editUserName'", EditText.class);
    target.userTelInfo = Utils.findRequiredViewAsType(source, R.id.user_tel_info, "field 'userTelInfo'", TextView.class);
    target.accountAppealDoor = Utils.findRequiredViewAsType(source, R.id.account_appeal_door, "field 'accountAppealDoor'", TextView.class);
  }

  /**
   * Throws on a second call, so the binding can be released only once; target is copied to a local
   * first so the fields can still be cleared after this.target is set to null.
   */
  @Override
  @CallSuper
  public void unbind() {
    PasswordRecoverFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editPasswordNew = null;
    target.editPasswordRepeat = null;
    target.repeatPasswordStatus = null;
    target.editVerifyCode = null;
    target.getCodeDoor = null;
    target.submitDoor = null;
    target.editUserName = null;
    target.userTelInfo = null;
    target.accountAppealDoor = null;
  }
}
