/*
 * Tests the balance recharge flow. openRecharge resets the static RechargeFragment.orderId, logs
 * in, opens the balance screen, waits for the seeded 200.0 balance and opens the recharge
 * fragment. Each test submits an amount with a payment type and then checks the order the fragment
 * stored, which the backend reports as 0 (unpaid) in every case, with the balance left at 200.0.
 * Alipay's PayTask is used as it is or replaced per test by the PaidAlipay shadow, and WeChat's
 * answer is delivered by calling the app's pay callback directly.
 */
package com.gartebex.app.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.gartebex.app.common.activity.BalanceActivity;
import com.gartebex.app.common.activity.PayResultActivity;
import com.gartebex.app.common.fragment.RechargeFragment;
import com.gartebex.app.gartebex_app.activity.MainActivity;
import com.gartebex.app.gartebex_app.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

/**
 * The Alipay SDK lies outside the packages Robolectric instruments by default; listing it lets a
 * shadow replace PayTask.
 */
@Config(instrumentedPackages = "com.alipay.sdk.app")
public class RechargeTest extends MineTestCase {

    /** The Alipay billing stand-in, answering "paid" (9000) as a client that finished a payment. */
    @Implements(PayTask.class)
    public static class PaidAlipay {
        @Implementation
        public Map<String, String> payV2(String orderInfo, boolean showLoading) {
            Map<String, String> result = new HashMap<>();
            result.put("resultStatus", "9000");
            // The result body is empty; only resultStatus carries the answer.
            result.put("result", "");
            return result;
        }
    }

    /**
     * Set by openRecharge; the tests read the result page from the intents it starts.
     */
    private BalanceActivity balance;

    private View openRecharge() {
        // The field is static, so it keeps its value between tests; resetting it to 0 makes the
        // orderId > 0 waits see only this test's order.
        RechargeFragment.orderId = 0;
        loginAsDemo();
        MainActivity main = startMain();
        openMine(main).findViewById(R.id.user_balance_door).performClick();
        balance = next(main, BalanceActivity.class);
        // The total shows 200.0 once the balance has loaded from the backend.
        waitUntil(() -> "200.0".equals(((TextView) balance.findViewById(R.id.total_rmb)).getText().toString()));
        balance.findViewById(R.id.recharge_door).performClick();
        idle();
        return balance.getFragment(RechargeFragment.class).getView();
    }

    /** The state of the recharge at the backend: 0 unpaid, 1 paid. */
    private static int rechargeStatus(int id) {
        // Reads the integer under "data" in the backend's reply for this recharge id.
        return call("common/recharge/status", demoToken(), "id", String.valueOf(id)).get("data").getAsInt();
    }

    @Test
    @Config(shadows = PaidAlipay.class)
    public void alipayRechargeStaysUnpaidAndTheResultPageSaysSo() throws Exception {
        View recharge = openRecharge();
        ((EditText) recharge.findViewById(R.id.edit_rmb)).setText("50");
        recharge.findViewById(R.id.type_zfb).performClick();
        recharge.findViewById(R.id.btn_submit).performClick();
        // peek leaves the intent in the queue, so next() can still take it.
        waitUntil(() -> shadowOf(balance).peekNextStartedActivity() != null);
        PayResultActivity result = next(balance, PayResultActivity.class);

        // The result page asks the backend for the recharge's state for fifteen seconds.
        TextView status = result.findViewById(R.id.status_text);
        // 17 one-second steps of looper time run past the page's fifteen-second polling. Each 100
        // ms sleep gives background replies time to arrive before the next step.
        for (int i = 0; i < 17; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Thread.sleep(100);
        }
        idle();
        // Even though Alipay answered 9000, the backend still reports unpaid, so the page shows
        // the failure.
        assertEquals("支付失败", status.getText().toString());
        assertEquals(0, rechargeStatus(RechargeFragment.orderId));
        assertEquals(200.0, balanceOf(demoToken()), 0);
    }

    @Test
    public void weChatRechargeWaitsForWeChatAndItsCancelShowsTheFailure() {
        View recharge = openRecharge();
        ((EditText) recharge.findViewById(R.id.edit_rmb)).setText("20");
        // No payment type is tapped, so the default type is used, and the waits below expect the
        // WeChat path.
        recharge.findViewById(R.id.btn_submit).performClick();
        waitUntil(() -> RechargeFragment.orderId > 0 && "正在唤起支付".equals(latestDialogText()));
        // No WeChat on this device: the pay request goes nowhere and no result is shown yet.
        idle();
        // No result page yet: it only opens after WeChat's answer.
        assertNull(shadowOf(balance).peekNextStartedActivity());
        assertEquals(0, rechargeStatus(RechargeFragment.orderId));

        // WeChat answers through the app's pay callback: the user cancelled.
        WXPayEntryActivity callback = start(WXPayEntryActivity.class, new android.content.Intent());
        PayResp cancelled = new PayResp();
        cancelled.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        // The cancel code delivered to the callback leads to the result page opening on the
        // balance screen.
        callback.onResp(cancelled);
        idle();
        PayResultActivity result = next(balance, PayResultActivity.class);
        assertEquals("支付失败", ((TextView) result.findViewById(R.id.status_text)).getText().toString());
        assertEquals(200.0, balanceOf(demoToken()), 0);
    }

    @Test
    public void amountRulesAndACancelledAlipayPayment() {
        View recharge = openRecharge();
        EditText amount = recharge.findViewById(R.id.edit_rmb);
        View submit = recharge.findViewById(R.id.btn_submit);
        // An empty field is the first check; then 0 is refused with its own message.
        submit.performClick();
        assertEquals("请输入金额", ShadowToast.getTextOfLatestToast());
        amount.setText("0");
        submit.performClick();
        assertEquals("金额不能为0", ShadowToast.getTextOfLatestToast());
        // An amount over the maximum is cleared as it is typed, with a toast, before any submit.
        amount.setText("99999999");
        assertEquals("", amount.getText().toString());
        assertEquals("最大金额为9999999", ShadowToast.getTextOfLatestToast());

        // "0.00" passes the screen's check; the backend refuses it.
        amount.setText("0.00");
        submit.performClick();
        waitUntil(() -> ShadowToast.getTextOfLatestToast().startsWith("获取支付信息失败"));
        assertEquals("获取支付信息失败,金额有误", ShadowToast.getTextOfLatestToast());

        // Alipay as it is here answers "cancelled": no result page, the recharge stays unpaid.
        amount.setText("30");
        recharge.findViewById(R.id.type_zfb).performClick();
        submit.performClick();
        waitUntil(() -> RechargeFragment.orderId > 0);
        // Ten rounds of idle plus 50 ms sleep give the background Alipay call time to return and
        // its posted work to run before the checks.
        for (int i = 0; i < 10; i++) {
            idle();
            sleep(50);
        }
        assertNull(shadowOf(balance).peekNextStartedActivity());
        assertEquals(0, rechargeStatus(RechargeFragment.orderId));
    }

    /**
     * Turns an interrupt into an AssertionError, so callers need no throws clause.
     */
    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
