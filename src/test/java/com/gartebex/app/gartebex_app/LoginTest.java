/*
 * Exercises login and logout end to end through the app's stored user in MyApplication. The paths
 * covered are logging in from the Mine tab and logging out in the account and safety settings,
 * refusals for empty fields, a wrong password and an unknown user, and third-party login once an
 * account has been bound. Success is judged by the login screen finishing, the stored user's name,
 * and the name shown on the Mine tab.
 */
package com.gartebex.app.gartebex_app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.gartebex.app.common.AccountTestCase;
import com.gartebex.app.common.other.MyApplication;
import com.gartebex.app.gartebex_app.activity.LoginActivity;
import com.gartebex.app.gartebex_app.activity.MainActivity;
import com.gartebex.app.gartebex_app.activity.SettingsActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends AccountTestCase {
    @Test
    public void logInFromTheMineTabThenLogOutInAccountAndSafety() {
        MainActivity main = startMine();
        TextView name = mine(main).findViewById(R.id.user_name);
        assertEquals("登录/注册", name.getText().toString());

        // The profile door opens the login screen while no user is stored.
        mine(main).findViewById(R.id.profile_door_top).performClick();
        LoginActivity login = next(main, LoginActivity.class);
        type(login.getWindow().getDecorView(), R.id.user_name, "demo");
        type(login.getWindow().getDecorView(), R.id.user_password, "demo123");
        click(login.getWindow().getDecorView(), R.id.login_door);
        // Login finishes the screen; then the stored user is demo, and the Mine tab's name
        // follows.
        waitUntil(login::isFinishing);
        assertEquals("demo", MyApplication.getInstances().getUser().getUsername());
        waitUntil(() -> "demo".equals(name.getText().toString()));

        SettingsActivity settings = openSettings(main);
        // Exit asks for confirmation; after 确定 the user is cleared, settings closes and the Mine
        // tab shows 登录/注册 again.
        click(accountAndSafe(settings).getView(), R.id.account_exit_door);
        clickInDialog("确定");
        assertNull(MyApplication.getInstances().getUser());
        assertTrue(settings.isFinishing());
        assertEquals("登录/注册", name.getText().toString());
    }

    @Test
    public void emptyFieldsAWrongPasswordAndAnUnknownUserAreRefused() {
        LoginActivity login = start(LoginActivity.class, new android.content.Intent());
        android.view.View root = login.getWindow().getDecorView();
        // Each submit fills one more field, so the refusals come in order: the name first, then
        // the password.
        click(root, R.id.login_door);
        assertEquals("请输入用户名", ShadowToast.getTextOfLatestToast());
        type(root, R.id.user_name, "demo");
        click(root, R.id.login_door);
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());

        type(root, R.id.user_password, "wrong-password");
        click(root, R.id.login_door);
        // These refusals depend on the server's answer, so the toast is awaited rather than read
        // at once.
        waitForToast("用户名或密码错误");
        type(root, R.id.user_name, "nobody");
        click(root, R.id.login_door);
        waitForToast("用户不存在");
        // No refused attempt may store a user or close the screen.
        assertNull(MyApplication.getInstances().getUser());
        assertFalse(login.isFinishing());
    }

    @Test
    public void logInWithTheBoundWechatAccountAndNotWithAnUnboundQq() {
        loginAsDemo();
        MainActivity main = startMine();
        SettingsActivity settings = openSettings(main);
        click(accountAndSafe(settings).getView(), R.id.user_wechat_door);
        // Binding takes two dialogs: the bind choice, then its confirmation.
        clickInDialog("添加绑定");
        clickInDialog("确定");
        waitForToast("绑定成功");
        // The account and safety fragment is on top after binding, so exit is clicked from there.
        click(top(settings, com.gartebex.app.gartebex_app.fragment.AccountAndSafeFragment.class).getView(), R.id.account_exit_door);
        clickInDialog("确定");
        assertNull(MyApplication.getInstances().getUser());

        mine(main).findViewById(R.id.profile_door_top).performClick();
        LoginActivity login = next(main, LoginActivity.class);
        click(login.getWindow().getDecorView(), R.id.qq_login_door);
        // The QQ account was never bound, so its login is refused and the screen stays open.
        waitForToast("该帐号未绑定");
        assertNull(MyApplication.getInstances().getUser());
        assertFalse(login.isFinishing());

        // The WeChat account bound above logs in as demo.
        click(login.getWindow().getDecorView(), R.id.wechat_login_door);
        waitUntil(login::isFinishing);
        assertEquals("demo", MyApplication.getInstances().getUser().getUsername());
        TextView name = mine(main).findViewById(R.id.user_name);
        waitUntil(() -> "demo".equals(name.getText().toString()));
    }
}
