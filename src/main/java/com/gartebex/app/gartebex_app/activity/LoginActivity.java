package com.gartebex.app.gartebex_app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.gartebex.app.common.activity.BaseActivity;
import com.gartebex.app.common.activity.PasswordActivity;
import com.gartebex.app.common.activity.RegisterActivity;
import com.gartebex.app.common.bean.LoginResult;
import com.gartebex.app.common.bean.Result;
import com.gartebex.app.common.constants.BroadAction;
import com.gartebex.app.common.greendao.DaoSession;
import com.gartebex.app.common.interceptor.TokenInterceptor;
import com.gartebex.app.common.other.MyApplication;
import com.gartebex.app.common.service.AuthService;
import com.gartebex.app.common.service.UserService;
import com.gartebex.app.common.tool.Options;
import com.gartebex.app.common.tool.Request;
import com.gartebex.app.common.util.DeviceUuidFactory;
import com.gartebex.app.common.util.StatusBarUtil;
import com.gartebex.app.gartebex_app.R;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;

/**
 * 登录: username and password, or a WeChat, QQ or Sina account bound in Account & Security. On success the token, user and profile are stored, the LOGIN
 * broadcast is sent and the screen closes. Also opened by TokenInterceptor, with TOKEN_TIME_OUT,
 * when the session has expired.
 */
public class LoginActivity extends BaseActivity {
    @BindView(R.id.go_back)
    ImageView goBack;
    @BindView(R.id.header_title)
    TextView headerTitle;
    @BindView(R.id.user_name)
    EditText userName;
    @BindView(R.id.user_password)
    EditText userPassword;
    @BindView(R.id.login_door)
    Button loginDoor;
    @BindView(R.id.register_door)
    TextView registerDoor;
    @BindView(R.id.forget_password_door)
    TextView forgetPasswordDoor;
    @BindView(R.id.wechat_login_door)
    TextView wechatLoginDoor;
    @BindView(R.id.qq_login_door)
    TextView qqLoginDoor;
    @BindView(R.id.sina_login_door)
    TextView sinaLoginDoor;

    private final String TAG_LOGIN = getRandomTag();

    @Override
    public void initView(Bundle savedInstanceState) {
        StatusBarUtil.setBackWhiteFontBlack(this);
        headerTitle.setText("登录");
        goBack.setOnClickListener(v -> finish());

        if (getIntent().getBooleanExtra(TokenInterceptor.TOKEN_TIME_OUT, false)) {
            toastLong("登录已过期，请重新登录");
        }

        loginDoor.setOnClickListener(v -> {
            String username = userName.getText().toString().trim();
            String password = userPassword.getText().toString();
            if (username.length() == 0) {
                toast("请输入用户名");
                return;
            }
            if (password.length() == 0) {
                toast("请输入密码");
                return;
            }
            login(username, password);
        });

        registerDoor.setOnClickListener(v -> startAct(RegisterActivity.class));
        // With no user signed in, PasswordActivity shows the recover screen.
        forgetPasswordDoor.setOnClickListener(v -> startAct(PasswordActivity.class));
        // The types are the ones Account & Security binds the platforms under.
        wechatLoginDoor.setOnClickListener(v -> authLogin(SHARE_MEDIA.WEIXIN, "wx"));
        qqLoginDoor.setOnClickListener(v -> authLogin(SHARE_MEDIA.QQ, "qq"));
        sinaLoginDoor.setOnClickListener(v -> authLogin(SHARE_MEDIA.SINA, "sina"));
    }

    private void login(String username, String password) {
        Map<String, String> map = new HashMap<>();
        map.put("username", username);
        map.put("password", password);
        login(map, false);
    }

    /**
     * Gets the platform's account and signs in with it; a cancelled or failed call changes
     * nothing.
     */
    private void authLogin(SHARE_MEDIA platform, String type) {
        UMShareAPI.get(this).getPlatformInfo(this, platform, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA platform) {
            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                // The same fields as the bind in Account & Security.
                Map<String, String> map = new HashMap<>();
                map.put("type", type);
                map.put("uid", data.get("uid"));
                map.put("username", data.get("name"));
                login(map, true);
            }

            @Override
            public void onError(SHARE_MEDIA platform, int action, Throwable throwable) {
            }

            @Override
            public void onCancel(SHARE_MEDIA platform, int action) {
            }
        });
    }

    /**
     * auth: map holds a bound platform's account for AuthService, else the user name and password.
     */
    private void login(Map<String, String> map, boolean auth) {
        new Request<LoginResult>(this, "登录") {
            @Override
            public void onSuccess(LoginResult data, int code, String msg) {
                if (code != 200) {
                    toast(msg);
                    return;
                }
                saveLoginData(data);
                toast("登录成功");
                sendBroadcast(new Intent(BroadAction.getBroadAction(LoginActivity.this, BroadAction.LOGIN)));
                finish();
            }

            @Override
            public Call<Result<LoginResult>> getRequest() {
                // The device id lets an OFF_LINE push tell this device from another one.
                map.put("uuid", new DeviceUuidFactory(LoginActivity.this).getDeviceUuid().toString());
                Call<Result<LoginResult>> call = auth ? getService(AuthService.class).login(map)
                        : getService(UserService.class).login(map);
                addRequest(call, TAG_LOGIN);
                return call;
            }
        }.options(new Options().showLoading()).execute();
    }

    /**
     * Replaces the stored rows with the ones of this login, then the in-memory copies.
     */
    private void saveLoginData(LoginResult data) {
        MyApplication app = MyApplication.getInstances();
        app.clearUserData();
        DaoSession daoSession = app.getDaoSession();
        if (data.getToken() != null) {
            daoSession.getTokenDao().insertOrReplace(data.getToken());
        }
        if (data.getUser() != null) {
            daoSession.getUserDao().insertOrReplace(data.getUser());
        }
        if (data.getUserProfile() != null) {
            daoSession.getUserProfileDao().insertOrReplace(data.getUserProfile());
        }
        app.setUser(data.getUser());
        app.setUserProfile(data.getUserProfile());
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }
}
