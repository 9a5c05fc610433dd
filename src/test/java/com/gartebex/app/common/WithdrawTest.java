/*
 * Tests withdrawing money from the balance screen. openWithdraw logs in, opens the balance screen
 * from the Mine tab, waits for the total and opens the withdraw page, storing the balance screen
 * in the balance field that the other helpers and tests use, so it must run first.
 * submitWithPassword submits, taps the pay password on the pad screen that opens and delivers the
 * pad's result back to the balance screen. Outcomes are checked both on screen and by asking the
 * backend for the account's balance.
 */
package com.gartebex.app.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.gartebex.app.common.activity.BalanceActivity;
import com.gartebex.app.common.activity.PasswordInputActivity;
import com.gartebex.app.common.activity.PasswordPayActivity;
import com.gartebex.app.common.custom.RefreshLoadMoreView;
import com.gartebex.app.common.fragment.WithdrawFragment;
import com.gartebex.app.common.fragment.WithdrawRecordFragment;
import com.gartebex.app.common.interceptor.LogInterceptor;
import com.gartebex.app.gartebex_app.activity.MainActivity;


import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class WithdrawTest extends MineTestCase {
    /**
     * Set only by openWithdraw; null before it runs.
     */
    private BalanceActivity balance;

    /** Logs in, opens the balance from the Mine tab and its withdraw page. */
    private View openWithdraw(String username, String password, String total) {
        login(username, password);
        MainActivity main = startMain();
        openMine(main).findViewById(R.id.user_balance_door).performClick();
        balance = next(main, BalanceActivity.class);
        // Waits until the backend's total is shown, since the withdraw page caps the amount by
        // that balance.
        waitUntil(() -> total.equals(((TextView) balance.findViewById(R.id.total_rmb)).getText().toString()));
        balance.findViewById(R.id.withdraw_door).performClick();
        // Lets the fragment switch run so getFragment finds the withdraw page.
        idle();
        return balance.getFragment(WithdrawFragment.class).getView();
    }

    /**
     * Each call sets all three fields, so an empty string is how a test clears one.
     */
    private static void fill(View withdraw, String amount, String account, String name) {
        ((EditText) withdraw.findViewById(R.id.rmb_withdraw)).setText(amount);
        ((EditText) withdraw.findViewById(R.id.type_id)).setText(account);
        ((EditText) withdraw.findViewById(R.id.real_name)).setText(name);
    }

    /** Submits, types the pay password on the pad that opens and hands its answer back. */
    private void submitWithPassword(View withdraw, String password) {
        withdraw.findViewById(R.id.btn_submit).performClick();
        // The pad starts only after the submit is accepted; peek leaves the intent for next to
        // take.
        waitUntil(() -> shadowOf(balance).peekNextStartedActivity() != null);
        PasswordInputActivity pad = next(balance, PasswordInputActivity.class);
        assertEquals("提 现", ((TextView) pad.findViewById(R.id.dialog_title)).getText().toString());
        View keyboard = pad.findViewById(R.id.keyboard);
        for (char digit : password.toCharArray()) {
            // Taps each digit as a key on the pad; all passwords used here have six digits, after
            // which the pad is expected to close by itself.
            withText(keyboard, String.valueOf(digit)).performClick();
        }
        assertTrue(pad.isFinishing());
        // The pad's own starting intent stands for the request the result answers.
        shadowOf(balance).receiveResult(pad.getIntent(), shadowOf(pad).getResultCode(), shadowOf(pad).getResultIntent());
    }

    @Test
    public void withdrawWithThePayPasswordAndSeeTheRecord() {
        View withdraw = openWithdraw("lily", "lily12345", "50.0");
        assertEquals("50.0", ((TextView) withdraw.findViewById(R.id.rmb_total)).getText().toString());
        fill(withdraw, "20", "lily@example.com", "李丽");
        submitWithPassword(withdraw, "123456");
        waitUntil(() -> String.valueOf(latestDialogText()).contains("提现申请已提交"));
        // The password travels in the request's body, not in its URL.
        assertTrue(ShadowLog.getLogsForTag(LogInterceptor.class.getName()).stream()
                .anyMatch(log -> log.msg.equals("--> POST " + backend.baseUrl() + "common/withdraw/add")));
        // A fresh backend login gives a token to read the balance with: 50 - 20 leaves 30.
        String token = backendLogin("lily", "lily12345").getAsJsonObject("token").get("token").getAsString();
        assertEquals(30.0, balanceOf(token), 0);

        // The records button in the header switches to the records page; idle lets that switch
        // run.
        withText(balance.getHeaderBarEnd(), "记录").performClick();
        idle();
        RecyclerView records = ((RefreshLoadMoreView) balance.getFragment(WithdrawRecordFragment.class).getView()
                .findViewById(R.id.refresh_load_more)).dataList;
        waitUntil(() -> records.getAdapter().getItemCount() == 1);
        assertEquals("提现记录", balance.getHeaderTitle().getText().toString());
        // The first cell holds the method and state, the third the amount taken out.
        assertEquals("提现到支付宝（处理中）", rows(records).get(0).get(0));
        assertEquals("- 20.0", rows(records).get(0).get(2));
    }

    @Test
    public void amountIsCappedAtTheBalanceAndEmptyOrZeroIsRefused() {
        View withdraw = openWithdraw("lily", "lily12345", "50.0");
        EditText amount = withdraw.findViewById(R.id.rmb_withdraw);
        View submit = withdraw.findViewById(R.id.btn_submit);
        // 60 is over the 50 balance, so the field is cleared and the cap is toasted; withdraw_all
        // then fills in the whole balance.
        amount.setText("60");
        assertEquals("", amount.getText().toString());
        assertEquals("最大金额为50", ShadowToast.getTextOfLatestToast());
        withdraw.findViewById(R.id.withdraw_all).performClick();
        assertEquals("50.0", amount.getText().toString());

        // The checks run in this order: empty amount, empty account, zero amount, each with its
        // own toast and no pad.
        fill(withdraw, "", "lily@example.com", "李丽");
        submit.performClick();
        assertEquals("请输入提现金额", ShadowToast.getTextOfLatestToast());
        fill(withdraw, "10", "", "李丽");
        submit.performClick();
        assertEquals("请输入支付宝账号", ShadowToast.getTextOfLatestToast());
        fill(withdraw, "0", "lily@example.com", "李丽");
        submit.performClick();
        assertEquals("提现金额不能为0", ShadowToast.getTextOfLatestToast());
        idle();
        // After the pending work has run, no pad was started by any of the refused submits.
        assertNull(shadowOf(balance).peekNextStartedActivity());
    }

    @Test
    public void aWrongPayPasswordIsRefused() {
        View withdraw = openWithdraw("lily", "lily12345", "50.0");
        fill(withdraw, "20", "lily@example.com", "李丽");
        submitWithPassword(withdraw, "654321");
        waitUntil(() -> String.valueOf(latestDialogText()).contains("密码错误"));
        String token = backendLogin("lily", "lily12345").getAsJsonObject("token").get("token").getAsString();
        // A wrong password leaves the balance at 50.
        assertEquals(50.0, balanceOf(token), 0);
    }

    @Test
    public void withoutAPayPasswordItOffersToSetOne() {
        // This account has no pay password, so submitting offers to set one, and confirming opens
        // the pay password screen.
        View withdraw = openWithdraw("demo", "demo123", "200.0");
        fill(withdraw, "20", "demo@example.com", "张三");
        withdraw.findViewById(R.id.btn_submit).performClick();
        waitUntil(() -> String.valueOf(latestDialogText()).contains("您还未设置支付密码，是否前往设置？"));
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        Intent started = shadowOf(balance).getNextStartedActivity();
        assertEquals(PasswordPayActivity.class.getName(), started.getComponent().getClassName());
    }
}
