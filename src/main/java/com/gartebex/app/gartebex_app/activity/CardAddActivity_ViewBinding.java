/*
 * Binds CardAddActivity's five view fields from a root view and nulls them on unbind. The
 * single-argument constructor uses the activity window's decor view as the root, so it has to run
 * after the content view is set.
 */
package com.gartebex.app.gartebex_app.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gartebex.app.gartebex_app.R;

public class CardAddActivity_ViewBinding implements Unbinder {
  private CardAddActivity target;

  @UiThread
  public CardAddActivity_ViewBinding(CardAddActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CardAddActivity_ViewBinding(CardAddActivity target, View source) {
    this.target = target;

    // Every lookup throws if the id is absent or the view is not of the given class, and the
    // message names the field.
    target.goBack = Utils.findRequiredViewAsType(source, R.id.go_back, "field 'goBack'", ImageView.class);
    target.headerTitle = Utils.findRequiredViewAsType(source, R.id.header_title, "field 'headerTitle'", TextView.class);
    target.submitDoor = Utils.findRequiredViewAsType(source, R.id.submit_door, "field 'submitDoor'", Button.class);
    target.cardInfo = Utils.findRequiredViewAsType(source, R.id.card_info, "field 'cardInfo'", TextView.class);
    target.unfoldDoor = Utils.findRequiredViewAsType(source, R.id.unfold_door, "field 'unfoldDoor'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CardAddActivity target = this.target;
    // Guards against a second unbind, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.goBack = null;
    target.headerTitle = null;
    target.submitDoor = null;
    target.cardInfo = null;
    target.unfoldDoor = null;
  }
}
