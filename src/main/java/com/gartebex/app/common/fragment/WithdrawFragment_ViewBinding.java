/*
 * Attaches the withdrawal fragment's seven view fields to views under a root view, and releases
 * them on unbind. The constructor requires every id to be present with the stated widget type.
 * unbind may run only once, because it clears target first and any second call throws.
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

public class WithdrawFragment_ViewBinding implements Unbinder {
  private WithdrawFragment target;

  @UiThread
  public WithdrawFragment_ViewBinding(WithdrawFragment target, View source) {
    this.target = target;

    // Each lookup fails at once if the id is missing from the layout or its view has another
    // widget class, naming the field in the message.
    target.rmbWithdraw = Utils.findRequiredViewAsType(source, R.id.rmb_withdraw, "field 'rmbWithdraw'", EditText.class);
    target.rmbTotal = Utils.findRequiredViewAsType(source, R.id.rmb_total, "field 'rmbTotal'", TextView.class);
    target.btnSubmit = Utils.findRequiredViewAsType(source, R.id.btn_submit, "field 'btnSubmit'", Button.class);
    target.withdrawType = Utils.findRequiredViewAsType(source, R.id.withdraw_type, "field 'withdrawType'", LinearLayout.class);
    target.editTypeId = Utils.findRequiredViewAsType(source, R.id.type_id, "field 'editTypeId'", EditText.class);
    target.realNameText = Utils.findRequiredViewAsType(source, R.id.real_name, "field 'realNameText'", EditText.class);
    target.withdrawAll = Utils.findRequiredViewAsType(source, R.id.withdraw_all, "field 'withdrawAll'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WithdrawFragment target = this.target;
    // A null target means the bindings were already released, so this throws instead of clearing
    // them twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The same seven fields set in the constructor are cleared here, so the fragment holds no
    // views once its layout is gone.
    target.rmbWithdraw = null;
    target.rmbTotal = null;
    target.btnSubmit = null;
    target.withdrawType = null;
    target.editTypeId = null;
    target.realNameText = null;
    target.withdrawAll = null;
  }
}
