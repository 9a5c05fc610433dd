/*
 * Looks up the nine views used by AboutFragment inside the given root view and assigns them to its
 * fields, then sets them back to null on unbind. Each lookup throws if its id is missing or the
 * view has another type, so the fragment's layout must hold all nine. The constructor must run
 * before initView uses these fields. unbind must run at most once.
 */
package com.gartebex.app.gartebex_app.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gartebex.app.gartebex_app.R;

public class AboutFragment_ViewBinding implements Unbinder {
  private AboutFragment target;

  @UiThread
  public AboutFragment_ViewBinding(AboutFragment target, View source) {
    this.target = target;

    // Assignment order does not matter. Every lookup is independent and fails on its own id.
    target.checkVersionDoor = Utils.findRequiredViewAsType(source, R.id.check_version_door, "field 'checkVersionDoor'", LinearLayout.class);
    target.companyWebsiteDoor = Utils.findRequiredViewAsType(source, R.id.company_website_door, "field 'companyWebsiteDoor'", LinearLayout.class);
    target.agreementDoor = Utils.findRequiredViewAsType(source, R.id.agreement_door, "field 'agreementDoor'", LinearLayout.class);
    target.telDoor = Utils.findRequiredViewAsType(source, R.id.tel_door, "field 'telDoor'", LinearLayout.class);
    target.textVersionName = Utils.findRequiredViewAsType(source, R.id.version_name, "field 'textVersionName'", TextView.class);
    target.versionStatus = Utils.findRequiredViewAsType(source, R.id.version_status, "field 'versionStatus'", TextView.class);
    target.appLogo = Utils.findRequiredViewAsType(source, R.id.app_logo, "field 'appLogo'", ImageView.class);
    target.appName = Utils.findRequiredViewAsType(source, R.id.app_name, "field 'appName'", TextView.class);
    target.qrcodeDoor = Utils.findRequiredViewAsType(source, R.id.qrcode_door, "field 'qrcodeDoor'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AboutFragment target = this.target;
    // A second unbind throws, because the first one already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every view field drops the fragment's references to the old view tree, so it can be
    // collected after the view is destroyed.
    target.checkVersionDoor = null;
    target.companyWebsiteDoor = null;
    target.agreementDoor = null;
    target.telDoor = null;
    target.textVersionName = null;
    target.versionStatus = null;
    target.appLogo = null;
    target.appName = null;
    target.qrcodeDoor = null;
  }
}
