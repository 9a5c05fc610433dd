/*
 * Wires the eight views EvaluationActivity uses (header, filter options, grade selector, refresh
 * layouts and loading view) to its fields by id, and nulls all eight on unbind so the activity
 * stops referring to them. Each lookup is required and checks the view against the field's type,
 * so a layout that lacks one of these ids or holds a different widget fails at bind time.
 */
package com.gartebex.app.gartebex_app.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gartebex.app.common.custom.LoadingView;
import com.gartebex.app.common.custom.RefreshLoadMoreView;
import com.gartebex.app.gartebex_app.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class EvaluationActivity_ViewBinding implements Unbinder {
  private EvaluationActivity target;

  @UiThread
  public EvaluationActivity_ViewBinding(EvaluationActivity target) {
    // Roots the lookup at the window's decor view, which holds the layout only after
    // setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EvaluationActivity_ViewBinding(EvaluationActivity target, View source) {
    this.target = target;

    target.goBack = Utils.findRequiredViewAsType(source, R.id.go_back, "field 'goBack'", ImageView.class);
    target.headerTitle = Utils.findRequiredViewAsType(source, R.id.header_title, "field 'headerTitle'", TextView.class);
    target.optionAll = Utils.findRequiredViewAsType(source, R.id.option_all, "field 'optionAll'", TextView.class);
    target.optionImage = Utils.findRequiredViewAsType(source, R.id.option_image, "field 'optionImage'", TextView.class);
    target.optionGrade = Utils.findRequiredViewAsType(source, R.id.option_grade, "field 'optionGrade'", LinearLayout.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.refreshLoadMoreView = Utils.findRequiredViewAsType(source, R.id.refresh_and_load_view, "field 'refreshLoadMoreView'", RefreshLoadMoreView.class);
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'loadingView'", LoadingView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EvaluationActivity target = this.target;
    // Guards against unbinding twice: the target is nulled just below, so a repeat call lands
    // here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.goBack = null;
    target.headerTitle = null;
    target.optionAll = null;
    target.optionImage = null;
    target.optionGrade = null;
    target.refreshLayout = null;
    target.refreshLoadMoreView = null;
    target.loadingView = null;
  }
}
