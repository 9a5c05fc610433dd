/*
 * Assigns the two switches from the inflated layout into the fragment's fields and clears them on
 * unbind. A second unbind throws IllegalStateException because target is already null.
 */
package com.gartebex.app.gartebex_app.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Switch;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gartebex.app.gartebex_app.R;

/**
 * Binds the sound and vibration switches of MessageNotifySettingsFragment.
 */
public class MessageNotifySettingsFragment_ViewBinding implements Unbinder {
  private MessageNotifySettingsFragment target;

  @UiThread
  public MessageNotifySettingsFragment_ViewBinding(MessageNotifySettingsFragment target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException if the id is missing or the view is not a Switch,
    // and names the field in the message.
    target.soundSwitch = Utils.findRequiredViewAsType(source, R.id.sound_switch, "field 'soundSwitch'", Switch.class);
    target.vibrationSwitch = Utils.findRequiredViewAsType(source, R.id.vibration_switch, "field 'vibrationSwitch'", Switch.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MessageNotifySettingsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.soundSwitch = null;
    target.vibrationSwitch = null;
  }
}
