/*
 * Shows and edits a user's account and security settings inside a SettingsActivity: phone number,
 * linked WeChat, QQ and Sina accounts, login and payment passwords, login devices, account closing
 * and logout. onCreate reads the cached phone number and sets up the share SDK, initView wires the
 * rows, and loadData fetches a SafeResult that setData uses to fill the labels and attach the
 * password rows. Linking and unlinking share one field, currentTextView, which the tapped row sets
 * and every later step reads to pick the platform. It must therefore be set before showAuthDialog
 * runs. Results from launched screens come back through onActivityResult.
 */
package com.gartebex.app.gartebex_app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.gartebex.app.common.activity.PasswordActivity;
import com.gartebex.app.common.activity.PasswordPayActivity;
import com.gartebex.app.common.activity.PhoneResetActivity;
import com.gartebex.app.common.bean.Auth;
import com.gartebex.app.common.bean.Result;
import com.gartebex.app.common.bean.SafeResult;
import com.gartebex.app.common.constants.BroadAction;
import com.gartebex.app.common.fragment.BaseHeaderBarFragment;
import com.gartebex.app.common.fragment.LoginDeviceFragment;
import com.gartebex.app.common.other.MyApplication;
import com.gartebex.app.common.service.AuthService;
import com.gartebex.app.common.service.UserService;
import com.gartebex.app.common.tool.Options;
import com.gartebex.app.common.tool.Request;
import com.gartebex.app.common.util.AuthTool;
import com.gartebex.app.common.util.UrlTool;
import com.gartebex.app.common.util.WebViewTool;
import com.gartebex.app.gartebex_app.R;
import com.gartebex.app.gartebex_app.activity.SettingsActivity;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

public class AccountAndSafeFragment extends BaseHeaderBarFragment {
    /**
     * Request code for startActivityForResult, matched in onActivityResult; it must stay distinct
     * from the two password codes below.
     */
    private final int CODE_TEL = 1;

    private final int PASSWORD_LOGIN = 2;
    private final int PASSWORD_PAY = 3;

    /**
     * Per-instance tags under which each network call is registered through addRequest, one tag
     * for each kind of request.
     */
    private final String TAG_DATA = getRandomTag();
    private final String TAG_BIND = getRandomTag();
    private final String TAG_UNBIND = getRandomTag();

    @BindView(R.id.user_tel_door)
    LinearLayout userTelDoor;
    @BindView(R.id.user_wechat_door)
    LinearLayout userWeChatDoor;
    @BindView(R.id.user_qq_door)
    LinearLayout userQqDoor;
    @BindView(R.id.user_sina_door)
    LinearLayout userSinaDoor;
    @BindView(R.id.password_door)
    LinearLayout passwordDoor;
    @BindView(R.id.login_device_door)
    LinearLayout loginDeviceDoor;
    @BindView(R.id.account_logout_door)
    LinearLayout accountLogoutDoor;
    @BindView(R.id.password_pay_door)
    LinearLayout passwordPayDoor;
    @BindView(R.id.account_exit_door)
    LinearLayout accountExitDoor;

    @BindView(R.id.text_user_tel)
    TextView textUserTel;
    @BindView(R.id.text_user_wechat)
    TextView textUserWeChat;
    @BindView(R.id.text_user_qq)
    TextView textUserQq;
    @BindView(R.id.text_user_sina)
    TextView textUserSina;
    @BindView(R.id.text_user_password)
    TextView textUserPassword;
    @BindView(R.id.text_user_password_pay)
    TextView textUserPasswordPay;

    private SettingsActivity activity;
    /**
     * Last SafeResult from loadData. It is null until that request succeeds, and the password rows
     * read and update its flags.
     */
    private SafeResult result;
    /**
     * Phone number shown in the first row. It starts from the cached user profile and is replaced
     * when the phone reset screen returns a new one.
     */
    private String tel;
    /**
     * Label of the platform row tapped last. Its text doubles as the bind state: the not_bind
     * string means unlinked, and anything else is the linked account name. Its view id selects the
     * platform in getAuthType, getAuthTypeStr and getShareMediaType.
     */
    private TextView currentTextView;
    private UMShareAPI umShareAPI;

    @Override
    public int getContentViewId() {
        return R.layout.fragment_account_and_safe;
    }

    @Override
    public int getHeaderTitle() {
        return R.string.account_and_safe;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast ties this fragment to SettingsActivity; any other host throws
        // ClassCastException here.
        activity = (SettingsActivity) getActivity();
        tel = MyApplication.getInstances().getUserProfile().getTel();

        AuthTool.init(AuthTool.Type.APP);

        // The config asks the SDK to fetch user info as part of authorisation, so onComplete in
        // requestAuthBind receives the uid and name that it posts.
        UMShareConfig config = new UMShareConfig();
        //授权时获取用户信息
        config.isNeedAuthOnGetUserInfo(true);

        UMConfigure.init(getContext(), "", "umeng",
            UMConfigure.DEVICE_TYPE_PHONE, "");
        // umShareAPI is kept for requestAuthBind and is ready before any platform row can be
        // tapped.
        umShareAPI = UMShareAPI.get(getContext());
        umShareAPI.setShareConfig(config);
    }

    @Override
    public void initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.initView(inflater, container, savedInstanceState);

        // 展示第一块数据
        if (tel != null) {
            textUserTel.setText(tel);
        }

        // The current number is passed only when known; the new number comes back in
        // onActivityResult under CODE_TEL.
        userTelDoor.setOnClickListener(view -> {
            Intent intent = new Intent(activity, PhoneResetActivity.class);
            if (tel != null) {
                intent.putExtra("tel", tel);
            }
            startActivityForResult(intent, CODE_TEL);
        });

        userWeChatDoor.setOnClickListener(v -> {
            currentTextView = textUserWeChat;
            showAuthDialog();
        });
        userQqDoor.setOnClickListener(v -> {
            currentTextView = textUserQq;
            showAuthDialog();
        });
        userSinaDoor.setOnClickListener(v -> {
            currentTextView = textUserSina;
            showAuthDialog();
        });

        loginDeviceDoor.setOnClickListener(v -> activity.addFragment(new LoginDeviceFragment()));

        accountLogoutDoor.setOnClickListener(v -> {
            WebViewTool.open(activity, UrlTool.getUrl("h5", "user", "logout"), WebViewTool.OPTION.MENU_DISABLED);
        });

        accountExitDoor.setOnClickListener(v -> {
            // A confirmed exit clears stored user data first, then sends the LOGOUT broadcast,
            // then closes the host activity.
            new QMUIDialog.MessageDialogBuilder(getActivity())
                .setTitle("退出账号")
                .setMessage("确定要退出账号吗？")
                .addAction("取消", (dialog, index) -> dialog.dismiss())
                .addAction("确定", (dialog, index) -> {
                    dialog.dismiss();
                    MyApplication.getInstances().clearUserData();
                    activity.sendBroadcast(new Intent(BroadAction.getBroadAction(getContext(), "LOGOUT")));
                    activity.finish();
                })
                .create(R.style.DialogTheme2).show();
        });
    }

    @Override
    public void loadData() {
        // On success the response is cached in result and then rendered; failures are left to
        // Request.
        new Request<SafeResult>(getContext(), "获取数据") {
            @Override
            public void onSuccess(SafeResult data, int code, String msg) {
                result = data;
                setData();
            }

            @Override
            public Call<Result<SafeResult>> getRequest() {
                Call<Result<SafeResult>> call = getTokenService(UserService.class).getSafeInfo();
                addRequest(call, TAG_DATA);
                return call;
            }
        }.execute();
    }

    /**
     * 填充数据
     */
    private void setData() {
        // 账号和绑定相关
        if (result.getTel() != null) {
            textUserTel.setText(result.getTel());
        }

        // Only the types wx, sina and qq update a label. Other types are skipped, and rows with no
        // entry keep their layout text.
        List<Auth> authList = result.getAuthList();
        for (Auth auth : authList) {
            switch (auth.getType()) {
                case "wx":
                    textUserWeChat.setText(auth.getName());
                    break;
                case "sina":
                    textUserSina.setText(auth.getName());
                    break;
                case "qq":
                    textUserQq.setText(auth.getName());
                    break;
            }
        }

        // 安全相关
        String password = result.isHasPassword() ? null : getString(R.string.not_setting);
        if (password != null) {
            textUserPassword.setText(password);
        }

        String passwordPay = result.isHasPasswordPay() ? null : getString(R.string.not_setting);
        if (passwordPay != null) {
            textUserPasswordPay.setText(passwordPay);
        }

        // The password rows get listeners only here, so they do nothing until loadData succeeds.
        // The has_password extra is read at tap time, so it reflects flags updated in
        // onActivityResult.
        passwordDoor.setOnClickListener(v -> startActivityForResult(
            new Intent(activity, PasswordActivity.class)
                .putExtra("has_password", result.isHasPassword()), PASSWORD_LOGIN));

        passwordPayDoor.setOnClickListener(v -> {
            startActivityForResult(
                new Intent(activity, PasswordPayActivity.class)
                    .putExtra("has_password", result.isHasPasswordPay()), PASSWORD_PAY);
        });
    }

    /**
     * 启动将账号与第三方平台绑定的Dialog
     */
    private void showAuthDialog() {
        // Bind state comes from the label text. For example, a label reading the not_bind string
        // gives isBind false and offers adding, while an account name offers removing, and that
        // name then appears in the confirm dialog.
        boolean isBind = !currentTextView.getText().toString().equals(getString(R.string.not_bind));
        String[] items = {
            isBind ? "解除绑定" : "添加绑定"
        };
        new QMUIDialog.MenuDialogBuilder(getActivity())
            .addItems(items, (dialog, index) -> {
                dialog.dismiss();
                if (!isBind) {
                    requestAuthBind();
                } else {
                    cancelAuthBind(currentTextView.getText().toString());
                }
            }).create(R.style.DialogTheme2).show();
    }

    /**
     * 获取授权信息并请求绑定
     */
    private void requestAuthBind() {
        // Null when currentTextView is not one of the three platform labels; in that case nothing
        // happens.
        SHARE_MEDIA share_media = getShareMediaType();
        if (share_media == null) {
            return;
        }

        UMAuthListener umAuthListener = new UMAuthListener() {
            /**
             * @desc 授权成功的回调
             * @param platform 平台名称
             * @param action 行为序号，开发者用不上
             * @param data 用户资料返回
             */
            @Override
            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                // The platform's uid and name become the uid and username fields, and type comes
                // from the tapped row, for example wx for WeChat. Nothing is posted until the user
                // confirms.
                Map<String, String> postData = new HashMap<>();
                postData.put("type", getAuthType());
                postData.put("uid", data.get("uid"));
                postData.put("username", data.get("name"));

                new QMUIDialog.MessageDialogBuilder(getActivity())
                    .setTitle("添加绑定")
                    .setMessage("确定要将此账号与" + getAuthTypeStr() + "\"" + data.get("name") + "\"绑定吗？")
                    .addAction("取消", (dialog, index) -> dialog.dismiss())
                    .addAction("确定", (dialog, index) -> {
                        dialog.dismiss();
                        postBindRequest(postData);
                    })
                    .create(R.style.DialogTheme2).show();
            }

            @Override
            public void onError(SHARE_MEDIA platform, int i, Throwable throwable) {
                toast("授权失败：" + throwable.getMessage());
            }

            @Override
            public void onCancel(SHARE_MEDIA platform, int i) {
                toast("您取消了授权");
            }

            @Override
            public void onStart(SHARE_MEDIA platform) {

            }
        };

        // Starts platform authorisation; the outcome arrives on umAuthListener.
        umShareAPI.getPlatformInfo(activity, share_media, umAuthListener);
    }

    /**
     * Display name of the tapped platform for dialog messages, or null for any other view id.
     * getAuthType below maps the same ids to the wx, qq and sina codes that setData matches and
     * that the bind and unbind calls send.
     */
    final String getAuthTypeStr() {
        String type = null;
        switch (currentTextView.getId()) {
            case R.id.text_user_wechat:
                type = getString(R.string.wechat_number);
                break;
            case R.id.text_user_qq:
                type = getString(R.string.qq_number);
                break;
            case R.id.text_user_sina:
                type = getString(R.string.sina_weibo);
                break;
        }
        return type;
    }

    final String getAuthType() {
        String type = null;
        switch (currentTextView.getId()) {
            case R.id.text_user_wechat:
                type = "wx";
                break;
            case R.id.text_user_qq:
                type = "qq";
                break;
            case R.id.text_user_sina:
                type = "sina";
                break;
        }
        return type;
    }

    /**
     * Maps the same three ids to the SDK platform value used to start authorisation, or null
     * otherwise.
     */
    private SHARE_MEDIA getShareMediaType() {
        SHARE_MEDIA share_media = null;
        switch (currentTextView.getId()) {
            case R.id.text_user_wechat:
                share_media = SHARE_MEDIA.WEIXIN;
                break;
            case R.id.text_user_qq:
                share_media = SHARE_MEDIA.QQ;
                break;
            case R.id.text_user_sina:
                share_media = SHARE_MEDIA.SINA;
                break;
        }
        return share_media;
    }

    /**
     * 取消授权绑定
     *
     * @param typeName 已绑定的第三方账号名称
     */
    private void cancelAuthBind(String typeName) {
        // Only asks for confirmation; postUnbindRequest does the removal and sends only the
        // platform type, not this name.
        new QMUIDialog.MessageDialogBuilder(getActivity())
            .setTitle("取消绑定")
            .setMessage("确定要取消此账号与" + getAuthTypeStr() + "\"" + typeName + "\"的绑定吗？")
            .addAction("取消", (dialog, index) -> dialog.dismiss())
            .addAction("确定", (dialog, index) -> {
                dialog.dismiss();
                postUnbindRequest();
            })
            .create(R.style.DialogTheme2).show();
    }

    final void postBindRequest(final Map<String, String> postData) {
        new Request(getContext(), "绑定") {
            @Override
            public void onSuccess(Object data, int code, String msg) {
                // The label switches to the linked name only on code 200, but the server message
                // is shown whatever the code.
                if (code == 200) {
                    currentTextView.setText(postData.get("username"));
                }
                toast(msg);
            }

            @Override
            public Call<Result> getRequest() {
                Call<Result> call = getTokenService(AuthService.class).add(postData);
                addRequest(call, TAG_BIND);
                return call;
            }
        }.options(new Options().showLoading().dataNullable()).execute();
    }

    private void postUnbindRequest() {
        String type = getAuthType();
        // Guard for a label outside the three platforms; no request is sent.
        if (type == null) {
            return;
        }

        new Request(getContext(), "解绑") {
            @Override
            public void onSuccess(Object data, int code, String msg) {
                if (code == 200) {
                    // Resetting the label to not_bind is what makes the next tap on this row offer
                    // adding again.
                    currentTextView.setText(R.string.not_bind);
                    toast(msg);
                } else if (code == 402) {
                    toast("解绑失败，原因：未设置密码，解绑后您将无法登录");
                } else {
                    toast(msg);
                }
            }

            @Override
            public Call<Result> getRequest() {
                Call<Result> call = getTokenService(AuthService.class).delete(type);
                addRequest(call, TAG_UNBIND);
                return call;
            }
        }.options(new Options().showLoading().dataNullable()).execute();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 1 counts as a change. Any other result, including a cancel, leaves the
        // screen untouched.
        if (resultCode != 1) {
            return;
        }
        switch (requestCode) {
            case CODE_TEL:
                // The new number goes to both the cached profile and the label, so later visits
                // start from it.
                tel = data.getStringExtra("tel");
                MyApplication.getInstances().getUserProfile().setTel(tel);
                textUserTel.setText(tel);
                break;
            case PASSWORD_LOGIN:
                // Setting a password clears the not_setting label; the layout's default text is
                // never restored here. The next tap opens the screen for changing it.
                textUserPassword.setText("");
                result.setHasPassword(true);
                break;
            case PASSWORD_PAY:
                // Same handling as the login password: the not_setting label is cleared and the
                // flag is set, so the next tap opens the change screen.
                textUserPasswordPay.setText("");
                result.setHasPasswordPay(true);
                break;
            default:
        }
    }
}
