/*
 * Attaches NoteFragment's eight views and detaches them again. The UI-thread constructor finds
 * each view by id in source and writes it into the fragment field, failing with an exception if a
 * required view is missing. unbind nulls the stored fragment first, so a second call throws, then
 * nulls every field.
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

import com.gartebex.app.gartebex_app.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class NoteFragment_ViewBinding implements Unbinder {
  private NoteFragment target;

  @UiThread
  public NoteFragment_ViewBinding(NoteFragment target, View source) {
    this.target = target;

    target.noteListView = Utils.findRequiredViewAsType(source, R.id.note_list, "field 'noteListView'", RecyclerView.class);
    // The chart is looked up without a type check, so only its presence is enforced here.
    // NoteFragment casts it to PieChart itself when it draws.
    target.pieChartView = Utils.findRequiredView(source, R.id.pie_chart, "field 'pieChartView'");
    target.dateChoose = Utils.findRequiredViewAsType(source, R.id.date_choose, "field 'dateChoose'", LinearLayout.class);
    target.yearText = Utils.findRequiredViewAsType(source, R.id.year_text, "field 'yearText'", TextView.class);
    target.monthText = Utils.findRequiredViewAsType(source, R.id.month_text, "field 'monthText'", TextView.class);
    target.monthTextBottom = Utils.findRequiredViewAsType(source, R.id.month_text_bottom, "field 'monthTextBottom'", TextView.class);
    target.noteTotalRmb = Utils.findRequiredViewAsType(source, R.id.note_total_rmb, "field 'noteTotalRmb'", TextView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NoteFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the fragment from keeping the old views once they are unbound.
    target.noteListView = null;
    target.pieChartView = null;
    target.dateChoose = null;
    target.yearText = null;
    target.monthText = null;
    target.monthTextBottom = null;
    target.noteTotalRmb = null;
    target.refreshLayout = null;
  }
}
