/*
 * Runs a phone-binding flow in one or two stages on a single screen, driven by the optional "tel"
 * extra of the hosting PhoneResetActivity. When the extra is present, the user first confirms the
 * current number with an SMS code. After that the same form is cleared for a new number. With no
 * extra, it goes straight to binding a new number. Both the code request and the bind request add
 * one shared SessionInterceptor, which holds the Set-Cookie value of the last successful code
 * request. Only a successful new-number bind writes the cached profile, returns the number to the
 * activity with result 1 and finishes it.
 */
package com.gartebex.app.common.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.gartebex.app.common.R;
import com.gartebex.app.common.activity.PhoneResetActivity;
import com.gartebex.app.common.bean.Result;
import com.gartebex.app.common.entity.UserProfile;
import com.gartebex.app.common.interceptor.SessionInterceptor;
import com.gartebex.app.common.interceptor.TokenInterceptor;
import com.gartebex.app.common.other.MyApplication;
import com.gartebex.app.common.service.UserService;
import com.gartebex.app.common.service.VerifyCodeService;
import com.gartebex.app.common.tool.Options;
import com.gartebex.app.common.tool.Request;
import com.gartebex.app.common.tool.RequestTool;
import com.gartebex.app.common.util.CountDownTimerTool;

import okhttp3.OkHttpClient;

import retrofit2.Call;

public class PhoneResetVerifyFragment extends BaseHeaderBarFragment {

    /**
     * Host activity, cast in init; it supplies the "tel" extra, the header title, the result and
     * finish.
     */
    PhoneResetActivity activity;

    /**
     * Tag passed with the bind call to addRequest; the verify-code request uses its own tag below.
     */
    final String TAG_BIND = getRandomTag();
    private final String TAG_VERIFY_CODE = getRandomTag();

    @BindView(R.id.verify_code)
    EditText editVerifyCode;
    @BindView(R.id.user_tel)
    EditText editUserTel;
    @BindView(R.id.get_code_door)
    TextView getCodeDoor;
    @BindView(R.id.submit_door)
    Button submitDoor;

    /**
     * Non-null while the current number still has to be verified. It is set to null once that step
     * succeeds, which switches bindPhone to the new-number branch.
     */
    String tel;
    /**
     * Replaced on every successful code request and drives the countdown shown on getCodeDoor.
     */
    CountDownTimerTool countDownTimerTool;

    /**
     * Created lazily by whichever request runs first, then reused by both, so the stored session
     * id is seen by the bind client as well.
     */
    SessionInterceptor sessionInterceptor;

    @Override
    public int getContentViewId() {
        return R.layout.fragment_phone_reset_verify_code;
    }

    @Override
    public void init() {
        activity = (PhoneResetActivity) getActivity();
        // Null when the activity was started without a current number, which selects the bind-only
        // flow.
        tel = activity.getIntent().getStringExtra("tel");
    }

    @Override
    public void initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // In the verify-old-number stage the field is locked to the passed number, so codes can
        // only be requested for it.
        if (tel != null) {
            editUserTel.setText(tel);
            editUserTel.setEnabled(false);
            activity.setHeaderTitle(R.string.change_bind);
        } else {
            activity.setHeaderTitle(R.string.bind_phone_number);
        }
        getCodeDoor.setOnClickListener(v -> {
            String userTel = editUserTel.getText().toString();
            // Only the length is checked: an empty field and anything but 11 characters get
            // different toasts, and the content itself is not checked.
            if (userTel.length() == 0) {
                toast("请输入手机号码");
            } else if (userTel.length() != 11) {
                toast("请输入正确的11位手机号码");
            } else {
                getVerifyCode(userTel);
            }
        });

        submitDoor.setOnClickListener(v -> {
            String userTel = editUserTel.getText().toString();
            String verifyCode = editVerifyCode.getText().toString();
            // Requires 11 characters and a 6-character code before any request is sent.
            if (userTel.length() != 11) {
                toast("请输入11位手机号码");
            } else if (verifyCode.length() != 6) {
                toast("请输入6位数字验证码");
            } else {
                bindPhone(userTel, verifyCode);
            }
        });
    }


    /**
     * Sends the code together with either no number (old-number stage) or the entered number
     * (new-number stage). The choice is made from the tel field when the call is built.
     */
    private void bindPhone(String telNumber, String code) {
        new Request(getContext(), "绑定") {

            @Override
            public void onSuccess(Object data, int code, String msg) {
                if (code == 200) {
                    // tel == null means this was the new-number bind, so the flow is complete.
                    if (tel == null) {
                        success("更换成功", dialog -> {
                            // Updates the app-wide cached profile so other screens see the new
                            // number before any reload.
                            UserProfile userProfile = MyApplication.getInstances().getUserProfile();
                            userProfile.setTel(telNumber);
                            MyApplication.getInstances().updateUserProfile(userProfile);
                            Intent intent = new Intent();
                            intent.putExtra("tel", telNumber);
                            activity.setResult(1, intent);
                            activity.finish();
                        });
                    } else {
                        // The old number is verified; let the user enter the new one
                        countDownTimerTool.cancel();
                        // onFinish is called by hand after cancel, on the tool itself, so the
                        // countdown on the code button ends at once instead of running on into the
                        // next stage.
                        countDownTimerTool.onFinish();
                        // Drops the stored session id from the first stage, so the next code
                        // request starts without it.
                        sessionInterceptor.setLastSessionId(null);
                        getCodeDoor.setText(R.string.click_get);
                        editUserTel.setEnabled(true);
                        editUserTel.setHint(R.string.please_input_new_tel);
                        editUserTel.setText("");
                        editVerifyCode.setText("");
                        editUserTel.requestFocus();
                        // From now on both the submit path and getRequest treat the entered number
                        // as the new one.
                        tel = null;
                    }
                } else {
                    toast(msg);
                }
            }

            @Override
            public Call<Result> getRequest() {
                // Lazy creation is also needed here, because submit can run before any code was
                // requested.
                if (sessionInterceptor == null) {
                    sessionInterceptor = new SessionInterceptor();
                }
                // Adds TokenInterceptor as well as the session interceptor; the code request uses
                // only the session one.
                OkHttpClient client = RequestTool.getOkHttpClientBuilder()
                        .addInterceptor(new TokenInterceptor())
                        .addInterceptor(sessionInterceptor)
                        .build();
                UserService service = RequestTool.getRetrofitBuilder()
                        .client(client)
                        .build()
                        .create(UserService.class);

                Call<Result> call;
                // In the old-number stage the number is sent as null and only the code is passed.
                if (tel != null) {
                    call = service.bindTel(null, code);
                } else {
                    call = service.bindTel(telNumber, code);
                }
                addRequest(call, TAG_BIND);
                return call;
            }
        }.options(new Options().showLoading().dataNullable()).execute();
    }

    /**
     * Asks for an SMS code with the "reset" type and starts the resend countdown on success.
     */
    private void getVerifyCode(String tel) {
        new Request(getContext(), "获取验证码") {

            @Override
            public void onSuccess(Object data, int code, String msg) {
                if (code == 200) {
                    // Stores the raw Set-Cookie header of this response on the shared interceptor
                    // for the later bind call.
                    sessionInterceptor.setLastSessionId(getResponse().raw().header("Set-Cookie"));
                    // 60000 ms total with 1000 ms ticks, which gives a 60-second countdown shown
                    // on getCodeDoor.
                    countDownTimerTool = new CountDownTimerTool(PhoneResetVerifyFragment.this.getContext(), getCodeDoor, 60000, 1000);
                    countDownTimerTool.start();
                    toast("短信发送成功，请注意查收");
                } else if (code == 401) {
                    toast("短信已发送，请勿重复获取");
                } else if (code == 402) {
                    toast("您输入的手机号码有误");
                } else {
                    toast("短信发送失败，请稍后再试");
                }
            }

            @Override
            public Call<Result> getRequest() {
                if (sessionInterceptor == null) {
                    sessionInterceptor = new SessionInterceptor();
                }
                OkHttpClient client = RequestTool.getOkHttpClientBuilder()
                        .addInterceptor(sessionInterceptor)
                        .build();
                VerifyCodeService service = RequestTool.getRetrofitBuilder()
                        .client(client)
                        .build()
                        .create(VerifyCodeService.class);
                Call<Result> call = service.getVerifyCode(tel, "reset");
                addRequest(call, TAG_VERIFY_CODE);
                return call;
            }
        }.options(new Options().dataNullable().showLoading()).execute();
    }
}
