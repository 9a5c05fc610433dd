/*
 * Binds BrowserActivity's view fields to the views in its layout by id, and clears them again. The
 * one-argument constructor searches the window's decor view, the two-argument one a given root.
 * Each lookup goes through Utils.findRequiredViewAsType, which throws if the id is missing or the
 * view has another type, naming the field in the message. unbind nulls every field and may be
 * called once; a second call throws IllegalStateException. Because fields are assigned directly,
 * the target's fields must be reachable from this package.
 */
package com.gartebex.app.common.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.gartebex.app.common.R;

public class BrowserActivity_ViewBinding implements Unbinder {
  private BrowserActivity target;

  @UiThread
  public BrowserActivity_ViewBinding(BrowserActivity target) {
    // Searching from the decor view means the Activity's layout must already be set when this
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BrowserActivity_ViewBinding(BrowserActivity target, View source) {
    this.target = target;

    // Each lookup fails with an exception if the id is absent or the view is not of the given
    // class; the quoted field name goes into its message.
    target.headerBar = Utils.findRequiredViewAsType(source, R.id.header_bar, "field 'headerBar'", ConstraintLayout.class);
    target.goBack = Utils.findRequiredViewAsType(source, R.id.go_back, "field 'goBack'", ImageView.class);
    target.headerTitle = Utils.findRequiredViewAsType(source, R.id.header_title, "field 'headerTitle'", TextView.class);
    target.menuIcon = Utils.findRequiredViewAsType(source, R.id.menu_icon, "field 'menuIcon'", ImageView.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'webView'", BridgeWebView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
    target.loadError = Utils.findRequiredViewAsType(source, R.id.load_error, "field 'loadError'", LinearLayout.class);
    target.editSearchText = Utils.findRequiredViewAsType(source, R.id.edit_search_text, "field 'editSearchText'", EditText.class);
    target.searchResult = Utils.findRequiredViewAsType(source, R.id.search_result, "field 'searchResult'", TextView.class);
    target.closeSearch = Utils.findRequiredViewAsType(source, R.id.close_search, "field 'closeSearch'", TextView.class);
    target.searchOut = Utils.findRequiredViewAsType(source, R.id.search_out, "field 'searchOut'", LinearLayout.class);
    target.searchNext = Utils.findRequiredViewAsType(source, R.id.search_next, "field 'searchNext'", ImageView.class);
    target.searchLast = Utils.findRequiredViewAsType(source, R.id.search_last, "field 'searchLast'", ImageView.class);
    target.goBack2 = Utils.findRequiredViewAsType(source, R.id.go_back2, "field 'goBack2'", ImageView.class);
    target.pageErrorMessage = Utils.findRequiredViewAsType(source, R.id.page_error_message, "field 'pageErrorMessage'", TextView.class);
    target.closeBtn = Utils.findRequiredViewAsType(source, R.id.close_btn, "field 'closeBtn'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BrowserActivity target = this.target;
    // target is cleared on the first call, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping every view reference releases the layout's views from the Activity's fields.
    target.headerBar = null;
    target.goBack = null;
    target.headerTitle = null;
    target.menuIcon = null;
    target.webView = null;
    target.progressBar = null;
    target.loadError = null;
    target.editSearchText = null;
    target.searchResult = null;
    target.closeSearch = null;
    target.searchOut = null;
    target.searchNext = null;
    target.searchLast = null;
    target.goBack2 = null;
    target.pageErrorMessage = null;
    target.closeBtn = null;
  }
}
