/*
 * Finds each view the activity marks with @BindView and assigns it to the matching field, then
 * nulls the same fields on unbind. The one-argument constructor searches the activity's decor
 * view; the two-argument form takes any root view. Every lookup is required, so a layout that
 * lacks one of these ids, or holds a view of another type, fails during binding rather than later.
 * unbind may run only once, because a second call finds target null and throws.
 */
package com.gartebex.app.gartebex_app.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.iarcuschin.simpleratingbar.SimpleRatingBar;
import com.gartebex.app.gartebex_app.R;

public class EvaluationAddActivity_ViewBinding implements Unbinder {
  private EvaluationAddActivity target;

  @UiThread
  public EvaluationAddActivity_ViewBinding(EvaluationAddActivity target) {
    // The decor view is the window's root, so every id in the activity's layout can be reached
    // from it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EvaluationAddActivity_ViewBinding(EvaluationAddActivity target, View source) {
    this.target = target;

    target.goBack = Utils.findRequiredViewAsType(source, R.id.go_back, "field 'goBack'", ImageView.class);
    target.headerTitle = Utils.findRequiredViewAsType(source, R.id.header_title, "field 'headerTitle'", TextView.class);
    target.submitDoor = Utils.findRequiredViewAsType(source, R.id.submit_door, "field 'submitDoor'", Button.class);
    target.ratingBarTotal = Utils.findRequiredViewAsType(source, R.id.ratingbar_total, "field 'ratingBarTotal'", SimpleRatingBar.class);
    target.ratingBarEnvironment = Utils.findRequiredViewAsType(source, R.id.ratingbar_environment, "field 'ratingBarEnvironment'", SimpleRatingBar.class);
    target.ratingBarService = Utils.findRequiredViewAsType(source, R.id.ratingbar_service, "field 'ratingBarService'", SimpleRatingBar.class);
    target.evaluateContent = Utils.findRequiredViewAsType(source, R.id.evaluate_content, "field 'evaluateContent'", EditText.class);
    target.imageOptions = Utils.findRequiredViewAsType(source, R.id.image_options, "field 'imageOptions'", LinearLayout.class);
    target.hideName = Utils.findRequiredViewAsType(source, R.id.hide_name, "field 'hideName'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EvaluationAddActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first is what makes a repeated unbind throw instead of running again.
    this.target = null;

    target.goBack = null;
    target.headerTitle = null;
    target.submitDoor = null;
    target.ratingBarTotal = null;
    target.ratingBarEnvironment = null;
    target.ratingBarService = null;
    target.evaluateContent = null;
    target.imageOptions = null;
    target.hideName = null;
  }
}
