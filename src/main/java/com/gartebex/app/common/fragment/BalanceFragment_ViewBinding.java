/*
 * Finds the five views of the balance screen in the inflated root view and assigns them to the
 * fragment's fields, and nulls them again on unbind. BaseFragment.onCreateView binds before
 * calling initView, so these fields are set before BalanceFragment uses them. unbind may run only
 * once: target is cleared on the first call, and a second call throws IllegalStateException.
 */
package com.gartebex.app.common.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gartebex.app.common.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class BalanceFragment_ViewBinding implements Unbinder {
  private BalanceFragment target;

  @UiThread
  public BalanceFragment_ViewBinding(BalanceFragment target, View source) {
    this.target = target;

    // Every lookup fails if the layout lacks that ID or holds a view of another type, so
    // fragment_balance must contain all five views.
    target.totalRmbTextView = Utils.findRequiredViewAsType(source, R.id.total_rmb, "field 'totalRmbTextView'", TextView.class);
    target.rechargeDoor = Utils.findRequiredViewAsType(source, R.id.recharge_door, "field 'rechargeDoor'", LinearLayout.class);
    target.withdrawDoor = Utils.findRequiredViewAsType(source, R.id.withdraw_door, "field 'withdrawDoor'", LinearLayout.class);
    target.balanceList = Utils.findRequiredViewAsType(source, R.id.balance_list, "field 'balanceList'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BalanceFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // With target cleared, any further unbind call hits the null check above.
    this.target = null;

    target.totalRmbTextView = null;
    target.rechargeDoor = null;
    target.withdrawDoor = null;
    target.balanceList = null;
    target.refreshLayout = null;
  }
}
