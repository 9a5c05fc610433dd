/*
 * Exercises the login password screens: a change from Account and Safety, a recovery by SMS code
 * from the login screen, and refusals for mismatched entries, a wrong old password, a wrong code
 * and an unknown user name. Forms are driven through the AccountTestCase helpers, and each success
 * is proved by logging in again with the new password. Verify codes are read from the backend
 * helper's record, not from a phone.
 */
package com.gartebex.app.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.gartebex.app.common.activity.PasswordActivity;
import com.gartebex.app.common.fragment.PasswordRecoverFragment;
import com.gartebex.app.common.fragment.PasswordResetFragment;
import com.gartebex.app.common.other.MyApplication;
import com.gartebex.app.gartebex_app.R;
import com.gartebex.app.gartebex_app.activity.LoginActivity;
import com.gartebex.app.gartebex_app.activity.MainActivity;
import com.gartebex.app.gartebex_app.activity.SettingsActivity;
import com.gartebex.app.gartebex_app.fragment.AccountAndSafeFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class PasswordTest extends AccountTestCase {
    @Test
    public void changeTheLoginPasswordFromAccountAndSafety() {
        login("lily", "lily12345");
        MainActivity main = startMine();
        SettingsActivity settings = openSettings(main);
        AccountAndSafeFragment safe = accountAndSafe(settings);
        click(safe.getView(), R.id.password_door);
        PasswordActivity password = next(settings, PasswordActivity.class);
        // The password screen hosts its forms as fragments; the form is read from whichever one is
        // on top.
        View form = top(password, PasswordResetFragment.class).getView();
        type(form, R.id.edit_old_password, "lily12345");
        type(form, R.id.edit_new_password, "lily54321");
        type(form, R.id.edit_repeat_password, "lily54321");
        click(form, R.id.submit_door);
        // Success is reported in a dialog; the screen closes itself only after a delay.
        waitUntil(() -> dialogText().contains("密码重置成功"));
        // The clock is moved 2 seconds so the screen's delayed close runs before isFinishing is
        // checked.
        later(2000);
        assertTrue(password.isFinishing());
        // The password screen's result is handed back to settings so the safety page refreshes its
        // password label.
        handBack(settings, password);
        assertEquals("", ((TextView) safe.getView().findViewById(R.id.text_user_password)).getText().toString());

        // Local user data is cleared so the next login must reach the backend with the new
        // password.
        MyApplication.getInstances().clearUserData();
        assertEquals("lily", login("lily", "lily54321").getUsername());
    }

    @Test
    public void recoverThePasswordWithAnSmsCodeFromTheLoginScreen() {
        LoginActivity login = start(LoginActivity.class, new Intent());
        click(login.getWindow().getDecorView(), R.id.forget_password_door);
        PasswordActivity password = next(login, PasswordActivity.class);
        View form = top(password, PasswordRecoverFragment.class).getView();
        type(form, R.id.user_name, "demo");
        type(form, R.id.edit_password_new, "brandnew1");
        type(form, R.id.edit_password_repeat, "brandnew1");
        click(form, R.id.get_code_door);
        // The code is sent asynchronously; the test waits until the backend has recorded one for
        // demo's phone.
        waitUntil(() -> backend.lastVerifyCode("13800000000") != null);
        type(form, R.id.edit_verify_code, backend.lastVerifyCode("13800000000"));
        click(form, R.id.submit_door);
        waitUntil(() -> dialogText().contains("密码更换成功"));
        // Confirming the success dialog is what closes the screen.
        clickInDialog("确定");
        assertTrue(password.isFinishing());

        assertEquals("demo", login("demo", "brandnew1").getUsername());
    }

    @Test
    public void wrongOldPasswordMismatchesAndAWrongCodeAreRefused() {
        login("lily", "lily12345");
        // The has_password extra opens the reset form directly, skipping settings.
        PasswordActivity password = start(PasswordActivity.class, new Intent().putExtra("has_password", true));
        View form = top(password, PasswordResetFragment.class).getView();
        type(form, R.id.edit_old_password, "lily00000");
        type(form, R.id.edit_new_password, "lily54321");
        // The repeat differs in its last digit. The toast is read at once, with no waiting, so
        // this check must happen before any request.
        type(form, R.id.edit_repeat_password, "lily54322");
        click(form, R.id.submit_door);
        assertEquals("两次输入密码不一致", ShadowToast.getTextOfLatestToast());
        type(form, R.id.edit_repeat_password, "lily54321");
        click(form, R.id.submit_door);
        // With matching entries the request goes out, and the backend refuses the old password;
        // the screen stays open.
        waitUntil(() -> dialogText().contains("原密码错误"));
        assertFalse(password.isFinishing());

        click(form, R.id.password_forget_door);
        View recover = top(password, PasswordRecoverFragment.class).getView();
        // For a logged-in user, the recover form shows the bound phone number masked instead of
        // asking for a user name.
        assertEquals("您绑定的手机号码为：139****0000", ((TextView) recover.findViewById(R.id.user_tel_info)).getText().toString());
        type(recover, R.id.edit_password_new, "brandnew1");
        type(recover, R.id.edit_password_repeat, "brandnew1");
        click(recover, R.id.get_code_door);
        waitUntil(() -> backend.lastVerifyCode("13900000000") != null);
        // Picks a code that cannot match the one sent: 111111 if the sent code is 000000,
        // otherwise 000000.
        type(recover, R.id.edit_verify_code, backend.lastVerifyCode("13900000000").equals("000000") ? "111111" : "000000");
        click(recover, R.id.submit_door);
        waitForToast("验证码错误，请重新输入");

        MyApplication.getInstances().clearUserData();
        // Without a logged-in user, the recover form asks for a user name, and an unknown name is
        // refused when a code is requested.
        PasswordActivity anonymous = start(PasswordActivity.class, new Intent());
        View byName = top(anonymous, PasswordRecoverFragment.class).getView();
        type(byName, R.id.user_name, "nobody");
        type(byName, R.id.edit_password_new, "brandnew1");
        type(byName, R.id.edit_password_repeat, "brandnew1");
        click(byName, R.id.get_code_door);
        waitForToast("该用户名不存在");
    }
}
