/*
 * Drives the payment flow against the backend. Each test places an order for a user, logs in, and
 * opens the pay screen either from the order tab or directly with an o_id extra, then pays or is
 * refused. Balance payments go through the password pad, whose result is handed back to the pay
 * screen before the outcome is awaited. The backend's order status and balance are then read to
 * prove what was charged, and because several steps are asynchronous, most reads are guarded by
 * waitUntil.
 */
package com.gartebex.app.gartebex_app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.gartebex.app.common.activity.PasswordInputActivity;
import com.gartebex.app.common.activity.PasswordPayActivity;
import com.gartebex.app.common.activity.PayResultActivity;
import com.gartebex.app.gartebex_app.activity.MainActivity;
import com.gartebex.app.gartebex_app.activity.PayActivity;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class PayTest extends OrderTestCase {

    /** Opens the pay screen of the first unpaid order from the order tab. */
    private PayActivity payFromOrderTab(MainActivity main) {
        RecyclerView list = rows(currentPage(openOrderTab(main)));
        // The order tab fills its rows asynchronously, so the first row's pay button is only
        // looked up once the adapter has items.
        waitUntil(() -> list.getAdapter().getItemCount() > 0);
        button(list, 0, "去支付").performClick();
        PayActivity pay = next(main, PayActivity.class);
        // An empty shop name means the order details have not arrived yet; checking amounts before
        // that would read blank fields.
        waitUntil(() -> text(pay, R.id.shop_name).length() > 0);
        return pay;
    }

    private PayActivity openPay(int orderId) {
        PayActivity pay = start(PayActivity.class, new Intent().putExtra("o_id", orderId));
        waitUntil(() -> text(pay, R.id.shop_name).length() > 0);
        return pay;
    }

    /** Taps "confirm pay" with the balance and waits for the password pad. */
    private PasswordInputActivity tapPay(PayActivity pay) {
        pay.findViewById(R.id.pay_door).performClick();
        // The pad may start only after asynchronous work, so the test waits until an intent is
        // queued; peek leaves it in place for next to take.
        waitUntil(() -> shadowOf(pay).peekNextStartedActivity() != null);
        return next(pay, PasswordInputActivity.class);
    }

    private static String text(PayActivity pay, int id) {
        return ((TextView) pay.findViewById(id)).getText().toString();
    }

    @Test
    public void payWithTheBalanceAndThePayPasswordFromTheOrderList() {
        int id = placeOrder("lily", "lily12345", 1, 1);
        login("lily", "lily12345");
        MainActivity main = startMain();
        PayActivity pay = payFromOrderTab(main);
        // 35.72 is this order's amount; the balance check at the end expects 50.00 − 35.72 =
        // 14.28, where 50.00 is the balance shown in the shortage test below.
        assertEquals("35.72", text(pay, R.id.order_rmb));

        PasswordInputActivity pad = tapPay(pay);
        assertEquals("[订单支付, 请输入支付密码]", texts(pad.getWindow().getDecorView()).subList(0, 2).toString());
        type(pad, "123456");
        returnResult(pay, pad);
        waitUntil(pay::isFinishing);

        PayResultActivity result = next(pay, PayResultActivity.class);
        assertEquals("支付成功", ((TextView) result.findViewById(com.gartebex.app.common.R.id.status_text)).getText().toString());
        // The pay screen's result is handed to main before the order tab is reopened; the row must
        // then show both the paid label and the refund button.
        returnResult(main, pay);
        RecyclerView list = rows(currentPage(openOrderTab(main)));
        assertTrue(texts(list).toString(), texts(list).containsAll(Arrays.asList("已支付", "退款")));
        assertEquals(1, orderStatus("lily", "lily12345", id));
        // Doubles are compared within 0.001, so 14.28 matches the difference computed by the
        // backend despite floating-point rounding.
        assertEquals(14.28, call("common/balance/index", token("lily", "lily12345"))
                .getAsJsonObject("data").get("total").getAsDouble(), 0.001);
    }

    @Test
    public void withoutAPayPasswordTheUserSetsOneAndThenPays() {
        int id = placeOrder("demo", "demo123", 1, 1);
        loginAsDemo();
        PayActivity pay = openPay(id);
        pay.findViewById(R.id.pay_door).performClick();
        // For a user without a pay password, the pay tap raises a dialog instead of the pad, and
        // its confirm button leads to the password setting screen.
        waitUntil(() -> dialogText().contains("您还未设置支付密码"));
        tapInDialog("确定");

        PasswordPayActivity setting = next(pay, PasswordPayActivity.class);
        setting.findViewById(com.gartebex.app.common.R.id.button_option).performClick();
        PasswordInputActivity pad = next(setting, PasswordInputActivity.class);
        type(pad, "654321");
        returnResult(setting, pad);
        waitUntil(() -> texts(setting.getWindow().getDecorView()).contains("您已设置支付密码"));
        setting.onBackPressed();
        returnResult(pay, setting);

        pad = tapPay(pay);
        type(pad, "654321");
        returnResult(pay, pad);
        waitUntil(pay::isFinishing);
        next(pay, PayResultActivity.class);
        assertEquals(1, orderStatus("demo", "demo123", id));
    }

    @Test
    public void aWrongPayPasswordIsRefusedAndTheOrderStaysUnpaid() {
        int id = placeOrder("lily", "lily12345", 1, 1);
        login("lily", "lily12345");
        PayActivity pay = openPay(id);
        PasswordInputActivity pad = tapPay(pay);
        type(pad, "000000");
        returnResult(pay, pad);
        waitUntil(() -> dialogText().contains("支付密码错误"));

        assertFalse(pay.isFinishing());
        assertNull(shadowOf(pay).getNextStartedActivity());
        assertEquals(0, orderStatus("lily", "lily12345", id));
    }

    @Test
    public void aTimedOutOrderCannotBePaid() {
        int late = placeOrder("lily", "lily12345", 1, 1);
        int running = placeOrder("lily", "lily12345", 1, 2);
        login("lily", "lily12345");

        // The stand-in cancels an order whose pay time ran out (status 5).
        backend.setOrderStatus(late, 5);
        PayActivity pay = openPay(late);
        assertEquals("订单已过期，无法继续支付", ShadowToast.getTextOfLatestToast());
        assertEquals("订单已超时，请重新下单", text(pay, R.id.order_time_info));
        assertFalse(pay.findViewById(R.id.pay_door).isEnabled());

        // The countdown of an open order runs out on the pay screen.
        PayActivity waiting = openPay(running);
        assertTrue(waiting.findViewById(R.id.pay_door).isEnabled());
        // Advancing the main looper's clock by 15 minutes and 2 seconds runs every callback posted
        // within that span, and the countdown's end must be among them.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(15).plusSeconds(2));
        assertEquals("订单已超时，请重新下单", text(waiting, R.id.order_time_info));
        assertFalse(waiting.findViewById(R.id.pay_door).isEnabled());
    }

    @Test
    public void aBalanceShortOfTheAmountCannotBeChosen() {
        int id = placeOrder("lily", "lily12345", 1, 1, 2);
        login("lily", "lily12345");
        PayActivity pay = openPay(id);

        assertEquals("80.84", text(pay, R.id.order_rmb));
        assertEquals("余额不足(剩余:50.00 )", text(pay, R.id.balance_rmb));
        // 80.84 exceeds the 50.00 balance, so the balance choice is disabled and the other radio
        // button is left checked.
        assertFalse(pay.findViewById(R.id.radio_balance).isEnabled());
        assertTrue(((RadioButton) pay.findViewById(R.id.radio_zfb)).isChecked());
    }

    @Test
    public void alipayAndWeChatLeaveTheOrderUnpaid() throws Exception {
        int id = placeOrder("lily", "lily12345", 1, 1);
        login("lily", "lily12345");
        MainActivity main = startMain();
        PayActivity pay = payFromOrderTab(main);

        // Both doors are tried in turn on the same screen, so the second round starts only after
        // the button has come back from the first.
        for (int door : new int[]{R.id.zfb_choose_door, R.id.wechat_choose_door}) {
            pay.findViewById(door).performClick();
            pay.findViewById(R.id.pay_door).performClick();
            assertEquals("加载中…", text(pay, R.id.pay_door_text));
            // The button comes back a second after the pay service's answer.
            waitUntil(() -> {
                // Each poll moves the main looper clock by half a second, so the delayed restoring
                // of the button text can fire between polls.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
                return text(pay, R.id.pay_door_text).equals("确认支付");
            });
            pass(Duration.ofSeconds(1));

            assertFalse(pay.isFinishing());
            assertNull(shadowOf(pay).getNextStartedActivity());
            assertEquals(0, orderStatus("lily", "lily12345", id));
        }
    }
}
