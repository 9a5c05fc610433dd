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
 * Binds the four row views by id; each lookup throws if the row layout lacks the id or the view
 * has another type.
 */
public class CoinFragment$CoinListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private CoinFragment.CoinListAdapter.ViewHolder target;

  @UiThread
  public CoinFragment$CoinListAdapter$ViewHolder_ViewBinding(
      CoinFragment.CoinListAdapter.ViewHolder target, View source) {
    this.target = target;

    target.balanceIcon = Utils.findRequiredViewAsType(source, R.id.balance_icon, "field 'balanceIcon'", ImageView.class);
    target.balanceType = Utils.findRequiredViewAsType(source, R.id.balance_type, "field 'balanceType'", TextView.class);
    target.balanceRmb = Utils.findRequiredViewAsType(source, R.id.balance_rmb, "field 'balanceRmb'", TextView.class);
    target.balanceTime = Utils.findRequiredViewAsType(source, R.id.balance_time, "field 'balanceTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CoinFragment.CoinListAdapter.ViewHolder target = this.target;
    // A second unbind reaches this throw, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops the holder's references to its row views; they are null afterwards.
    target.balanceIcon = null;
    target.balanceType = null;
    target.balanceRmb = null;
    target.balanceTime = null;
  }
}
