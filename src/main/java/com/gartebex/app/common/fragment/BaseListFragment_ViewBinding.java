/*
 * Fills the two view fields of a BaseListFragment from its inflated layout and clears them again
 * on unbind.
 */
package com.gartebex.app.common.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gartebex.app.common.R;
import com.gartebex.app.common.custom.LoadingView;
import com.gartebex.app.common.custom.RefreshLoadMoreView;

/**
 * Binds the list and loading views of BaseListFragment. Subclasses without bindings of their own
 * are bound through this class.
 */
public class BaseListFragment_ViewBinding implements Unbinder {
  private BaseListFragment target;

  @UiThread
  public BaseListFragment_ViewBinding(BaseListFragment target, View source) {
    this.target = target;

    // Throws if the layout has no view with this id or the view is of another type, so a subclass
    // layout must keep both ids.
    target.refreshLoadMoreView = Utils.findRequiredViewAsType(source, R.id.refresh_load_more, "field 'refreshLoadMoreView'", RefreshLoadMoreView.class);
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'loadingView'", LoadingView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseListFragment target = this.target;
    // Unbinding twice fails here, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLoadMoreView = null;
    target.loadingView = null;
  }
}
