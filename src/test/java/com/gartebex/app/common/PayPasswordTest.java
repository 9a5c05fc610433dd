/*
 * Covers the pay password: setting it on the number pad, changing it with the old one, resetting
 * it through an SMS code, and refusals for mismatched entries, a wrong old password, an unchanged
 * password, a short code and a missing phone number. The status screen leads to the pad or to the
 * change form, depending on whether a password is set, and the change form links on to the phone
 * reset form. Results go back to the opener by hand, and payPasswordIs checks the final state
 * directly at the backend.
 */
package com.gartebex.app.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gartebex.app.common.activity.PasswordInputActivity;
import com.gartebex.app.common.activity.PasswordPayActivity;
import com.gartebex.app.common.bean.Result;
import com.gartebex.app.common.fragment.PasswordPayFragment;
import com.gartebex.app.common.fragment.PasswordPayPhoneResetFragment;
import com.gartebex.app.common.fragment.PasswordPayResetFragment;
import com.gartebex.app.common.other.MyApplication;
import com.gartebex.app.common.service.PasswordPayService;
import com.gartebex.app.common.tool.RequestTool;
import com.gartebex.app.gartebex_app.R;
import com.gartebex.app.gartebex_app.activity.SettingsActivity;
import com.gartebex.app.gartebex_app.fragment.AccountAndSafeFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class PayPasswordTest extends AccountTestCase {
    /** Types the digits on the pay password pad. */
    private static void pad(PasswordInputActivity input, String digits) {
        // The keyboard is a column of rows, each row a LinearLayout of keys.
        LinearLayout keyboard = input.findViewById(R.id.keyboard);
        // For each character, every key in every row is scanned, and every TextView key whose text
        // equals that character is clicked. A label found twice would be clicked twice.
        for (char c : digits.toCharArray()) {
            for (int row = 0; row < keyboard.getChildCount(); row++) {
                LinearLayout keys = (LinearLayout) keyboard.getChildAt(row);
                for (int k = 0; k < keys.getChildCount(); k++) {
                    View key = keys.getChildAt(k);
                    if (key instanceof TextView && String.valueOf(c).equals(((TextView) key).getText().toString())) {
                        key.performClick();
                    }
                }
            }
        }
    }

    /** The pay password the backend now holds is the given one (it accepts it as the old one). */
    private static boolean payPasswordIs(String password) throws Exception {
        // Asks the backend to change the pay password from the candidate to the candidate plus
        // "0". Success proves the candidate was current, but it also leaves the stored password
        // changed, for example "112233" becomes "1122330".
        Result result = RequestTool.create(PasswordPayService.class, true).update(password, password + "0").execute().body();
        // Only code 200 counts as a match; any other code means the candidate was not accepted.
        return result.getCode() == 200;
    }

    @Test
    public void setChangeAndResetThePayPassword() throws Exception {
        loginAsDemo();
        SettingsActivity settings = openSettings(startMine());
        AccountAndSafeFragment safe = accountAndSafe(settings);
        TextView payLabel = safe.getView().findViewById(R.id.text_user_password_pay);
        // Demo starts with no pay password set.
        assertEquals("未设置", payLabel.getText().toString());
        click(safe.getView(), R.id.password_pay_door);
        PasswordPayActivity pay = next(settings, PasswordPayActivity.class);
        View status = top(pay, PasswordPayFragment.class).getView();
        assertEquals("您还未设置支付密码", ((TextView) status.findViewById(R.id.status_text)).getText().toString());

        click(status, R.id.button_option);
        PasswordInputActivity input = next(pay, PasswordInputActivity.class);
        // The six digits are entered on the pad. The input screen's result is then handed back so
        // the status screen can post the new password.
        pad(input, "246810");
        handBack(pay, input);
        // The status text changes only after the backend answers.
        waitUntil(() -> "您已设置支付密码".equals(((TextView) status.findViewById(R.id.status_text)).getText().toString()));
        pay.finish();
        handBack(settings, pay);
        // Once a pay password is set, the safety page's label is empty.
        assertEquals("", payLabel.getText().toString());

        click(safe.getView(), R.id.password_pay_door);
        PasswordPayActivity change = next(settings, PasswordPayActivity.class);
        // With a password set, the option button now opens the change form, not the pad.
        click(top(change, PasswordPayFragment.class).getView(), R.id.button_option);
        View form = top(change, PasswordPayResetFragment.class).getView();
        type(form, R.id.edit_old_password, "246810");
        type(form, R.id.edit_new_password, "135790");
        type(form, R.id.edit_repeat_password, "135790");
        click(form, R.id.submit_door);
        waitUntil(() -> dialogText().contains("密码修改成功"));

        // The forget link swaps in the phone reset form within the same activity.
        click(form, R.id.password_forget_door);
        View reset = top(change, PasswordPayPhoneResetFragment.class).getView();
        // The code goes to demo's bound phone, whose last code the backend helper keeps.
        click(reset, R.id.code_get);
        waitUntil(() -> backend.lastVerifyCode("13800000000") != null);
        type(reset, R.id.edit_new_password, "112233");
        type(reset, R.id.edit_repeat_password, "112233");
        type(reset, R.id.edit_verify_code, backend.lastVerifyCode("13800000000"));
        click(reset, R.id.submit_door);
        waitUntil(() -> dialogText().contains("密码修改成功"));
        // The delayed close is let run by moving the clock 2 seconds.
        later(2000);
        assertTrue(change.isFinishing());
        // This check itself changes the stored pay password again, so nothing may rely on "112233"
        // after it.
        assertTrue(payPasswordIs("112233"));
    }

    @Test
    public void wrongOldPasswordMismatchShortCodeAndNoPhoneAreRefused() {
        login("lily", "lily12345");
        PasswordPayActivity change = start(PasswordPayActivity.class, new Intent().putExtra("has_password", true));
        click(top(change, PasswordPayFragment.class).getView(), R.id.button_option);
        View form = top(change, PasswordPayResetFragment.class).getView();
        type(form, R.id.edit_old_password, "000000");
        type(form, R.id.edit_new_password, "135790");
        // The mismatch toast is read without waiting, so the check must not need a request.
        type(form, R.id.edit_repeat_password, "135791");
        click(form, R.id.submit_door);
        assertEquals("两次输入密码不一致", ShadowToast.getTextOfLatestToast());
        type(form, R.id.edit_repeat_password, "135790");
        click(form, R.id.submit_door);
        // With matching entries, the backend refuses the wrong old password in a dialog.
        waitUntil(() -> dialogText().contains("原支付密码错误"));
        type(form, R.id.edit_old_password, "123456");
        type(form, R.id.edit_new_password, "123456");
        type(form, R.id.edit_repeat_password, "123456");
        click(form, R.id.submit_door);
        // Old and new both 123456 draws the same-password refusal.
        waitUntil(() -> dialogText().contains("新密码不能与原密码相同"));

        click(form, R.id.password_forget_door);
        View reset = top(change, PasswordPayPhoneResetFragment.class).getView();
        type(reset, R.id.edit_new_password, "112233");
        type(reset, R.id.edit_repeat_password, "112233");
        // A three-digit code is refused by length with an immediate toast, and the screen stays
        // open.
        type(reset, R.id.edit_verify_code, "123");
        click(reset, R.id.submit_door);
        assertEquals("请输入6位验证码", ShadowToast.getTextOfLatestToast());
        assertFalse(change.isFinishing());

        // Clearing the cached phone number makes the forget link show a dialog instead of opening
        // the phone reset form.
        MyApplication.getInstances().getUserProfile().setTel(null);
        PasswordPayActivity noPhone = start(PasswordPayActivity.class, new Intent().putExtra("has_password", true));
        click(top(noPhone, PasswordPayFragment.class).getView(), R.id.button_option);
        click(top(noPhone, PasswordPayResetFragment.class).getView(), R.id.password_forget_door);
        assertTrue(dialogText().contains("无法通过手机重置密码"));
        clickInDialog("确定");
        // After the dialog is dismissed, the change form is expected to still be on top.
        top(noPhone, PasswordPayResetFragment.class);
    }
}
