/*
 * Butter Knife view binding for PhoneResetVerifyFragment: the constructor looks up four views by
 * id in the inflated layout and writes them into the fragment's package-private fields. unbind
 * nulls them again.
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

public class PhoneResetVerifyFragment_ViewBinding implements Unbinder {
  private PhoneResetVerifyFragment target;

  @UiThread
  public PhoneResetVerifyFragment_ViewBinding(PhoneResetVerifyFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or has the wrong type, naming the field
    // in the message.
    target.editVerifyCode = Utils.findRequiredViewAsType(source, R.id.verify_code, "field 'editVerifyCode'", EditText.class);
    target.editUserTel = Utils.findRequiredViewAsType(source, R.id.user_tel, "field 'editUserTel'", EditText.class);
    target.getCodeDoor = Utils.findRequiredViewAsType(source, R.id.get_code_door, "field 'getCodeDoor'", TextView.class);
    target.submitDoor = Utils.findRequiredViewAsType(source, R.id.submit_door, "field 'submitDoor'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PhoneResetVerifyFragment target = this.target;
    // A second unbind fails here, because the target reference is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editVerifyCode = null;
    target.editUserTel = null;
    target.getCodeDoor = null;
    target.submitDoor = null;
  }
}
