/*
 * Attaches a NoteAddFragment's five form views and detaches them again. The UI-thread constructor
 * finds each view by id in source and writes it into the fragment field, failing with an exception
 * if a view is missing or of another class. unbind nulls the stored fragment first, so a second
 * call throws, then nulls the five fields.
 */
package com.gartebex.app.gartebex_app.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gartebex.app.gartebex_app.R;

public class NoteAddFragment_ViewBinding implements Unbinder {
  private NoteAddFragment target;

  @UiThread
  public NoteAddFragment_ViewBinding(NoteAddFragment target, View source) {
    this.target = target;

    target.noteRmb = Utils.findRequiredViewAsType(source, R.id.note_rmb, "field 'noteRmb'", EditText.class);
    target.noteText = Utils.findRequiredViewAsType(source, R.id.note_text, "field 'noteText'", EditText.class);
    target.submitDoor = Utils.findRequiredViewAsType(source, R.id.submit_door, "field 'submitDoor'", Button.class);
    target.incomeRadio = Utils.findRequiredViewAsType(source, R.id.income_radio, "field 'incomeRadio'", RadioButton.class);
    target.disburseRadio = Utils.findRequiredViewAsType(source, R.id.disburse_radio, "field 'disburseRadio'", RadioButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NoteAddFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the fragment's references to the old views once they are unbound.
    target.noteRmb = null;
    target.noteText = null;
    target.submitDoor = null;
    target.incomeRadio = null;
    target.disburseRadio = null;
  }
}
