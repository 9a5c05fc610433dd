/*
 * Drives account registration through the real screens against the test backend. openRegister
 * reaches the register screen the way a user does, nameAndPassword fills and submits the first
 * step, and each test then goes on to the verify-code step that replaces it. The backend records
 * the code it sends to each phone number, so tests read the real code back instead of knowing how
 * it is made. The tests cover a full registration with a phone and code, skipping the phone, and
 * each kind of refused input.
 */
package com.gartebex.app.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.gartebex.app.common.activity.RegisterActivity;
import com.gartebex.app.common.fragment.RegisterFragment;
import com.gartebex.app.common.fragment.RegisterVerifyCodeFragment;
import com.gartebex.app.gartebex_app.R;
import com.gartebex.app.gartebex_app.activity.LoginActivity;
import com.gartebex.app.gartebex_app.activity.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class RegisterTest extends AccountTestCase {
    /**
     * Walks Mine tab, then login screen, then register screen, each next taking the activity the
     * one before it started, so a broken door anywhere on the way fails here.
     */
    private RegisterActivity openRegister() {
        MainActivity main = startMine();
        mine(main).findViewById(R.id.profile_door_top).performClick();
        LoginActivity login = next(main, LoginActivity.class);
        click(login.getWindow().getDecorView(), R.id.register_door);
        return next(login, RegisterActivity.class);
    }

    /** Fills the first step and submits it. */
    private void nameAndPassword(RegisterActivity register, String name, String password, String again) {
        // Reads whichever fragment is on top as the first step, so callers may only use this while
        // that step is showing; the third test relies on a refusal leaving it there.
        View step = top(register, RegisterFragment.class).getView();
        type(step, R.id.user_name, name);
        type(step, R.id.user_password, password);
        type(step, R.id.password_again, again);
        click(step, R.id.submit_door);
    }

    @Test
    public void registerWithPhoneAndCodeThenLogInByPhone() {
        RegisterActivity register = openRegister();
        nameAndPassword(register, "newbie", "secret123", "secret123");
        // Whether the name is free is only known after the backend answers, so the switch to the
        // verify-code fragment comes later; reading the view before it would give the old step.
        waitUntil(() -> top(register, android.support.v4.app.Fragment.class) instanceof RegisterVerifyCodeFragment);
        View step = top(register, RegisterVerifyCodeFragment.class).getView();
        type(step, R.id.user_tel, "13711112222");
        click(step, R.id.get_code_door);
        // Waits until the backend has recorded a code for this number, then types exactly that
        // code.
        waitUntil(() -> backend.lastVerifyCode("13711112222") != null);
        type(step, R.id.verify_code, backend.lastVerifyCode("13711112222"));
        click(step, R.id.submit_door);
        waitUntil(() -> dialogText().contains("注册成功"));
        // The screen is expected to close only some time after the success dialog, so time is
        // moved on before isFinishing is checked.
        later(3000);
        assertTrue(register.isFinishing());

        // Logging in by the phone number and getting the new name back shows the phone was bound
        // to this account.
        assertEquals("newbie", login("13711112222", "secret123").getUsername());
    }

    @Test
    public void skippingThePhoneStepRegistersNameAndPasswordOnly() {
        RegisterActivity register = openRegister();
        nameAndPassword(register, "quiet", "secret123", "secret123");
        waitUntil(() -> top(register, android.support.v4.app.Fragment.class) instanceof RegisterVerifyCodeFragment);
        View step = top(register, RegisterVerifyCodeFragment.class).getView();
        // jump_step skips the phone, so no number is bound and the later login has to use the
        // name.
        click(step, R.id.jump_step);
        click(step, R.id.submit_door);
        waitUntil(() -> dialogText().contains("注册成功"));

        assertEquals("quiet", login("quiet", "secret123").getUsername());
    }

    @Test
    public void takenNameBadPasswordsTakenPhoneAndWrongCodeAreRefused() {
        // Started directly with an empty intent, since this test needs no navigation path.
        RegisterActivity register = start(RegisterActivity.class, new Intent());
        // Name length, password length and the repeat check are local, so their toasts are already
        // there and no wait is needed; "x" has 1 character and "short" has 5.
        nameAndPassword(register, "x", "secret123", "secret123");
        assertEquals("请输入2~20位的用户名", ShadowToast.getTextOfLatestToast());
        nameAndPassword(register, "newbie", "short", "short");
        assertEquals("请输入8~20位的密码", ShadowToast.getTextOfLatestToast());
        nameAndPassword(register, "newbie", "secret123", "secret124");
        assertEquals("两次输入密码不一致", ShadowToast.getTextOfLatestToast());
        // A taken name is only reported by the backend, hence the wait, and the first step must
        // stay on top.
        nameAndPassword(register, "demo", "secret123", "secret123");
        waitForToast("这个用户名已经被人抢先一步注册啦");
        assertTrue(top(register, android.support.v4.app.Fragment.class) instanceof RegisterFragment);

        nameAndPassword(register, "newbie", "secret123", "secret123");
        waitUntil(() -> top(register, android.support.v4.app.Fragment.class) instanceof RegisterVerifyCodeFragment);
        View step = top(register, RegisterVerifyCodeFragment.class).getView();
        type(step, R.id.user_tel, "13800000000");
        click(step, R.id.get_code_door);
        waitForToast("该手机已经被注册");
        // A phone that is already registered gets no code recorded at all.
        assertEquals(null, backend.lastVerifyCode("13800000000"));

        type(step, R.id.user_tel, "13711112222");
        click(step, R.id.get_code_door);
        waitUntil(() -> backend.lastVerifyCode("13711112222") != null);
        // Picks a code that surely differs from the real one: 111111 if the real code is 000000,
        // else 000000.
        String wrong = backend.lastVerifyCode("13711112222").equals("000000") ? "111111" : "000000";
        type(step, R.id.verify_code, wrong);
        click(step, R.id.submit_door);
        waitUntil(() -> dialogText().contains("验证码错误"));
        // A wrong code shows an error dialog but keeps the screen open for another try.
        assertFalse(register.isFinishing());
    }
}
