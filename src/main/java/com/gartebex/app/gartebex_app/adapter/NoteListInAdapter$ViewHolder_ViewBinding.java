/*
 * Binds the four views of a note row onto the holder's fields by looking each one up by id in the
 * row view, and clears them again on unbind. The constructor must run first. Unbind may run only
 * once, because it nulls the stored holder and a second call throws.
 */
package com.gartebex.app.gartebex_app.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gartebex.app.gartebex_app.R;

public class NoteListInAdapter$ViewHolder_ViewBinding implements Unbinder {
  private NoteListInAdapter.ViewHolder target;

  @UiThread
  public NoteListInAdapter$ViewHolder_ViewBinding(NoteListInAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup is required and fails with an exception naming the field when the id is absent
    // or the view has another type.
    target.noteImage = Utils.findRequiredViewAsType(source, R.id.note_image, "field 'noteImage'", ImageView.class);
    target.noteText = Utils.findRequiredViewAsType(source, R.id.note_text, "field 'noteText'", TextView.class);
    target.noteNoteText = Utils.findRequiredViewAsType(source, R.id.note_note_text, "field 'noteNoteText'", TextView.class);
    target.noteTime = Utils.findRequiredViewAsType(source, R.id.note_time, "field 'noteTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NoteListInAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.noteImage = null;
    target.noteText = null;
    target.noteNoteText = null;
    target.noteTime = null;
  }
}
