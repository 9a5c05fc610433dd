/*
 * Fills the name, time and delete views of one device row from its row view and clears them on
 * unbind; the adapter sets the text and the delete click on these fields.
 */
package com.gartebex.app.common.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gartebex.app.common.R;

/**
 * Binds the three views of a login device row.
 */
public class LoginDeviceFragment$LoginDeviceListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private LoginDeviceFragment.LoginDeviceListAdapter.ViewHolder target;

  @UiThread
  public LoginDeviceFragment$LoginDeviceListAdapter$ViewHolder_ViewBinding(
      LoginDeviceFragment.LoginDeviceListAdapter.ViewHolder target, View source) {
    this.target = target;

    // Throws if the row view lacks the id or the view isn't a TextView, so the row layout must
    // keep all three ids as TextViews.
    target.deviceName = Utils.findRequiredViewAsType(source, R.id.device_name, "field 'deviceName'", TextView.class);
    target.deviceTime = Utils.findRequiredViewAsType(source, R.id.device_time, "field 'deviceTime'", TextView.class);
    target.deleteDoor = Utils.findRequiredViewAsType(source, R.id.delete_door, "field 'deleteDoor'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginDeviceFragment.LoginDeviceListAdapter.ViewHolder target = this.target;
    // A second unbind throws, as target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.deviceName = null;
    target.deviceTime = null;
    target.deleteDoor = null;
  }
}
