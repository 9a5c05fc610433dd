/*
 * Connects SettingsFragment's six menu rows to views in its layout by id, and releases them again.
 * Each row must exist as a LinearLayout in the root view, or the constructor throws. unbind clears
 * the stored target first, so calling it twice throws "Bindings already cleared."
 */
package com.gartebex.app.gartebex_app.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gartebex.app.gartebex_app.R;

public class SettingsFragment_ViewBinding implements Unbinder {
  private SettingsFragment target;

  @UiThread
  public SettingsFragment_ViewBinding(SettingsFragment target, View source) {
    this.target = target;

    target.messageNotifyDoor = Utils.findRequiredViewAsType(source, R.id.message_notify_door, "field 'messageNotifyDoor'", LinearLayout.class);
    target.accountAndSafeDoor = Utils.findRequiredViewAsType(source, R.id.account_and_safe_door, "field 'accountAndSafeDoor'", LinearLayout.class);
    target.aboutDoor = Utils.findRequiredViewAsType(source, R.id.about_door, "field 'aboutDoor'", LinearLayout.class);
    target.helpAndSuggestDoor = Utils.findRequiredViewAsType(source, R.id.help_and_suggest_door, "field 'helpAndSuggestDoor'", LinearLayout.class);
    // The field name and the layout id are spelled differently; the id must stay as written to
    // match the layout.
    target.destroyAccountDoor = Utils.findRequiredViewAsType(source, R.id.destory_account_door, "field 'destroyAccountDoor'", LinearLayout.class);
    target.myReferrerDoor = Utils.findRequiredViewAsType(source, R.id.my_referrer_door, "field 'myReferrerDoor'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields lets the row views be freed while the fragment object lives on.
    target.messageNotifyDoor = null;
    target.accountAndSafeDoor = null;
    target.aboutDoor = null;
    target.helpAndSuggestDoor = null;
    target.destroyAccountDoor = null;
    target.myReferrerDoor = null;
  }
}
