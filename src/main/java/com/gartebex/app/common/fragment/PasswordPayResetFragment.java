/*
 * Changes the payment password when the user knows the old one. The submit button checks that the
 * old, new and repeated passwords are filled in and that the two new entries match. submit then
 * sends the old and new passwords through the token service, and success finishes the host
 * activity. The forget link pushes PasswordPayPhoneResetFragment, which resets by SMS code
 * instead.
 */
package com.gartebex.app.common.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.gartebex.app.common.R;
import com.gartebex.app.common.activity.PasswordPayActivity;
import com.gartebex.app.common.bean.Result;
import com.gartebex.app.common.service.PasswordPayService;
import com.gartebex.app.common.tool.Options;
import com.gartebex.app.common.tool.Request;

import retrofit2.Call;

/**
 * 重置密码
 */
public class PasswordPayResetFragment extends com.gartebex.app.common.fragment.BaseHeaderBarFragment {
    PasswordPayActivity activity;
    /**
     * Tag under which submit registers its call through addRequest.
     */
    final String TAG_SUBMIT = getRandomTag();
    @BindView(R.id.edit_new_password)
    EditText editNewPassword;
    @BindView(R.id.edit_old_password)
    EditText editOldPassword;
    @BindView(R.id.edit_repeat_password)
    EditText editRepeatPassword;
    @BindView(R.id.submit_door)
    Button submitDoor;
    @BindView(R.id.password_forget_door)
    TextView passwordForgetDoor;

    @Override
    public int getHeaderTitle() {
        return R.string.update_password_pay;
    }

    @Override
    public int getContentViewId() {
        return R.layout.fragment_password_pay_reset;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Unlike the other two fragments, this one casts its host in onCreate rather than in init.
        // The cast assumes PasswordPayActivity, and both click handlers need the field.
        activity = (PasswordPayActivity) getActivity();
    }

    @Override
    public void initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.initView(inflater, container, savedInstanceState);
        submitDoor.setOnClickListener(view -> {
            final String oldPassword = editOldPassword.getText().toString();
            if (oldPassword.length() == 0) {
                toast("请输入原密码");
                return;
            }
            final String newPassword = editNewPassword.getText().toString();
            if (newPassword.length() == 0) {
                toast("请输入新的密码");
                return;
            }
            final String repeatPassword = editRepeatPassword.getText().toString();
            if (repeatPassword.length() == 0) {
                toast("请重复新的密码");
                return;
            }
            // Unlike the SMS reset, no length rule applies here: any non-empty matching pair
            // passes, for example "1" and "1".
            if (!repeatPassword.equals(newPassword)) {
                toast("两次输入密码不一致");
                return;
            }
            submit(oldPassword, newPassword);
        });
        passwordForgetDoor.setOnClickListener(view -> activity.addFragment(new PasswordPayPhoneResetFragment()));
    }

    /**
     * 设置密码
     */
    private void submit(final String oldPassword, final String newPassword) {
        new Request(getContext(), "修改密码") {
            @Override
            public void onSuccess(Object data, int code, String message) {
                if (code == 200) {
                    // Finishing the activity ends the whole payment-password flow, not just this
                    // fragment.
                    success(message, (dialogInterface -> activity.finish()));
                } else if (code == 401) {
                    info("新密码不能与原密码相同");
                } else {
                    error(message);
                }
            }

            @Override
            public Call<Result> getRequest() {
                Call<Result> result = getTokenService(PasswordPayService.class).update(oldPassword, newPassword);
                addRequest(result, TAG_SUBMIT);
                return result;
            }
        }.options(new Options().showLoading().dataNullable()).execute();
    }

}
