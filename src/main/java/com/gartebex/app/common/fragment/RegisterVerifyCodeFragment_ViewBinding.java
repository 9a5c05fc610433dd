/*
 * Attaches the registration verify-code fragment's seven view fields to views found under a root
 * view, and detaches them again. The constructor fills every field, and unbind clears the same set
 * of fields. After that, the instance cannot be used again.
 */
package com.gartebex.app.common.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gartebex.app.common.R;

public class RegisterVerifyCodeFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment whose fields are filled. It is set to null by unbind, which marks this
   * binding as spent.
   */
  private RegisterVerifyCodeFragment target;

  @UiThread
  public RegisterVerifyCodeFragment_ViewBinding(RegisterVerifyCodeFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType looks up the id under source and casts the view to the given class.
    // It fails with the quoted field description if the view is absent or has another type, so a
    // layout missing any of these ids fails here, not later.
    target.userTel = Utils.findRequiredViewAsType(source, R.id.user_tel, "field 'userTel'", EditText.class);
    target.verifyCode = Utils.findRequiredViewAsType(source, R.id.verify_code, "field 'verifyCode'", EditText.class);
    target.getCodeDoor = Utils.findRequiredViewAsType(source, R.id.get_code_door, "field 'getCodeDoor'", TextView.class);
    target.submitDoor = Utils.findRequiredViewAsType(source, R.id.submit_door, "field 'submitDoor'", Button.class);
    target.jumpStep = Utils.findRequiredViewAsType(source, R.id.jump_step, "field 'jumpStep'", LinearLayout.class);
    target.jumpCheckbox = Utils.findRequiredViewAsType(source, R.id.jump_checkbox, "field 'jumpCheckbox'", CheckBox.class);
    target.jumpText = Utils.findRequiredViewAsType(source, R.id.jump_text, "field 'jumpText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RegisterVerifyCodeFragment target = this.target;
    // A second unbind call lands here, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these fields keeps the fragment from holding views after its view is gone.
    target.userTel = null;
    target.verifyCode = null;
    target.getCodeDoor = null;
    target.submitDoor = null;
    target.jumpStep = null;
    target.jumpCheckbox = null;
    target.jumpText = null;
  }
}
