/*
 * Shows whether the user has a payment password and offers the next step. initView reads the
 * boolean extra "has_password" from the host activity's intent and passes it to setPasswordStatus,
 * which sets the status text, its colour, and the button's label and click action. Without a
 * password, the button starts PasswordInputActivity for a result. onActivityResult then takes the
 * returned password, and setPassword sends it to the server, switching the screen to the set state
 * on success. With a password, the button pushes PasswordPayResetFragment onto the host.
 */
package com.gartebex.app.common.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import com.gartebex.app.common.R;
import com.gartebex.app.common.activity.PasswordInputActivity;
import com.gartebex.app.common.activity.PasswordPayActivity;
import com.gartebex.app.common.bean.Result;
import com.gartebex.app.common.service.PasswordPayService;
import com.gartebex.app.common.tool.Options;
import com.gartebex.app.common.tool.Request;

import retrofit2.Call;

/**
 * 支付密码
 */
public class PasswordPayFragment extends com.gartebex.app.common.fragment.BaseHeaderBarFragment {
    PasswordPayActivity activity;
    /**
     * Tag under which setPassword registers its call through addRequest.
     */
    final String TAG_SUBMIT = getRandomTag();
    @BindView(R.id.button_option)
    Button buttonOption;
    @BindView(R.id.status_text)
    TextView statusText;


    @Override
    public int getHeaderTitle() {
        return R.string.password_pay;
    }

    @Override
    public int getContentViewId() {
        return R.layout.fragment_password_pay;
    }

    @Override
    public void init() {
        // The cast assumes the host is PasswordPayActivity. The field is used later for the
        // intent, addFragment and setResult.
        activity = (PasswordPayActivity) getActivity();
    }

    @Override
    public void initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.initView(inflater, container, savedInstanceState);
        // A missing extra counts as false, so the screen starts in the not-set state.
        setPasswordStatus(activity.getIntent().getBooleanExtra("has_password", false));

    }

    /**
     * Called from initView and again after a successful save. Each call replaces the previous
     * click listener, so the button's action matches the shown state.
     */
    final void setPasswordStatus(boolean hasPassword) {
        if (hasPassword) {
            statusText.setText("您已设置支付密码");
            statusText.setTextColor(getColorByRes(R.color.darkGray));
            buttonOption.setText(R.string.click_update);
            buttonOption.setOnClickListener(view -> activity.addFragment(new PasswordPayResetFragment()));
        } else {
            statusText.setText("您还未设置支付密码");
            statusText.setTextColor(getColorByRes(R.color.yellow));
            buttonOption.setText(R.string.set_now);
            buttonOption.setOnClickListener(view -> {
                // Request code 1 is the value onActivityResult checks for.
                startActivityForResult(new Intent(activity, PasswordInputActivity.class), 1);
            });
        }
    }

    /**
     * 设置密码
     */
    private void setPassword(final String password) {
        new Request(getContext(), "修改") {
            @Override
            public void onSuccess(Object data, int code, String message) {
                if (code == 200) {
                    success(message);
                    setPasswordStatus(true);
                    buttonOption.setText(R.string.click_update);
                    buttonOption.setOnClickListener(view -> activity.addFragment(new PasswordPayResetFragment()));
                    // Marks the host activity's result as 1 for its caller once it finishes.
                    activity.setResult(1);

                } else {
                    error(message);
                }
            }

            @Override
            public Call<Result> getRequest() {
                Call<Result> result = getTokenService(PasswordPayService.class).add(password);
                addRequest(result, TAG_SUBMIT);
                return result;
            }
        }.options(new Options().showLoading().dataNullable()).execute();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A save runs only when all three hold: the return is from request 1, the result code is
        // 1, and the "password" extra is non-null. A cancelled or empty return leaves the screen
        // unchanged.
        if (requestCode == 1) {
            if (resultCode == 1) {
                if (data != null) {
                    String password = data.getStringExtra("password");
                    if (password != null) {
                        setPassword(password);
                    }
                }
            }
        }
    }
}
