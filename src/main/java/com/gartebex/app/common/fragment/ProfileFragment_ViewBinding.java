/*
 * Connects ProfileFragment's ten view fields to views in its layout and releases them again. The
 * constructor looks up each id in the given root view and assigns the typed result to the matching
 * field. unbind clears the target reference first and then nulls every field, so the fragment
 * holds no views after it runs.
 */
package com.gartebex.app.common.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.iarcuschin.simpleratingbar.SimpleRatingBar;
import com.gartebex.app.common.R;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;

public class ProfileFragment_ViewBinding implements Unbinder {
  private ProfileFragment target;

  @UiThread
  public ProfileFragment_ViewBinding(ProfileFragment target, View source) {
    this.target = target;

    // Each lookup requires the view to exist with the stated type; the quoted field name is used
    // in the failure message.
    target.headerIconDoor = Utils.findRequiredViewAsType(source, R.id.header_icon_door, "field 'headerIconDoor'", QMUIRadiusImageView.class);
    target.usernameText = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'usernameText'", TextView.class);
    target.userSex = Utils.findRequiredViewAsType(source, R.id.user_sex, "field 'userSex'", TextView.class);
    target.userBirthday = Utils.findRequiredViewAsType(source, R.id.user_birthday, "field 'userBirthday'", TextView.class);
    target.userAddress = Utils.findRequiredViewAsType(source, R.id.user_address, "field 'userAddress'", TextView.class);
    target.userDescription = Utils.findRequiredViewAsType(source, R.id.user_description, "field 'userDescription'", TextView.class);
    target.copyDoor = Utils.findRequiredViewAsType(source, R.id.copy_door, "field 'copyDoor'", ImageView.class);
    target.userLevel = Utils.findRequiredViewAsType(source, R.id.user_level, "field 'userLevel'", SimpleRatingBar.class);
    target.startInfoDoor = Utils.findRequiredViewAsType(source, R.id.start_info_door, "field 'startInfoDoor'", ImageView.class);
    target.creditDoor = Utils.findRequiredViewAsType(source, R.id.credit_door, "field 'creditDoor'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProfileFragment target = this.target;
    // A second unbind finds target already null and throws, so each binding can be released only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headerIconDoor = null;
    target.usernameText = null;
    target.userSex = null;
    target.userBirthday = null;
    target.userAddress = null;
    target.userDescription = null;
    target.copyDoor = null;
    target.userLevel = null;
    target.startInfoDoor = null;
    target.creditDoor = null;
  }
}
