/*
 * Finds ten views of SearchActivity in a root view the caller passes and assigns each to the
 * activity's field. They include library and custom widgets: the loading view, a
 * SmartRefreshLayout, a RecyclerView for results and two QMUIFloatLayouts for tags. After unbind
 * each of these fields is null, so SearchActivity code running later must not read them.
 */
package com.gartebex.app.gartebex_app.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gartebex.app.common.custom.LoadingView;
import com.gartebex.app.gartebex_app.R;
import com.qmuiteam.qmui.widget.QMUIFloatLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Binds each annotated view of SearchActivity from the inflated layout and releases them on unbind.
 */
public class SearchActivity_ViewBinding implements Unbinder {
  /**
   * Held only so unbind can reach the fields. Its null state marks a binding already released.
   */
  private SearchActivity target;

  /**
   * Only a root-view constructor exists, so the caller decides which hierarchy is searched.
   */
  @UiThread
  public SearchActivity_ViewBinding(SearchActivity target, View source) {
    this.target = target;

    target.goBack = Utils.findRequiredViewAsType(source, R.id.go_back, "field 'goBack'", ImageView.class);
    target.btnClear = Utils.findRequiredViewAsType(source, R.id.btn_clear, "field 'btnClear'", TextView.class);
    target.btnSubmit = Utils.findRequiredViewAsType(source, R.id.btn_submit, "field 'btnSubmit'", TextView.class);
    target.searchText = Utils.findRequiredViewAsType(source, R.id.search_text, "field 'searchText'", EditText.class);
    // The class must be the app's own LoadingView, so replacing it in the layout with another
    // widget makes this cast throw.
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'loadingView'", LoadingView.class);
    // This id is camel-case, refreshLayout, unlike the others, so a layout rename must be matched
    // here exactly.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.searchResult = Utils.findRequiredViewAsType(source, R.id.search_result, "field 'searchResult'", RecyclerView.class);
    // The hot and history containers share one type. Swapped ids would bind each to the other's
    // field without any error, since only the class is checked.
    target.hotSearchTags = Utils.findRequiredViewAsType(source, R.id.hot_search_tags, "field 'hotSearchTags'", QMUIFloatLayout.class);
    target.historySearchTags = Utils.findRequiredViewAsType(source, R.id.history_search_tags, "field 'historySearchTags'", QMUIFloatLayout.class);
    target.tagsPage = Utils.findRequiredViewAsType(source, R.id.tags_page, "field 'tagsPage'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchActivity target = this.target;
    // A second unbind throws, since target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each bound field is cleared, in the same order as the lookups above.
    target.goBack = null;
    target.btnClear = null;
    target.btnSubmit = null;
    target.searchText = null;
    target.loadingView = null;
    target.refreshLayout = null;
    target.searchResult = null;
    target.hotSearchTags = null;
    target.historySearchTags = null;
    target.tagsPage = null;
  }
}
