/*
 * Fills the avatar, name and QR code views of a MyQrCodeFragment from its layout and clears them
 * on unbind.
 */
package com.gartebex.app.common.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gartebex.app.common.R;

/**
 * Binds the avatar, name and QR code views of MyQrCodeFragment.
 */
public class MyQrCodeFragment_ViewBinding implements Unbinder {
  private MyQrCodeFragment target;

  @UiThread
  public MyQrCodeFragment_ViewBinding(MyQrCodeFragment target, View source) {
    this.target = target;

    // Each lookup throws when the id is absent or the view type differs; the fragment later reads
    // the QR view's layout width to size the code.
    target.userIcon = Utils.findRequiredViewAsType(source, R.id.user_icon, "field 'userIcon'", ImageView.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userName'", TextView.class);
    target.qrcode = Utils.findRequiredViewAsType(source, R.id.qrcode, "field 'qrcode'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyQrCodeFragment target = this.target;
    // Fails on a second unbind, since target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userIcon = null;
    target.userName = null;
    target.qrcode = null;
  }
}
