/*
 * First registration step: collects a username and a password entered twice, checks the name with
 * the server, and hands the pair on to the verify-code step. The username is checked when its
 * field loses focus and again on submit, both through checkUsername. Only the submit path passes
 * getVerifyCode true, so only it pushes RegisterVerifyCodeFragment through the hosting
 * RegisterActivity. The eye icon reveals the password only while it is held down.
 */
package com.gartebex.app.common.fragment;

import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;

import com.gartebex.app.common.R;
import com.gartebex.app.common.activity.RegisterActivity;
import com.gartebex.app.common.bean.Result;
import com.gartebex.app.common.custom.NoEmojiEditText;
import com.gartebex.app.common.service.UserService;
import com.gartebex.app.common.tool.Options;
import com.gartebex.app.common.tool.Request;

import retrofit2.Call;

public class RegisterFragment extends BaseHeaderBarFragment {
    /**
     * Set in init from getActivity(). The cast requires this fragment to be hosted by
     * RegisterActivity.
     */
    private RegisterActivity activity;
    @BindView(R.id.user_name)
    NoEmojiEditText usernameEdit;
    @BindView(R.id.user_password)
    EditText userPassword;
    @BindView(R.id.password_again)
    EditText passwordAgain;
    @BindView(R.id.username_status)
    ImageView usernameStatus;
    @BindView(R.id.submit_door)
    Button submitDoor;
    @BindView(R.id.see_password)
    ImageView seePassword;
    /**
     * Holds the text from the last blur that was too short. A blur with exactly that text sends no
     * check request.
     */
    private String lastUsername = null;
    private final String TAG_CHECK = getRandomTag();

    @Override
    public int getHeaderTitle() {
        return R.string.user_register;
    }

    @Override
    public int getContentViewId() {
        return R.layout.fragment_register;
    }

    @Override
    public void init() {
        super.init();
        this.activity = (RegisterActivity) getActivity();
    }

    @Override
    public void initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.initView(inflater, container, savedInstanceState);
        usernameEdit.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                String username = usernameEdit.getText().toString();
                //长度小于2不检查
                if (username.length() < 2) {
                    toast("用户名不能小于两位");
                    // A short name is marked wrong locally, without asking the server.
                    usernameStatus.setImageResource(R.drawable.icon_wrong);
                    lastUsername = username;
                    return;
                }
                //失去焦点后检查
                if (!username.equals(lastUsername)) {
                    checkUsername(false);
                }
            }
        });
        submitDoor.setOnClickListener(v -> {
            // The local rules run first. The server check then decides whether to move on, so a
            // taken name never reaches the next step.
            if (!checkInput()) {
                return;
            }
            checkUsername(true);
        });
        seePassword.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                userPassword.setTransformationMethod(HideReturnsTransformationMethod
                        .getInstance());
                seePassword.setImageResource(R.drawable.icon_login_eye_opened);
            }
            if (event.getAction() == MotionEvent.ACTION_UP) {
                userPassword.setTransformationMethod(PasswordTransformationMethod
                        .getInstance());
                seePassword.setImageResource(R.drawable.icon_login_eye_closed);
            }
            // Returning true consumes the touch, so the matching ACTION_UP is delivered here and
            // the password is masked again on release.
            return true;
        });
    }

    private boolean checkInput() {
        // The username must be 2 to 20 characters long: "ab" passes, while "a" or a 21-character
        // name fails.
        if (usernameEdit.getText().toString().length() < 2 || usernameEdit.getText().length() > 20) {
            toast("请输入2~20位的用户名");
            return false;
        }
        String userPassword = this.userPassword.getText().toString();
        // The password must be 8 to 20 characters long, and after that the confirmation must match
        // it exactly.
        if (userPassword.length() < 8 || userPassword.length() > 20) {
            toast("请输入8~20位的密码");
            return false;
        }
        if (!passwordAgain.getText().toString().equals(this.userPassword.getText().toString())) {
            toast("两次输入密码不一致");
            return false;
        }
        return true;
    }

    /**
     * With getVerifyCode true, a free name moves on to the next step. With false, only the status
     * icon is updated.
     */
    private void checkUsername(boolean getVerifyCode) {
        final String username = usernameEdit.getText().toString();
        final String password = userPassword.getText().toString();

        new Request(getContext(), "检查用户名") {
            @Override
            public void onSuccess(Object data, int code, String msg) {
                //没有重名
                if (code == 402) {
                    if (getVerifyCode) {
                        RegisterVerifyCodeFragment fragment = new RegisterVerifyCodeFragment();
                        Bundle bundle = new Bundle();
                        // The username and password passed on are the ones checked when the request
                        // was sent, not edits made while it was pending.
                        bundle.putString("username", username);
                        bundle.putString("password", password);
                        fragment.setArguments(bundle);
                        // The next fragment reads these two keys back in its init.
                        activity.addFragment(fragment);
                    }
                    // After a 402 the icon is set to right whether or not the next step was
                    // opened.
                    setUsernameStatus(true);
                    return;
                }
                //重名了
                setUsernameStatus(false);
            }

            @Override
            public Call<Result> getRequest() {
                Call<Result> call = getService(UserService.class).checkUsername(username);
                addRequest(call, TAG_CHECK);
                return call;
            }
        }.options(new Options().dataNullable()).execute();
    }

    /**
     * right shows the tick icon. Otherwise the cross icon is shown, along with a toast that the
     * name is taken.
     */
    private void setUsernameStatus(boolean right) {
        if (right) {
            usernameStatus.setImageResource(R.drawable.icon_right);
        } else {
            usernameStatus.setImageResource(R.drawable.icon_wrong);
            //上下文为空则不显示信息
            if (getContext() == null) {
                return;
            }
            toast("这个用户名已经被人抢先一步注册啦");
        }
    }
}
