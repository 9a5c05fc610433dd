/*
 * Binds the help-and-suggest fragment's submit button and text field from its layout, and clears
 * both fields when unbound; unbinding a second time throws.
 */
package com.gartebex.app.gartebex_app.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gartebex.app.gartebex_app.R;

public class HelpAndSuggestFragment_ViewBinding implements Unbinder {
  private HelpAndSuggestFragment target;

  @UiThread
  public HelpAndSuggestFragment_ViewBinding(HelpAndSuggestFragment target, View source) {
    this.target = target;

    target.submitDoor = Utils.findRequiredViewAsType(source, R.id.submit_door, "field 'submitDoor'", Button.class);
    target.suggestContent = Utils.findRequiredViewAsType(source, R.id.suggest_content, "field 'suggestContent'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HelpAndSuggestFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before nulling the fields makes any later unbind throw at the check above.
    this.target = null;

    target.submitDoor = null;
    target.suggestContent = null;
  }
}
