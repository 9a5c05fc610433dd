/*
 * Checks refunds from the order details screen. A paid order is refunded with a listed reason, and
 * a typed reason is length-checked before the backend refuses an order that cannot be refunded.
 * Results are passed back by hand with receiveResult, from the refund screen to details and from
 * details to the main screen's order list. The backend order is then read to confirm its status
 * and reason.
 */
package com.gartebex.app.gartebex_app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.gartebex.app.gartebex_app.activity.OrderDetailsActivity;
import com.gartebex.app.gartebex_app.activity.RefundActivity;
import com.gartebex.app.gartebex_app.bean.Order;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

public class RefundTest extends OrderDetailsTestCase {

    @Test
    public void paidOrderIsRefundedWithAChosenReason() throws Exception {
        backend.setOrderStatus(1, 1);
        OrderDetailsActivity details = openFirstOrder();
        click(details.findViewById(R.id.order_options), "退款");
        // The requested intent is used both to start the refund screen and to match the result
        // back to details below.
        ShadowActivity.IntentForResult started = shadowOf(details).getNextStartedActivityForResult();
        RefundActivity refund = start(RefundActivity.class, started.intent);

        chooseReason(refund, 1);
        assertEquals("不想订了", ((TextView) refund.findViewById(R.id.reason_text)).getText().toString());
        refund.findViewById(R.id.button_submit).performClick();
        waitForDialog("提交成功，商家同意退款后我们将退还至您的账户");
        clickInDialog("确定");
        assertTrue(refund.isFinishing());
        // The refund screen finishes with result code 1 after the confirm tap; details then shows
        // the reason row, and the backend order has status 6.
        assertEquals(1, shadowOf(refund).getResultCode());

        shadowOf(details).receiveResult(started.intent, shadowOf(refund).getResultCode(), shadowOf(refund).getResultIntent());
        assertEquals("不想订了", ((TextView) details.findViewById(R.id.refund_reason)).getText().toString());
        assertEquals(View.VISIBLE, ((View) details.findViewById(R.id.refund_reason).getParent()).getVisibility());
        Order order = backendOrder(1).getData();
        assertEquals(6, order.getStatus());
        assertEquals("不想订了", order.getReason());

        details.findViewById(R.id.go_back).performClick();
        // Details was started for a result by main, so its finishing result is handed back the
        // same way before the list is read again.
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent,
                shadowOf(details).getResultCode(), shadowOf(details).getResultIntent());
        idle();
        assertTrue(texts(orderList()).toString(), texts(orderList()).contains(main.getString(R.string.wait_refund)));
        assertFalse(texts(orderList()).contains("退款"));
    }

    @Test
    public void ownReasonTakesTwoToFiftyCharactersAndAServerRefusalIsShown() {
        loginAsDemo();
        RefundActivity refund = start(RefundActivity.class, new Intent().putExtra("o_id", 1));
        chooseReason(refund, 2);
        EditText own = refund.findViewById(R.id.edit_reason);
        assertEquals(View.VISIBLE, own.getVisibility());

        int toasts = ShadowToast.shownToastCount();
        own.setText("急");
        refund.findViewById(R.id.button_submit).performClick();
        assertEquals("请输入2~50个字符的退款原因", ShadowToast.getTextOfLatestToast());
        // 51 copies of one character is one over the 50 limit, just as the single character above
        // is one under 2; both are refused with a toast, so the count grows by exactly two.
        own.setText(new String(new char[51]).replace('\0', '长'));
        refund.findViewById(R.id.button_submit).performClick();
        assertEquals(toasts + 2, ShadowToast.shownToastCount());

        own.setText("行程有变");
        refund.findViewById(R.id.button_submit).performClick();
        // Order 1 is never set to a paid status in this test, so the backend refuses and the
        // screen stays open.
        waitForDialog("当前订单状态不能退款");
        assertEquals(false, refund.isFinishing());
    }

    /** Opens the reason list and picks the entry at index. */
    private static void chooseReason(RefundActivity refund, int index) {
        refund.findViewById(R.id.spinner_reason).performClick();
        idle();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The reason list is the first child of the popup's content view; performItemClick passes
        // no row view and uses index as both position and id.
        ListView reasons = (ListView) ((android.view.ViewGroup) popup.getContentView()).getChildAt(0);
        reasons.performItemClick(null, index, index);
        idle();
    }
}
