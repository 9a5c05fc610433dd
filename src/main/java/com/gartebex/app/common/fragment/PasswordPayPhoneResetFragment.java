/*
 * Lets a user with a bound phone number reset the payment password with an SMS verification code
 * instead of the old password. initView first checks the stored user profile. With no phone
 * number, it shows a non-cancellable dialog that leaves the screen, and it sets up nothing else.
 * Otherwise, the code link calls getVerifyCode, which sends through a Retrofit instance carrying a
 * SessionInterceptor. On success, it hands the Set-Cookie header to that interceptor and starts a
 * countdown on the link. The submit button validates the fields and calls submit, which goes
 * through the token service.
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
import com.gartebex.app.common.interceptor.LogInterceptor;
import com.gartebex.app.common.interceptor.SessionInterceptor;
import com.gartebex.app.common.interceptor.TokenInterceptor;
import com.gartebex.app.common.other.MyApplication;
import com.gartebex.app.common.service.PasswordPayService;
import com.gartebex.app.common.service.VerifyCodeService;
import com.gartebex.app.common.tool.Options;
import com.gartebex.app.common.tool.Request;
import com.gartebex.app.common.tool.RequestTool;
import com.gartebex.app.common.util.CountDownTimerTool;
import com.gartebex.app.common.util.DialogUtil;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Retrofit;

/**
 * 手机获取验证码找回密码
 */

public class PasswordPayPhoneResetFragment extends com.gartebex.app.common.fragment.BaseHeaderBarFragment {
    PasswordPayActivity activity;
    final String TAG_SUBMIT = getRandomTag();
    /**
     * Tag for the verification-code call, kept separate from TAG_SUBMIT so the two requests are
     * registered apart.
     */
    private final String TAG_CODE = getRandomTag();
    @BindView(R.id.edit_new_password)
    EditText editNewPassword;
    @BindView(R.id.edit_verify_code)
    EditText editVerifyCode;
    @BindView(R.id.edit_repeat_password)
    EditText editRepeatPassword;
    @BindView(R.id.submit_door)
    Button submitDoor;

    @BindView(R.id.code_get)
    TextView codeGet;

    /**
     * Created lazily in getRetrofit and reused by every later call, so the session id stored after
     * a code request stays on this one instance.
     */
    private SessionInterceptor sessionInterceptor;

    @Override
    public int getHeaderTitle() {
        return R.string.password_reset;
    }

    @Override
    public int getContentViewId() {
        return R.layout.fragment_password_pay_phone_reset;
    }

    @Override
    public void init() {
        activity = (PasswordPayActivity) getActivity();
    }

    @Override
    public void initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.initView(inflater, container, savedInstanceState);
        if (MyApplication.getInstances().getUserProfile().getTel() == null) {
            QMUIDialog dialog = DialogUtil.info(getContext(), "您暂未未绑定手机，无法通过手机重置密码", (dialog1, which) -> {
                dialog1.dismiss();
                activity.goBack();
            });
            // Both flags stop back or an outside tap from dismissing the dialog, so its button,
            // which also leaves the screen, is the only way out.
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
            // Returning here leaves both the submit button and the code link without listeners.
            return;
        }
        submitDoor.setOnClickListener(view -> {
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
            // The checks run in order and stop at the first failure: empty new password, empty
            // repeat, mismatch, then code length. For example, matching passwords with the code
            // "12345" only get the six-digit toast.
            if (!repeatPassword.equals(newPassword)) {
                toast("两次输入密码不一致");
                return;
            }
            final String verifyCode = editVerifyCode.getText().toString();
            if (verifyCode.length() != 6) {
                toast("请输入6位验证码");
                return;
            }
            submit(newPassword, verifyCode);

        });
        codeGet.setOnClickListener(view -> {
            getVerifyCode();
        });

    }

    private void getVerifyCode() {
        new Request(getContext(), "获取验证码") {
            @Override
            public void onSuccess(Object data, int code, String message) {
                if (code == 200) {
                    // Saves the Set-Cookie header, which may be null, as the interceptor's last
                    // session id.
                    String cookie = getResponse().raw().header("Set-Cookie");
                    sessionInterceptor.setLastSessionId(cookie);
                    // Counts down on the code link with a total of 1000 * 60 = 60 000 ms and a
                    // step of 1000 ms.
                    CountDownTimerTool timerTool = new CountDownTimerTool(PasswordPayPhoneResetFragment.this.getContext(), codeGet, 1000 * 60, 1000);
                    timerTool.start();
                    toast("短信发送成功，请注意查收");
                } else if (code == 402) {
                    toast("该用户名未绑定手机号码，无法进行操作");
                } else if (code == 500) {
                    toast("该用户名不存在");
                } else {
                    toast("短信发送失败，请稍后再试");
                }
            }

            @Override
            public Call<Result> getRequest() {
                // Built through getRetrofit rather than the token service, so the call passes
                // through sessionInterceptor. Because getRetrofit creates that interceptor first,
                // it is non-null by the time onSuccess uses it.
                Call<Result> result = getRetrofit().create(VerifyCodeService.class).getVerifyCodeByData("reset");
                addRequest(result, TAG_CODE);
                return result;
            }
        }.options(new Options().dataNullable().showLoading()).execute();
    }

    /**
     * 设置密码
     */
    private void submit(final String newPassword, final String verifyCode) {
        new Request(getContext(), "修改密码") {
            @Override
            public void onSuccess(Object data, int code, String message) {
                if (code == 200) {
                    // The whole PasswordPayActivity finishes from the success dialog's callback,
                    // not just this fragment.
                    success(message, (dialogInterface) -> activity.finish());
                } else if (code == 401) {
                    info("新密码不能与原密码相同");
                } else {
                    error(message);
                }
            }

            @Override
            public Call<Result> getRequest() {
                Call<Result> result = getTokenService(PasswordPayService.class).updateByTel(newPassword, verifyCode);
                addRequest(result, TAG_SUBMIT);
                return result;
            }
        }.options(new Options().showLoading().dataNullable()).execute();
    }

    /**
     * Each call builds a new OkHttpClient and Retrofit, but all of them share the one
     * sessionInterceptor, added ahead of the token and log interceptors.
     */
    private Retrofit getRetrofit() {
        if (sessionInterceptor == null) {
            sessionInterceptor = new SessionInterceptor();
        }
        OkHttpClient client = RequestTool.getOkHttpClientBuilder()
                .addInterceptor(sessionInterceptor)
                .addInterceptor(new TokenInterceptor())
                .addInterceptor(new LogInterceptor())
                .build();
        return RequestTool.getRetrofitBuilder().client(client).build();
    }

}
