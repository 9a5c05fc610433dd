/*
 * Butter Knife view binding for CreditActivity: the constructor fills the credit canvas, button,
 * list, refresh layout and header fields by looking up their IDs in a source view, and unbind sets
 * them back to null. The one-argument form searches the window's decor view, so the content must
 * already be set; unbinding twice throws.
 */
package com.gartebex.app.common.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gartebex.app.common.R;
import com.gartebex.app.common.custom.CreditCanvas;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class CreditActivity_ViewBinding implements Unbinder {
  private CreditActivity target;

  @UiThread
  public CreditActivity_ViewBinding(CreditActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CreditActivity_ViewBinding(CreditActivity target, View source) {
    this.target = target;
    // Each lookup throws if the ID is absent or the view is not of the stated class, with the
    // field name in the message.
    target.creditCanvas = Utils.findRequiredViewAsType(source, R.id.credit_canvas, "field 'creditCanvas'", CreditCanvas.class);
    target.knowCredit = Utils.findRequiredViewAsType(source, R.id.know_credit, "field 'knowCredit'", QMUIRoundButton.class);
    target.creditList = Utils.findRequiredViewAsType(source, R.id.credit_list, "field 'creditList'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.goBack = Utils.findRequiredViewAsType(source, R.id.go_back, "field 'goBack'", ImageView.class);
    target.headerTitle = Utils.findRequiredViewAsType(source, R.id.header_title, "field 'headerTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CreditActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first makes any later unbind fail the check above.
    this.target = null;

    target.creditCanvas = null;
    target.knowCredit = null;
    target.creditList = null;
    target.refreshLayout = null;
    target.goBack = null;
    target.headerTitle = null;
  }
}
