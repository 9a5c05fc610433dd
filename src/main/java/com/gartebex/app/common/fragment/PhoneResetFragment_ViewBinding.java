/*
 * Connects PhoneResetFragment's number text, status text and button to its layout by id. unbind
 * clears them, and it throws if it is called twice.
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

public class PhoneResetFragment_ViewBinding implements Unbinder {
  private PhoneResetFragment target;

  @UiThread
  public PhoneResetFragment_ViewBinding(PhoneResetFragment target, View source) {
    this.target = target;

    target.textUserTel = Utils.findRequiredViewAsType(source, R.id.text_user_tel, "field 'textUserTel'", TextView.class);
    target.textUserTelStatus = Utils.findRequiredViewAsType(source, R.id.text_user_tel_status, "field 'textUserTelStatus'", TextView.class);
    target.buttonBind = Utils.findRequiredViewAsType(source, R.id.button_bind, "field 'buttonBind'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PhoneResetFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textUserTel = null;
    target.textUserTelStatus = null;
    target.buttonBind = null;
  }
}
