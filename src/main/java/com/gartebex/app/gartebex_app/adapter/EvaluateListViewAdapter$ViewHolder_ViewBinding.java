/*
 * Binds the eight views of an evaluation row to holder fields by resource id, and later clears
 * them. The constructor is annotated to run on the UI thread. unbind nulls every field and its own
 * holder reference, so a second call throws IllegalStateException.
 */
package com.gartebex.app.gartebex_app.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.iarcuschin.simpleratingbar.SimpleRatingBar;
import com.gartebex.app.gartebex_app.R;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;

public class EvaluateListViewAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder that receives the views. Setting it to null in unbind records that the bindings have
   * been cleared.
   */
  private EvaluateListViewAdapter.ViewHolder target;

  @UiThread
  public EvaluateListViewAdapter$ViewHolder_ViewBinding(EvaluateListViewAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // The quoted field name labels the error when the id is missing from the row or the view has
    // another type.
    target.userIcon = Utils.findRequiredViewAsType(source, R.id.user_icon, "field 'userIcon'", QMUIRadiusImageView.class);
    target.textUsername = Utils.findRequiredViewAsType(source, R.id.text_username, "field 'textUsername'", TextView.class);
    target.evaluateGrade = Utils.findRequiredViewAsType(source, R.id.evaluate_grade, "field 'evaluateGrade'", SimpleRatingBar.class);
    target.evaluationContent = Utils.findRequiredViewAsType(source, R.id.evaluation_content, "field 'evaluationContent'", TextView.class);
    // Only the nested list view is bound here. The adapter sets its layout manager and adapter
    // separately when it creates the row.
    target.evaluateImages = Utils.findRequiredViewAsType(source, R.id.evaluate_images, "field 'evaluateImages'", RecyclerView.class);
    target.evaluationTime = Utils.findRequiredViewAsType(source, R.id.evaluation_time, "field 'evaluationTime'", TextView.class);
    target.shopReply = Utils.findRequiredViewAsType(source, R.id.shop_reply, "field 'shopReply'", TextView.class);
    target.otherGrade = Utils.findRequiredViewAsType(source, R.id.other_grade, "field 'otherGrade'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EvaluateListViewAdapter.ViewHolder target = this.target;
    // Guards against clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Removes the holder's references to the row views.
    target.userIcon = null;
    target.textUsername = null;
    target.evaluateGrade = null;
    target.evaluationContent = null;
    target.evaluateImages = null;
    target.evaluationTime = null;
    target.shopReply = null;
    target.otherGrade = null;
  }
}
