/*
 * Changes a user's password, with or without the current one. init reads has_password from the
 * launching intent, and initView hides the old-password row when it is false. The submit button
 * validates the old and new passwords locally, then calls submitData, which sends them through
 * getTokenService's UserService and turns the response status into a message. The forget link
 * pushes a PasswordRecoverFragment onto the same activity.
 */
package com.gartebex.app.common.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.gartebex.app.common.R;
import com.gartebex.app.common.R2;
import com.gartebex.app.common.activity.PasswordActivity;
import com.gartebex.app.common.bean.Result;
import com.gartebex.app.common.service.UserService;
import com.gartebex.app.common.tool.Options;
import com.gartebex.app.common.tool.Request;

import retrofit2.Call;

/**
 * 重设密码
 *
 */
public class PasswordResetFragment extends BaseHeaderBarFragment {

    @BindView(R2.id.edit_new_password)
    EditText editNewPassword;//新密码
    @BindView(R2.id.edit_old_password)
    EditText editOldPassword;//旧密码
    @BindView(R2.id.edit_repeat_password)
    EditText editRepeatPassword;//重复新密码密码
    @BindView(R2.id.password_forget_door)
    TextView passwordForgetDoor;//忘记密码
    @BindView(R2.id.submit_door)
    Button submitDoor;//提交
    @BindView(R2.id.old_password)
    LinearLayout oldPassword;

    PasswordActivity activity;

    /**
     * The initial true is overwritten in init, where a missing has_password extra gives false;
     * initView and the submit check read it, so init must run first.
     */
    private boolean hasPassword = true;

    final String TAG_SUBMIT = getRandomTag();

    @Override
    public int getHeaderTitle() {
        return R.string.password_reset;
    }

    @Override
    public int getContentViewId() {
        return R.layout.fragment_password_reset;
    }

    @Override
    public void init() {
        // Cast to PasswordActivity for addFragment, setResult and finish; any other host throws
        // ClassCastException.
        activity = (PasswordActivity) getActivity();
        Intent intent = activity.getIntent();
        hasPassword = intent.getBooleanExtra("has_password", false);
    }

    @Override
    public void initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.initView(inflater, container, savedInstanceState);

        if (!hasPassword) {
            oldPassword.setVisibility(View.GONE);

        }

        passwordForgetDoor.setOnClickListener(v ->
                activity.addFragment(new PasswordRecoverFragment()));

        submitDoor.setOnClickListener(v -> {
            // Stays null when there is no current password, so null is sent as the old password
            // and the reuse check below cannot match.
            String oldPwd = null;
            if (hasPassword) {
                oldPwd = editOldPassword.getText().toString();
                if (oldPwd.length() == 0) {
                    toast("请输入原密码");
                    return;
                }
                // The old password is held to the same 8–20 length rule as the new one before
                // anything is sent.
                if (oldPwd.length() < 8 || oldPwd.length() > 20) {
                    toast("请输入长度8~20位的密码");
                    return;
                }
            }
            String newPwd = editNewPassword.getText().toString();
            String reNewPwd = editRepeatPassword.getText().toString();

            if (newPwd.length() == 0 || reNewPwd.length() == 0) {
                toast("请完成所有选项");
                return;
            }
            if (newPwd.length() < 8 || newPwd.length() > 20) {
                toast("请输入长度8~20位的密码");
                return;
            }

            if (!newPwd.equals(reNewPwd)) {
                toast("两次输入密码不一致");
                return;
            }
            // newPwd.equals(null) is false, so this blocks reuse only when an old password was
            // entered.
            if (newPwd.equals(oldPwd)) {
                toast("新密码不能和原密码相同");
                return;
            }

            submitData(oldPwd, newPwd);
        });

    }


    /*
    * 提交密码修改
    * */
    private void submitData(String oldPwd, String newPwd) {
        new Request(getContext(), "提交") {
            @Override
            public void onSuccess(Object data, int statusCode, String errorMessage) {
                // 200 sets result code 1 on the activity and finishes it once the success message
                // is dismissed; 500 is read as a wrong old password, 401 as reuse of the old one,
                // and anything else as a generic failure.
                if (statusCode == 200) {
                    activity.setResult(1);
                    success("密码重置成功", di -> activity.finish());
                } else if (statusCode == 500) {
                    error("原密码错误");
                } else if (statusCode == 401) {
                    error("新密码不能与原来的密码相同");
                } else {
                    error("修改失败");
                }
            }

            @Override
            public Call<Result> getRequest() {
                Call<Result> request = getTokenService(UserService.class).resetPassword(oldPwd, newPwd);
                addRequest(request, TAG_SUBMIT);
                return request;
            }
        }.options(new Options().showLoading().dataNullable()).execute();
    }
}
