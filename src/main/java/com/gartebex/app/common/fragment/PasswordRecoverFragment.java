/*
 * Lets a user reset a forgotten password with an SMS code. initView fills in and locks the
 * username when a user is signed in, masks the bound phone, and wires three buttons. The code
 * button checks the username and that the two passwords match, then calls getVerifyCode. The
 * submit button checks everything again, adds the 8–20 length rule and calls submitData. Both
 * requests use clients from getRetrofit, which share one SessionInterceptor; a successful code
 * response stores its Set-Cookie header in that interceptor, and the later submit client carries
 * the same instance.
 */
package com.gartebex.app.common.fragment;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.gartebex.app.common.R;
import com.gartebex.app.common.R2;
import com.gartebex.app.common.activity.PasswordActivity;
import com.gartebex.app.common.bean.Result;
import com.gartebex.app.common.entity.User;
import com.gartebex.app.common.entity.UserProfile;
import com.gartebex.app.common.interceptor.LogInterceptor;
import com.gartebex.app.common.interceptor.SessionInterceptor;
import com.gartebex.app.common.interceptor.TokenInterceptor;
import com.gartebex.app.common.other.MyApplication;
import com.gartebex.app.common.service.UserService;
import com.gartebex.app.common.service.VerifyCodeService;
import com.gartebex.app.common.tool.Options;
import com.gartebex.app.common.tool.Request;
import com.gartebex.app.common.tool.RequestTool;
import com.gartebex.app.common.util.CountDownTimerTool;
import com.gartebex.app.common.util.UrlTool;
import com.gartebex.app.common.util.WebViewTool;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Retrofit;

/**
 * 密码找回
 *
 */
public class PasswordRecoverFragment extends BaseHeaderBarFragment {

    @BindView(R2.id.user_name)
    EditText editUserName;//用户名
    @BindView(R2.id.repeat_password_status)
    ImageView repeatPasswordStatus;

    @BindView(R2.id.edit_password_new)
    EditText editPasswordNew;//新密码
    @BindView(R2.id.edit_password_repeat)
    EditText editPasswordRepeat;//再输入一次密码
    @BindView(R2.id.edit_verify_code)
    EditText editVerifyCode;//验证码
    @BindView(R2.id.get_code_door)
    TextView getCodeDoor;//获取验证码
    @BindView(R2.id.submit_door)
    Button submitDoor;//提交按钮

    @BindView(R2.id.user_tel_info)
    TextView userTelInfo;//用户手机提示
    /**
     * Opens the account appeal web page; its listener is set at the end of initView.
     */
    @BindView(R2.id.account_appeal_door)
    TextView accountAppealDoor;

    /**
     * Each request kind gets its own tag from getRandomTag, so addRequest files the code request
     * and the reset request under separate keys.
     */
    private final String TAG_CODE = getRandomTag();
    final String TAG_SUBMIT = getRandomTag();

    /**
     * Cast in init, so the host must be a PasswordActivity or the cast throws ClassCastException;
     * used to open the appeal page and to finish after a successful reset.
     */
    PasswordActivity activity;

    /**
     * getRetrofit creates this on first use and then keeps it, so the client for the code request
     * and the client for the submit share one instance. getVerifyCode's 200 branch writes the
     * Set-Cookie value into it.
     */
    private SessionInterceptor sessionInterceptor;

    @Override
    public int getHeaderTitle() {
        return R.string.password_get_back;
    }

    @Override
    public int getContentViewId() {
        return R.layout.fragment_account;
    }

    @Override
    public void init() {
        activity = (PasswordActivity) getActivity();
    }

    @Override
    public void initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.initView(inflater, container, savedInstanceState);
        // With a signed-in user, the username is fixed to that account; with no user, the field
        // stays editable and the phone hint is hidden.
        User user = MyApplication.getInstances().getUser();
        if (user != null) {
            UserProfile profile = MyApplication.getInstances().getUserProfile();
            String tel = profile == null ? null : profile.getTel();
            editUserName.setText(user.getUsername());
            editUserName.setEnabled(false);
            // Masks characters 3 to 6, so 13812345678 becomes 138****5678; a 7-character number
            // shows only its first three characters before the mask, because substring(7) is
            // empty.
            if (tel != null && tel.length() >= 7) {
                String telInfo = tel.substring(0, 3) + "****" + tel.substring(7, tel.length());
                userTelInfo.setText("您绑定的手机号码为：" + telInfo);
            } else if (user.getUsername() != null) {
                userTelInfo.setText("当前账号未绑定手机号码，无法进行操作");
                userTelInfo.setTextColor(ContextCompat.getColor(getContext(), R.color.red));
                getCodeDoor.setEnabled(false);
                submitDoor.setEnabled(false);
            }
        } else {
            userTelInfo.setVisibility(View.GONE);
        }

        //获取验证码
        getCodeDoor.setOnClickListener(v -> {
            // The password checks run before any SMS is sent, so a mismatch is caught without
            // using up a code; the 8–20 length rule is applied only on submit.
            String userName = editUserName.getText().toString();
            if (userName.length() == 0) {
                toast("请输入用户名");
                return;
            }

            String newPassword = editPasswordNew.getText().toString();
            String confirmPassword = editPasswordRepeat.getText().toString();
            if (newPassword.length() == 0 || confirmPassword.length() == 0) {
                toast("请填写密码");
                return;
            }

            if (!newPassword.equals(confirmPassword)) {
                toast("两次输入密码不一致");
                return;
            }

            // The username, not a phone number, is what gets passed as the code's lookup key.
            getVerifyCode(userName);
        });

        submitDoor.setOnClickListener(v -> {
            String userName = editUserName.getText().toString();
            String newPassword = editPasswordNew.getText().toString();
            String confirmPassword = editPasswordRepeat.getText().toString();
            String verCode = editVerifyCode.getText().toString();

            if (userName.length() == 0) {
                toast("请输入用户名");
                return;
            }

            if (newPassword.length() == 0 || confirmPassword.length() == 0 || verCode.length() == 0) {
                toast("请完成所有选项");
                return;
            }
            String newPwd = editPasswordNew.getText().toString();
            // Length bounds are inclusive: 8 and 20 characters pass, 7 and 21 are rejected; this
            // runs before the match check.
            if (newPwd.length() < 8 || newPwd.length() > 20) {
                toast("请输入8~20位的密码");
                return;
            }
            if (!newPassword.equals(confirmPassword)) {
                toast("两次输入密码不一致");
                return;
            }

            submitData(userName, verCode, newPassword);
        });

        accountAppealDoor.setOnClickListener(view ->
                WebViewTool.open(activity, UrlTool.getUrl("h5", "user", "account_appeal"),
                        WebViewTool.OPTION.MENU_DISABLED));

    }

    /**
     * 获取验证码
     */
    private void getVerifyCode(String telEdit) {
        // The handler maps statuses: 200 saves the session cookie and starts a countdown of 60 *
        // 1000 ms ticking every 1000 ms on the code button; 402 means no bound phone; 500 means an
        // unknown username; anything else is a generic send failure.
        new Request(getContext(), "获取验证码") {
            @Override
            public void onSuccess(Object data, int statusCode, String errorMessage) {
                if (statusCode == 200) {
                    // Stored so the reset request, whose client carries the same interceptor, has
                    // it available after the code is sent.
                    String sessionId = getResponse().raw().header("Set-Cookie");
                    sessionInterceptor.setLastSessionId(sessionId);
                    new CountDownTimerTool(PasswordRecoverFragment.this.getContext(), getCodeDoor, 60 * 1000, 1000).start();
                    toast("短信发送成功，请注意查收");
                } else if (statusCode == 402) {
                    toast("该用户名未绑定手机号码，无法进行操作");
                } else if (statusCode == 500) {
                    toast("该用户名不存在");
                } else {
                    toast("短信发送失败，请稍后再试");
                }
            }

            @Override
            public Call<Result> getRequest() {
                // Calling getRetrofit here is what creates sessionInterceptor before onSuccess
                // uses it; the literal "reset" is sent along with the username.
                Call<Result> request = getRetrofit().create(VerifyCodeService.class).getVerifyCodeByData(telEdit, "reset");
                addRequest(request, TAG_CODE);
                return request;
            }
        }.options(new Options().dataNullable().showLoading()).execute();
    }


    /*
    *提交更换密码；
    * */
    private void submitData(String userName, String verCode, String newPassword) {
        new Request(getContext(), "更换密码") {
            @Override
            public void onSuccess(Object data, int statusCode, String errorMessage) {
                // On 200 a dialog is shown, and the activity finishes only when its button is
                // pressed; 401 means the new password equals the old one, 403 a wrong code, and
                // anything else a generic failure.
                if (statusCode == 200) {
                    new QMUIDialog.MessageDialogBuilder(getActivity())
                            .setTitle("提示信息")
                            .setMessage("密码更换成功")
                            .addAction("确定", (dialog, index) -> {
                                dialog.dismiss();
                                activity.finish();
                            })
                            .create(R.style.DialogTheme2).show();
                } else if (statusCode == 401) {
                    toast("新密码不能和原密码相同");
                } else if (statusCode == 403) {
                    toast("验证码错误，请重新输入");
                } else {
                    toast("修改失败");
                }
            }

            @Override
            public Call<Result> getRequest() {
                // resetPasswordByTel takes code, password, username, which is a different order
                // from submitData's own parameters.
                Call<Result> request = getRetrofit().create(UserService.class).resetPasswordByTel(verCode, newPassword, userName);
                addRequest(request, TAG_SUBMIT);
                return request;
            }
        }.options(new Options().showLoading().dataNullable()).execute();
    }

    /**
     * Builds a new OkHttpClient and Retrofit on each call from RequestTool's builders, adding the
     * session, token and log interceptors in that order. Only the session interceptor is reused
     * across calls; the token and log interceptors are new each time.
     */
    final Retrofit getRetrofit() {
        if (sessionInterceptor == null)
            sessionInterceptor = new SessionInterceptor();
        OkHttpClient client = RequestTool.getOkHttpClientBuilder()
                .addInterceptor(sessionInterceptor)
                .addInterceptor(new TokenInterceptor())
                .addInterceptor(new LogInterceptor())
                .build();

        Retrofit retrofit = RequestTool.getRetrofitBuilder()
                .client(client)
                .build();
        return retrofit;
    }
}
