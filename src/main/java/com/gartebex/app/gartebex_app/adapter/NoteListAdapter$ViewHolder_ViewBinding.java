/*
 * Attaches the date label and nested RecyclerView of a NoteListAdapter.ViewHolder to the note list
 * item layout and clears both on unbind. The second unbind call throws once the target is gone.
 */
package com.gartebex.app.gartebex_app.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gartebex.app.gartebex_app.R;

public class NoteListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private NoteListAdapter.ViewHolder target;

  @UiThread
  public NoteListAdapter$ViewHolder_ViewBinding(NoteListAdapter.ViewHolder target, View source) {
    this.target = target;

    target.noteDate = Utils.findRequiredViewAsType(source, R.id.note_date, "field 'noteDate'", TextView.class);
    // The nested list is looked up as a RecyclerView, so the layout must use that class for
    // note_list.
    target.noteList = Utils.findRequiredViewAsType(source, R.id.note_list, "field 'noteList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NoteListAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.noteDate = null;
    target.noteList = null;
  }
}
