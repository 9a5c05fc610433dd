/*
 * Looks up the four views of the order QR code dialog and assigns them to its fields, then clears
 * them again on unbind. Each lookup fails straight away if a view is missing or has another type.
 * The constructors must run after the dialog's content view is set. unbind clears the fields and
 * can only succeed once.
 */
package com.gartebex.app.gartebex_app.custom;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gartebex.app.gartebex_app.R;

public class OrderQrCodeDialog_ViewBinding implements Unbinder {
  private OrderQrCodeDialog target;

  @UiThread
  public OrderQrCodeDialog_ViewBinding(OrderQrCodeDialog target) {
    // A dialog has no root view of its own, so the search starts from its window's decor view,
    // which holds the whole content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrderQrCodeDialog_ViewBinding(OrderQrCodeDialog target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view is not an ImageView, so a
    // wrong layout fails at binding time.
    target.qrcode = Utils.findRequiredViewAsType(source, R.id.qrcode, "field 'qrcode'", ImageView.class);
    target.imageError = Utils.findRequiredViewAsType(source, R.id.image_error, "field 'imageError'", TextView.class);
    target.scanSuccess = Utils.findRequiredViewAsType(source, R.id.scan_success, "field 'scanSuccess'", ImageView.class);
    target.bottomAction = Utils.findRequiredViewAsType(source, R.id.bottom_action, "field 'bottomAction'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderQrCodeDialog target = this.target;
    // The cleared target marks the binding as spent, so a second unbind throws instead of passing
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.qrcode = null;
    target.imageError = null;
    target.scanSuccess = null;
    target.bottomAction = null;
  }
}
