/*
 * Binds CardDetailsActivity's back button, title, pay button and banner fields by id, and clears
 * them on unbind. The one-argument constructor searches from the window's decor view, and the
 * two-argument one searches from a given root.
 */
package com.gartebex.app.gartebex_app.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.gartebex.app.gartebex_app.R;

public class CardDetailsActivity_ViewBinding implements Unbinder {
  private CardDetailsActivity target;

  @UiThread
  public CardDetailsActivity_ViewBinding(CardDetailsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CardDetailsActivity_ViewBinding(CardDetailsActivity target, View source) {
    this.target = target;

    target.goBack = Utils.findRequiredViewAsType(source, R.id.go_back, "field 'goBack'", ImageView.class);
    target.headerTitle = Utils.findRequiredViewAsType(source, R.id.header_title, "field 'headerTitle'", TextView.class);
    target.payDoor = Utils.findRequiredViewAsType(source, R.id.pay_door, "field 'payDoor'", TextView.class);
    // The banner must exist in the layout as a BGABanner, or binding throws an error naming
    // mContentBanner.
    target.mContentBanner = Utils.findRequiredViewAsType(source, R.id.banner_guide_content, "field 'mContentBanner'", BGABanner.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CardDetailsActivity target = this.target;
    // unbind works once; a repeat call throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.goBack = null;
    target.headerTitle = null;
    target.payDoor = null;
    target.mContentBanner = null;
  }
}
