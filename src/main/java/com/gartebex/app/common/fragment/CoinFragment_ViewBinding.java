/*
 * Fills the total, list and refresh-layout fields of a CoinFragment from its layout and clears
 * them on unbind.
 */
package com.gartebex.app.common.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gartebex.app.common.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Binds the coin total, the record list and its refresh layout of CoinFragment.
 */
public class CoinFragment_ViewBinding implements Unbinder {
  private CoinFragment target;

  @UiThread
  public CoinFragment_ViewBinding(CoinFragment target, View source) {
    this.target = target;

    // Each lookup throws if the source view lacks the id or holds a view of another type.
    target.totalCoinTextView = Utils.findRequiredViewAsType(source, R.id.total_coin, "field 'totalCoinTextView'", TextView.class);
    target.coinList = Utils.findRequiredViewAsType(source, R.id.coin_list, "field 'coinList'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CoinFragment target = this.target;
    // Unbinding twice fails here, since the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the three fields are null, so CoinFragment code that touches them must not run.
    target.totalCoinTextView = null;
    target.coinList = null;
    target.refreshLayout = null;
  }
}
