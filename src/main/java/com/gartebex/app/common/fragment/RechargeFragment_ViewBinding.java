/*
 * Connects RechargeFragment's six payment-screen view fields to views in the given root and
 * releases them in unbind, which nulls the target reference before clearing each field.
 */
package com.gartebex.app.common.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gartebex.app.common.R;

public class RechargeFragment_ViewBinding implements Unbinder {
  private RechargeFragment target;

  @UiThread
  public RechargeFragment_ViewBinding(RechargeFragment target, View source) {
    this.target = target;

    // A missing view, or one of the wrong type, fails here with the field named in the message.
    target.typeWeChart = Utils.findRequiredViewAsType(source, R.id.type_wechart, "field 'typeWeChart'", LinearLayout.class);
    target.typeZfb = Utils.findRequiredViewAsType(source, R.id.type_zfb, "field 'typeZfb'", LinearLayout.class);
    target.radioZfb = Utils.findRequiredViewAsType(source, R.id.radio_zfb, "field 'radioZfb'", RadioButton.class);
    target.radioWeChart = Utils.findRequiredViewAsType(source, R.id.radio_wechart, "field 'radioWeChart'", RadioButton.class);
    target.btnSubmit = Utils.findRequiredViewAsType(source, R.id.btn_submit, "field 'btnSubmit'", Button.class);
    target.editRmb = Utils.findRequiredViewAsType(source, R.id.edit_rmb, "field 'editRmb'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RechargeFragment target = this.target;
    // Calling unbind twice throws, since the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.typeWeChart = null;
    target.typeZfb = null;
    target.radioZfb = null;
    target.radioWeChart = null;
    target.btnSubmit = null;
    target.editRmb = null;
  }
}
