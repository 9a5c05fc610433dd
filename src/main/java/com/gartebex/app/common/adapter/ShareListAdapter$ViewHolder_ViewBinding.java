/*
 * Binds the three views of a share list row to a ShareListAdapter.ViewHolder, and later releases
 * them. The constructor finds each view by id inside the source view and casts it to the field's
 * type. The ButterKnife lookup throws if a required view is missing.
 */
package com.gartebex.app.common.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gartebex.app.common.R;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;

public class ShareListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ShareListAdapter.ViewHolder target;

  @UiThread
  public ShareListAdapter$ViewHolder_ViewBinding(ShareListAdapter.ViewHolder target, View source) {
    this.target = target;

    target.userIcon = Utils.findRequiredViewAsType(source, R.id.user_icon, "field 'userIcon'", QMUIRadiusImageView.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userName'", TextView.class);
    target.shareTime = Utils.findRequiredViewAsType(source, R.id.share_time, "field 'shareTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShareListAdapter.ViewHolder target = this.target;
    // unbind may run only once: the first call nulls target, so a second call throws here rather
    // than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userIcon = null;
    target.userName = null;
    target.shareTime = null;
  }
}
