/*
 * Covers what follows a WeChat payment. WeChat's answer arrives as a broadcast and opens a result
 * page, which reports success only once the backend shows the order paid. The tests place an order
 * for lily and set the backend's order status by hand in the payment service's place. They check
 * the success path into order details, a confirmation that times out and then succeeds on retry,
 * and a reported failure that leaves the pay screen open.
 */
package com.gartebex.app.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.gartebex.app.common.activity.PayResultActivity;
import com.gartebex.app.common.constants.BroadAction;
import com.gartebex.app.gartebex_app.OrderTestCase;
import com.gartebex.app.gartebex_app.activity.MainActivity;
import com.gartebex.app.gartebex_app.activity.OrderDetailsActivity;
import com.gartebex.app.gartebex_app.activity.PayActivity;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class PayResultTest extends OrderTestCase {

    /** Pays the order with WeChat on its pay screen; the result page that WeChat's answer opens. */
    private PayResultActivity weChatAnswers(PayActivity pay, boolean success) {
        // WeChat must be chosen as the method before pay is tapped.
        pay.findViewById(com.gartebex.app.gartebex_app.R.id.wechat_choose_door).performClick();
        pay.findViewById(com.gartebex.app.gartebex_app.R.id.pay_door).performClick();
        // WeChat's answer, as the app's WXPayEntryActivity passes it on.
        RuntimeEnvironment.getApplication().sendBroadcast(
                new Intent(BroadAction.getBroadAction(pay, BroadAction.WX_PAY)).putExtra("success", success));
        // Idling lets the receiver run and start the result page that next picks up.
        idle();
        return next(pay, PayResultActivity.class);
    }

    private PayActivity openPay(int orderId) {
        PayActivity pay = start(PayActivity.class, new Intent().putExtra("o_id", orderId));
        waitUntil(() -> ((TextView) pay.findViewById(com.gartebex.app.gartebex_app.R.id.shop_name)).length() > 0);
        return pay;
    }

    private static String status(PayResultActivity result) {
        // Gives "" while the status block is hidden, that is, before an outcome is shown, so the
        // text is read only once it counts.
        return result.findViewById(R.id.order_status).getVisibility() != View.VISIBLE ? ""
                : ((TextView) result.findViewById(R.id.status_text)).getText().toString();
    }

    @Test
    public void aReportedPaymentIsConfirmedWithTheBackendAndTheOrderOpens() {
        int id = placeOrder("lily", "lily12345", 1, 1);
        login("lily", "lily12345");
        MainActivity main = startMain();
        RecyclerView list = rows(currentPage(openOrderTab(main)));
        waitUntil(() -> list.getAdapter().getItemCount() > 0);
        // The unpaid order's row at index 0 offers the pay button that opens the pay screen.
        button(list, 0, "去支付").performClick();
        PayActivity pay = next(main, PayActivity.class);

        // The payment service tells the backend before the app asks it.
        backend.setOrderStatus(id, 1);
        PayResultActivity result = weChatAnswers(pay, true);
        waitUntil(() -> status(result).equals("支付成功"));

        result.findViewById(R.id.button_confirm).performClick();
        idle();
        assertTrue(result.isFinishing());
        assertTrue(pay.isFinishing());
        // Confirming closes both the result and the pay screens, and the pay screen starts order
        // details for the same order id.
        assertEquals(id, started(pay, OrderDetailsActivity.class).getIntExtra("o_id", 0));
        // Handing the pay screen's result to main refreshes the order list, which then shows the
        // paid state and a refund action.
        returnResult(main, pay);
        assertTrue(texts(list).toString(), texts(list).containsAll(Arrays.asList("已支付", "退款")));
    }

    @Test
    public void anUnconfirmedPaymentFailsAfterWaitingAndARetryConfirmsIt() throws Exception {
        int id = placeOrder("lily", "lily12345", 1, 1);
        login("lily", "lily12345");
        PayActivity pay = openPay(id);
        PayResultActivity result = weChatAnswers(pay, true);
        // The backend still shows the order unpaid, so the status block stays hidden while the
        // page keeps asking.
        assertEquals("", status(result));

        // After 16 simulated seconds without confirmation, the page reports failure and offers a
        // retry.
        pass(Duration.ofSeconds(16));
        assertEquals("支付失败", status(result));
        assertEquals(View.VISIBLE, result.findViewById(R.id.button_retry).getVisibility());

        // The retry asks again after the backend has marked the order paid.
        backend.setOrderStatus(id, 1);
        result.findViewById(R.id.button_retry).performClick();
        waitUntil(() -> status(result).equals("支付成功"));
    }

    @Test
    public void aFailedPaymentIsShownAndKeepsThePayScreen() {
        int id = placeOrder("lily", "lily12345", 1, 1);
        login("lily", "lily12345");
        PayActivity pay = openPay(id);
        PayResultActivity result = weChatAnswers(pay, false);
        // A failed answer is shown at once, with no wait on the backend.
        assertEquals("支付失败", status(result));

        result.findViewById(R.id.go_back).performClick();
        idle();
        assertTrue(result.isFinishing());
        assertFalse(pay.isFinishing());
        // Going back from a failure starts nothing further from the pay screen.
        assertNull(shadowOf(pay).getNextStartedActivity());
    }
}
