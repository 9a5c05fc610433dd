/*
 * Attaches the QR image and caption fields of the scan-download fragment to views under a root
 * view, and clears them on unbind. A second unbind throws.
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

public class ScanDownLoadFragment_ViewBinding implements Unbinder {
  private ScanDownLoadFragment target;

  @UiThread
  public ScanDownLoadFragment_ViewBinding(ScanDownLoadFragment target, View source) {
    this.target = target;

    // Each lookup fails immediately if the id is missing from the layout or its view has another
    // type.
    target.qrcode = Utils.findRequiredViewAsType(source, R.id.qrcode, "field 'qrcode'", ImageView.class);
    target.qrcodeType = Utils.findRequiredViewAsType(source, R.id.qrcode_type, "field 'qrcodeType'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ScanDownLoadFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields are, so any later unbind call reaches the exception
    // above.
    this.target = null;

    target.qrcode = null;
    target.qrcodeType = null;
  }
}
