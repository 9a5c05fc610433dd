/*
 * Binds the views of the evaluation layout to ShopEvaluationFragment's fields and releases them.
 * The constructor resolves ten views by id under the source root: grade texts, sort labels, the
 * list, the refresh layout, two rating bars and the empty-state view. unbind sets every one of
 * them back to null and can run only once.
 */
package com.gartebex.app.gartebex_app.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.iarcuschin.simpleratingbar.SimpleRatingBar;
import com.gartebex.app.gartebex_app.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ShopEvaluationFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; the null check in unbind relies on this.
   */
  private ShopEvaluationFragment target;

  @UiThread
  public ShopEvaluationFragment_ViewBinding(ShopEvaluationFragment target, View source) {
    this.target = target;

    // A missing id or a view of another class fails here, before the fragment uses it; the quoted
    // string identifies the field in that failure.
    target.environmentGrade = Utils.findRequiredViewAsType(source, R.id.environment_grade, "field 'environmentGrade'", TextView.class);
    target.serviceGrade = Utils.findRequiredViewAsType(source, R.id.service_grade, "field 'serviceGrade'", TextView.class);
    target.totalGrade = Utils.findRequiredViewAsType(source, R.id.total_grade, "field 'totalGrade'", TextView.class);
    target.evaluationOrderNew = Utils.findRequiredViewAsType(source, R.id.evaluation_order_new, "field 'evaluationOrderNew'", TextView.class);
    target.evaluationOrderImage = Utils.findRequiredViewAsType(source, R.id.evaluation_order_image, "field 'evaluationOrderImage'", TextView.class);
    target.evaluateListView = Utils.findRequiredViewAsType(source, R.id.evaluate_list, "field 'evaluateListView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.environmentRatingBar = Utils.findRequiredViewAsType(source, R.id.environment_ratingbar, "field 'environmentRatingBar'", SimpleRatingBar.class);
    target.serviceRatingBar = Utils.findRequiredViewAsType(source, R.id.service_ratingbar, "field 'serviceRatingBar'", SimpleRatingBar.class);
    target.noDataView = Utils.findRequiredViewAsType(source, R.id.no_data_view, "field 'noDataView'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShopEvaluationFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so that calling unbind again throws instead of silently repeating.
    this.target = null;

    // After this, the fragment's view fields are null, so fragment code that touches them, such as
    // setData, would fail if it ran after unbind.
    target.environmentGrade = null;
    target.serviceGrade = null;
    target.totalGrade = null;
    target.evaluationOrderNew = null;
    target.evaluationOrderImage = null;
    target.evaluateListView = null;
    target.refreshLayout = null;
    target.environmentRatingBar = null;
    target.serviceRatingBar = null;
    target.noDataView = null;
  }
}
