/*
 * Form for adding one income or expense entry: it checks the typed amount and remark, then sends
 * them through NoteService.add with a flag for income or expense. initView wires the amount input
 * filter, the paired radio buttons and the submit click. A reply with code 200 clears the form and
 * sets hasChanged, so code holding this fragment can tell that an entry was added.
 */
package com.gartebex.app.gartebex_app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;

import butterknife.BindView;

import com.gartebex.app.common.bean.Result;
import com.gartebex.app.common.fragment.BaseFragment;
import com.gartebex.app.common.tool.Options;
import com.gartebex.app.common.tool.Request;
import com.gartebex.app.common.util.DecimalInputFilter;
import com.gartebex.app.gartebex_app.R;
import com.gartebex.app.gartebex_app.service.NoteService;

import retrofit2.Call;

public class NoteAddFragment extends BaseFragment {

  /**
   * Upper bound on the amount, applied twice: as the input filter's maximum while typing and again
   * in the submit checks.
   */
  private static final int MAX_RMB = 999999;
  @BindView(R.id.note_rmb)
  EditText noteRmb;
  @BindView(R.id.note_text)
  EditText noteText;
  @BindView(R.id.submit_door)
  Button submitDoor;
  @BindView(R.id.income_radio)
  RadioButton incomeRadio;
  @BindView(R.id.disburse_radio)
  RadioButton disburseRadio;

  /**
   * Starts false and is only ever set to true, after a reply with code 200.
   */
  public boolean hasChanged = false;

  private final String TAG_DATA = getRandomTag();

  @Override
  public void initView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {
    DecimalInputFilter decimalInputFilter = new DecimalInputFilter(getContext());
    decimalInputFilter.setMaxValue(MAX_RMB);
    noteRmb.setFilters(new DecimalInputFilter[]{decimalInputFilter});

    // Checking one radio unchecks the other. setChecked with an unchanged state does not notify,
    // so the two listeners settle after one round.
    incomeRadio.setOnCheckedChangeListener((buttonView, isChecked) -> disburseRadio.setChecked(!isChecked));
    disburseRadio.setOnCheckedChangeListener((buttonView, isChecked) -> incomeRadio.setChecked(!isChecked));

    submitDoor.setOnClickListener(v -> {
      String rmb = noteRmb.getText().toString();
      String note = noteText.getText().toString();
      // An empty remark is sent as null rather than as an empty string.
      if (note.length() <= 0) {
        note = null;
      }

      if (rmb.length() == 0) {
        toast("金额不能为空");
        return;
      }

      if (Float.parseFloat(rmb) == 0) {
        toast("金额不能为0");
        return;
      }

      if (Float.parseFloat(rmb) > MAX_RMB) {
        toast("金额不能超过" + MAX_RMB);
        return;
      }

      if (note != null && note.length() > 50) {
        toast("备注不能超过50个字符");
        return;
      }

      // Income is sent as 1 and expense as 0.
      int status = incomeRadio.isChecked() ? 1 : 0;
      addNote(status, rmb, note);
    });
  }

  private void addNote(int status, String rmb, String note) {
    new Request(getContext(), "添加") {
      @Override
      public Call<Result> getRequest() {
        Call<Result> call = getTokenService(NoteService.class).add(status, rmb, note);
        addRequest(call, TAG_DATA);
        return call;
      }

      @Override
      public void onSuccess(Object data, int code, String message) {
        if (code == 200) {
          noteRmb.setText("");
          noteText.setText("");
          noteRmb.requestFocus();
          success(getSuccessMsg());
          hasChanged = true;
        }
      }
    }.options(new Options().showLoading().dataNullable()).execute();
  }

  @Override
  public int getContentViewId() {
    return R.layout.fragment_note_add;
  }

}
