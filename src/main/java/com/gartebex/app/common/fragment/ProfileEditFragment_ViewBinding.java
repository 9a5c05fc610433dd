/*
 * Butter Knife view binding for ProfileEditFragment. The constructor resolves the eight views by
 * id from the inflated layout and assigns them to the fragment's package-private fields. unbind
 * clears those fields so the fragment no longer holds the views.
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

public class ProfileEditFragment_ViewBinding implements Unbinder {
  private ProfileEditFragment target;

  @UiThread
  public ProfileEditFragment_ViewBinding(ProfileEditFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view is not of the given class, naming the
    // field in the message.
    target.editUsername = Utils.findRequiredViewAsType(source, R.id.username, "field 'editUsername'", EditText.class);
    target.birthdayDoor = Utils.findRequiredViewAsType(source, R.id.birthday_door, "field 'birthdayDoor'", LinearLayout.class);
    target.birthDayText = Utils.findRequiredViewAsType(source, R.id.birthday_text, "field 'birthDayText'", TextView.class);
    target.sexDoor = Utils.findRequiredViewAsType(source, R.id.sex_door, "field 'sexDoor'", LinearLayout.class);
    target.sexText = Utils.findRequiredViewAsType(source, R.id.sex_text, "field 'sexText'", TextView.class);
    target.editAddress = Utils.findRequiredViewAsType(source, R.id.address, "field 'editAddress'", EditText.class);
    target.editDescription = Utils.findRequiredViewAsType(source, R.id.description, "field 'editDescription'", EditText.class);
    target.submitDoor = Utils.findRequiredViewAsType(source, R.id.submit_door, "field 'submitDoor'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProfileEditFragment target = this.target;
    // Guards against double unbinding: the first call nulls target, so any further call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are nulled one by one; reading any of them after unbind yields null.
    target.editUsername = null;
    target.birthdayDoor = null;
    target.birthDayText = null;
    target.sexDoor = null;
    target.sexText = null;
    target.editAddress = null;
    target.editDescription = null;
    target.submitDoor = null;
  }
}
