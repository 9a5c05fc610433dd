/*
 * Second registration step: optionally binds a phone number by SMS code, then registers the
 * account with the username and password from the previous step. Getting a code runs
 * checkPhoneNumber, then getVerifyCode. On submit, register is called with a map that holds the
 * phone number and code only when the skip checkbox is unchecked. getVerifyCode and register share
 * one SessionInterceptor. The Set-Cookie header of a successful code request is stored in it, and
 * the register request goes out through a client carrying that same interceptor.
 */
package com.gartebex.app.common.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.gartebex.app.common.R;
import com.gartebex.app.common.activity.RegisterActivity;
import com.gartebex.app.common.bean.Result;
import com.gartebex.app.common.interceptor.SessionInterceptor;
import com.gartebex.app.common.service.UserService;
import com.gartebex.app.common.service.VerifyCodeService;
import com.gartebex.app.common.tool.Options;
import com.gartebex.app.common.tool.Request;
import com.gartebex.app.common.tool.RequestTool;
import com.gartebex.app.common.util.CountDownTimerTool;

import java.util.HashMap;
import java.util.Map;

import okhttp3.OkHttpClient;

import retrofit2.Call;

public class RegisterVerifyCodeFragment extends BaseHeaderBarFragment {
    @BindView(R.id.user_tel)
    EditText userTel;
    @BindView(R.id.verify_code)
    EditText verifyCode;
    @BindView(R.id.get_code_door)
    TextView getCodeDoor;
    /**
     * Hosting activity, finished after a successful registration.
     */
    RegisterActivity activity;
    @BindView(R.id.jump_step)
    LinearLayout jumpStep;
    @BindView(R.id.submit_door)
    Button submitDoor;
    @BindView(R.id.jump_checkbox)
    CheckBox jumpCheckbox;
    @BindView(R.id.jump_text)
    TextView jumpText;
    /**
     * Copied from the arguments in init. These keys are set by RegisterFragment.
     */
    private String username;
    private String password;
    private final String TAG_CHECK = getRandomTag();
    private final String TAG_GET_CODE = getRandomTag();
    final String TAG_REGISTER = getRandomTag();
    /**
     * Built once, on the first register call.
     */
    private Map<Integer, String> codeMap;
    /**
     * Created lazily by whichever of getVerifyCode or register runs first, then reused, so both
     * requests pass through one instance.
     */
    SessionInterceptor sessionInterceptor;

    @Override
    public int getHeaderTitle() {
        return R.string.user_register;
    }

    @Override
    public int getContentViewId() {
        return R.layout.fragment_get_verify_code;
    }

    @Override
    public void init() {
        super.init();
        activity = (RegisterActivity) getActivity();
        username = getArguments().getString("username");
        password = getArguments().getString("password");
    }

    @Override
    public void initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.initView(inflater, container, savedInstanceState);
        getCodeDoor.setOnClickListener(v -> {
            // Only the length is checked here: it must be exactly 11 characters.
            if (userTel.getText().toString().length() != 11) {
                toast("请输入11位手机号码");
                return;
            }
            checkPhoneNumber(userTel.getText().toString());
        });
        // Tapping the row toggles the skip checkbox and turns its label grey or blue to match.
        jumpStep.setOnClickListener(v -> {
            if (jumpCheckbox.isChecked()) {
                jumpCheckbox.setChecked(false);
                jumpText.setTextColor(getColorByRes(R.color.lightGray));
            } else {
                jumpCheckbox.setChecked(true);
                jumpText.setTextColor(getColorByRes(R.color.blue));
            }
        });
        submitDoor.setOnClickListener(v -> {
            final Map<String, String> map = new HashMap<>();
            map.put("username", username);
            map.put("password", password);

            // With skip checked, the map carries only username and password. Otherwise tel and
            // code are validated and added.
            if (!jumpCheckbox.isChecked()) {
                final String tel = userTel.getText().toString();
                final String code = verifyCode.getText().toString();
                if (tel.length() != 11) {
                    toast("请输入11位手机号码");
                    return;
                }
                // The code is checked only for a length of 6, not for digits.
                if (code.length() != 6) {
                    toast("请输入6位数字验证码");
                    return;
                }
                map.put("tel", tel);
                map.put("code", code);
            }
            register(map);
        });
    }

    /**
     * 先检查手机号码是否已经注册过
     *
     * @param tel 手机号码
     */
    private void checkPhoneNumber(String tel) {
        new Request(getContext(), "检查手机号码") {
            @Override
            public void onSuccess(Object data, int code, String s) {
                //注册过了
                if (code == 401) {
                    toast("该手机已经被注册");
                    return;
                }
                // Any code other than 401 goes on to request the SMS.
                getVerifyCode(tel);
            }

            @Override
            public Call<Result> getRequest() {
                Call<Result> call = getService(UserService.class).checkTel(tel);
                addRequest(call, TAG_CHECK);
                return call;
            }
        }.options(new Options().dataNullable()).execute();
    }

    private void getVerifyCode(String tel) {
        new Request(getContext(), "获取验证码") {
            @Override
            public void onSuccess(Object data, int code, String s) {
                //发送成功
                if (code == 200) {
                    // The cookie from this response is kept so that the later register request,
                    // sent through the same interceptor, can carry it.
                    String cookie = getResponse().raw().header("Set-Cookie");
                    sessionInterceptor.setLastSessionId(cookie);
                    // Counts down 60 seconds on the get-code button, ticking once per second.
                    CountDownTimerTool tool = new CountDownTimerTool(RegisterVerifyCodeFragment.this.getContext(), getCodeDoor, 60000L, 1000L);
                    tool.start();
                    toast("短信发送成功，请注意查收");
                    //已经发送
                } else if (code == 401) {
                    toast("短信已发送，请勿重复获取");
                    //号码错误
                } else if (code == 402) {
                    toast("您输入的手机号码有误");
                    //发送失败
                } else {
                    toast("短信发送失败，请稍后再试");
                }
            }

            @Override
            public Call<Result> getRequest() {
                if (sessionInterceptor == null) {
                    sessionInterceptor = new SessionInterceptor();
                }
                // A client is built for this call so that the shared interceptor can be added to
                // it.
                OkHttpClient client = RequestTool.getOkHttpClientBuilder().addInterceptor(sessionInterceptor).build();
                Call<Result> call = RequestTool.getRetrofitBuilder().client(client).build().create(VerifyCodeService.class).getVerifyCode(tel, "register");
                addRequest(call, TAG_GET_CODE);
                return call;
            }
        }.options(new Options().showLoading().dataNullable()).execute();
    }

    private void register(Map<String, String> map) {
        // Codes 403, 1 and 2 are mapped to messages and handed to the request options through
        // codeMsgMap.
        if (codeMap == null) {
            codeMap = new HashMap<>();
            codeMap.put(403, "验证码错误，请重新输入");
            codeMap.put(1, "手机号码已注册");
            codeMap.put(2, "用户名已被占用");
        }
        new Request(getContext(), "注册") {
            @Override
            public void onSuccess(Object data, int code, String s) {
                if (code == 200) {
                    // On 200 the server message is shown, and its callback finishes
                    // RegisterActivity.
                    success(s, dialog -> activity.finish());
                } else {
                    error(s);
                }
            }

            @Override
            public Call<Result> getRequest() {
                // Created here too for the skip path, where no code request has run.
                if (sessionInterceptor == null) {
                    sessionInterceptor = new SessionInterceptor();
                }
                OkHttpClient client = RequestTool.getOkHttpClientBuilder().addInterceptor(sessionInterceptor).build();
                Call<Result> call = RequestTool.getRetrofitBuilder().client(client).build().create(UserService.class).register(map);
                addRequest(call, TAG_REGISTER);
                return call;
            }
        }.options(new Options().codeMsgMap(codeMap).showLoading().dataNullable()).execute();
    }
}
