/*
 * Exercises changing the bound phone number, starting from the account-and-safe settings. The
 * state fragment leads to a verify fragment that is used twice: first to confirm the old number
 * with a code, then, once its number field has been cleared, to bind the new number. Codes are
 * read back from the test backend only after the app has asked for them, so each code wait comes
 * before typing. The second test checks the refusals in order: a short number refused on the
 * screen, a wrong code, and a number already bound to another account.
 */
package com.gartebex.app.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.gartebex.app.common.activity.PhoneResetActivity;
import com.gartebex.app.common.fragment.PhoneResetFragment;
import com.gartebex.app.common.fragment.PhoneResetVerifyFragment;
import com.gartebex.app.common.other.MyApplication;
import com.gartebex.app.gartebex_app.R;
import com.gartebex.app.gartebex_app.activity.SettingsActivity;
import com.gartebex.app.gartebex_app.fragment.AccountAndSafeFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class PhoneResetTest extends AccountTestCase {
    /**
     * Reads the text of the view with the given id under root, which is assumed to be a TextView.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void changeTheBoundPhoneAfterVerifyingTheOldOne() {
        loginAsDemo();
        SettingsActivity settings = openSettings(startMine());
        AccountAndSafeFragment safe = accountAndSafe(settings);
        // The seeded demo account's number.
        assertEquals("13800000000", text(safe.getView(), R.id.text_user_tel));
        click(safe.getView(), R.id.user_tel_door);
        PhoneResetActivity phone = next(settings, PhoneResetActivity.class);
        View state = top(phone, PhoneResetFragment.class).getView();
        assertEquals("13800000000", text(state, R.id.text_user_tel));
        click(state, R.id.button_bind);

        View verify = top(phone, PhoneResetVerifyFragment.class).getView();
        assertEquals("13800000000", text(verify, R.id.user_tel));
        click(verify, R.id.get_code_door);
        // The code exists only after the backend has received the request, so this polls until it
        // does.
        waitUntil(() -> backend.lastVerifyCode("13800000000") != null);
        type(verify, R.id.verify_code, backend.lastVerifyCode("13800000000"));
        click(verify, R.id.submit_door);
        // The cleared number field shows that the old number passed and that the same fragment now
        // takes the new one.
        waitUntil(() -> text(verify, R.id.user_tel).isEmpty());

        type(verify, R.id.user_tel, "13722223333");
        click(verify, R.id.get_code_door);
        waitUntil(() -> backend.lastVerifyCode("13722223333") != null);
        type(verify, R.id.verify_code, backend.lastVerifyCode("13722223333"));
        click(verify, R.id.submit_door);
        waitUntil(() -> dialogText().contains("更换成功"));
        // The screen is expected to have finished by the end of this 2000 ms wait after the
        // success dialog.
        later(2000);
        assertTrue(phone.isFinishing());
        // After the finished screen is handed back, the settings fragment must show the new
        // number.
        handBack(settings, phone);
        assertEquals("13722223333", text(safe.getView(), R.id.text_user_tel));
        assertEquals("13722223333", MyApplication.getInstances().getUserProfile().getTel());

        // Clearing the local user data and then logging in with the new number shows that the
        // backend stored the change.
        MyApplication.getInstances().clearUserData();
        assertEquals("demo", login("13722223333", "demo123").getUsername());
    }

    @Test
    public void shortNumberWrongCodeAndANumberBoundElsewhereAreRefused() {
        loginAsDemo();
        PhoneResetActivity phone = start(PhoneResetActivity.class, new Intent());
        View state = top(phone, PhoneResetFragment.class).getView();
        assertEquals("立即绑定", ((TextView) state.findViewById(R.id.button_bind)).getText().toString());
        click(state, R.id.button_bind);
        View verify = top(phone, PhoneResetVerifyFragment.class).getView();
        type(verify, R.id.user_tel, "1372222");
        click(verify, R.id.get_code_door);
        assertEquals("请输入正确的11位手机号码", ShadowToast.getTextOfLatestToast());

        type(verify, R.id.user_tel, "13722223333");
        click(verify, R.id.get_code_door);
        waitUntil(() -> backend.lastVerifyCode("13722223333") != null);
        // Picks a code that is sure to differ from the real one: 111111 if the real code is
        // 000000, otherwise 000000.
        type(verify, R.id.verify_code, backend.lastVerifyCode("13722223333").equals("000000") ? "111111" : "000000");
        click(verify, R.id.submit_door);
        waitForToast("验证码错误");

        // No code was requested for this number, yet the expected refusal is that it is already
        // bound elsewhere.
        type(verify, R.id.user_tel, "13900000000");
        type(verify, R.id.verify_code, "123456");
        click(verify, R.id.submit_door);
        waitForToast("该手机号已被绑定");
        // None of the refusals closes the screen.
        assertFalse(phone.isFinishing());
    }
}
