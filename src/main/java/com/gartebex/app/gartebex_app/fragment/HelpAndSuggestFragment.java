/*
 * Screen where the user types a suggestion and submits it to the server. A click on the submit
 * button first checks the text length. It then runs a Request whose getRequest builds the suggest
 * call on the token service and registers it under this fragment's submit tag. That Request's
 * onSuccess shows a success or error message depending on the response code.
 */
package com.gartebex.app.gartebex_app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;

import com.gartebex.app.common.bean.Result;
import com.gartebex.app.common.fragment.BaseHeaderBarFragment;
import com.gartebex.app.common.service.AppService;
import com.gartebex.app.common.tool.Options;
import com.gartebex.app.common.tool.Request;
import com.gartebex.app.gartebex_app.R;
import com.gartebex.app.gartebex_app.activity.SettingsActivity;

import retrofit2.Call;

public class HelpAndSuggestFragment extends BaseHeaderBarFragment{

  @BindView(R.id.submit_door)
  Button submitDoor;

  @BindView(R.id.suggest_content)
  EditText suggestContent;

  private SettingsActivity activity;

  /**
   * Tag under which the submit call is registered through addRequest.
   */
  final String TAG_SUBMIT = getRandomTag();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The cast assumes the fragment is hosted by SettingsActivity; any other host fails here.
    activity = (SettingsActivity) getActivity();
  }

  @Override
  public void initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    super.initView(inflater, container, savedInstanceState);
    // Kept because inside the anonymous Request below, this refers to the Request and not to the
    // fragment.
    HelpAndSuggestFragment fragment = this;
    submitDoor.setOnClickListener(v -> {
      final String content = suggestContent.getText().toString();
      // Accepts 10 to 50 characters inclusive: 9 characters is rejected with a toast, while
      // exactly 50 goes through.
      if (content.length() < 10 || content.length() > 50){
        toast("字数不符合规定");
        return;
      }
      new Request(getContext(), "提交") {
        @Override
        public void onSuccess(Object data, int code, String message) {
          // Only code 200 counts as success; any other code shows the server's message as an
          // error.
          if (code == 200) fragment.success("提交成功，感谢您的建议");
          else fragment.error(message);
        }
        @Override
        public Call<Result> getRequest() {
          Call<Result> call = fragment.getTokenService(AppService.class).suggest(content, null);
          fragment.addRequest(call, fragment.TAG_SUBMIT);
          return call;
        }
      }.options(new Options().showLoading().dataNullable()).execute();
    });
  }

  @Override
  public int getContentViewId() {
    return R.layout.fragment_help_and_suggest;
  }

  @Override
  public int getHeaderTitle() {
    return R.string.help_and_suggest;
  }
}
