/*
 * Butter Knife view binding for PasswordInputActivity: it finds the title, cancel icon, info text,
 * box row, delete key and keyboard by ID in a source view and stores them in the activity's
 * fields, and unbind nulls them. The one-argument constructor searches the window's decor view,
 * and a second unbind throws.
 */
package com.gartebex.app.common.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gartebex.app.common.R;

public class PasswordInputActivity_ViewBinding implements Unbinder {
  private PasswordInputActivity target;

  @UiThread
  public PasswordInputActivity_ViewBinding(PasswordInputActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PasswordInputActivity_ViewBinding(PasswordInputActivity target, View source) {
    this.target = target;
    // Every lookup is required and throws, naming the field, if the ID is missing or the view has
    // another class.
    target.dialogTitle = Utils.findRequiredViewAsType(source, R.id.dialog_title, "field 'dialogTitle'", TextView.class);
    target.cancelInputDoor = Utils.findRequiredViewAsType(source, R.id.cancel_input_door, "field 'cancelInputDoor'", ImageView.class);
    target.dialogInfo = Utils.findRequiredViewAsType(source, R.id.dialog_info, "field 'dialogInfo'", TextView.class);
    target.inputEditCode = Utils.findRequiredViewAsType(source, R.id.input_edit_code, "field 'inputEditCode'", LinearLayout.class);
    target.keyDelete = Utils.findRequiredViewAsType(source, R.id.key_delete, "field 'keyDelete'", ImageView.class);
    target.keyboard = Utils.findRequiredViewAsType(source, R.id.keyboard, "field 'keyboard'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PasswordInputActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields so that any repeat call fails the check above.
    this.target = null;

    target.dialogTitle = null;
    target.cancelInputDoor = null;
    target.dialogInfo = null;
    target.inputEditCode = null;
    target.keyDelete = null;
    target.keyboard = null;
  }
}
