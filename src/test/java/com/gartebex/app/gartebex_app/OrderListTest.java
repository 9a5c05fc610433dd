/*
 * Drives the order tab of the main screen against orders placed on the backend, checking each
 * row's status text and buttons and the screen each button starts. Orders are placed and given
 * statuses over HTTP before login, and every list check waits through listed, since rows arrive
 * after a request answers. Each tap is followed by started, which takes the next started intent
 * from the main screen, so taps and checks stay paired in this order.
 */
package com.gartebex.app.gartebex_app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.gartebex.app.common.constants.BroadAction;
import com.gartebex.app.gartebex_app.activity.EvaluationAddActivity;
import com.gartebex.app.gartebex_app.activity.MainActivity;
import com.gartebex.app.gartebex_app.activity.OrderDetailsActivity;
import com.gartebex.app.gartebex_app.activity.PayActivity;
import com.gartebex.app.gartebex_app.activity.RefundActivity;
import com.gartebex.app.gartebex_app.activity.ShopActivity;
import com.gartebex.app.gartebex_app.fragment.OrderFragment;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class OrderListTest extends OrderTestCase {

    /** The texts of the buttons of a row. */
    private static List<String> buttons(RecyclerView list, int row) {
        return texts(list.getChildAt(row).findViewById(R.id.order_options));
    }

    /** Waits for the page to list the given number of orders. */
    private static RecyclerView listed(RecyclerView list, int count) {
        // Compares against the adapter rather than the child count, so the wait also ends at zero
        // rows, as the last status tab needs.
        waitUntil(() -> list.getAdapter().getItemCount() == count);
        return list;
    }

    @Test
    public void ordersAreListedByStatusTabWithTheirButtons() {
        int unpaid = placeOrder("lily", "lily12345", 1, 1);
        int paid = placeOrder("lily", "lily12345", 1, 2);
        int finished = placeOrder("lily", "lily12345", 2, 4);
        int cancelled = placeOrder("lily", "lily12345", 2, 5);
        // The first order keeps the status it was placed with and the others move to 1, 4 and 5,
        // so tabs 1 to 3 each find one.
        backend.setOrderStatus(paid, 1);
        backend.setOrderStatus(finished, 4);
        backend.setOrderStatus(cancelled, 5);
        login("lily", "lily12345");
        MainActivity main = startMain();
        OrderFragment orders = openOrderTab(main);

        RecyclerView all = listed(rows(currentPage(orders)), 4);
        // The last order placed, the cancelled one of shop 2, is the top row; its second text is
        // the status and its first button re-orders.
        assertEquals(Arrays.asList("已取消", "再来一单"),
                Arrays.asList(texts(all.getChildAt(0)).get(1), buttons(all, 0).get(0)));
        button(all, 0, "再来一单").performClick();
        assertEquals(2, started(main, ShopActivity.class).getIntExtra("s_id", 0));

        RecyclerView list = listed(openStatusTab(orders, 1), 1);
        assertEquals(Arrays.asList("取消", "去支付"), buttons(list, 0));
        button(list, 0, "去支付").performClick();
        assertEquals(unpaid, started(main, PayActivity.class).getIntExtra("o_id", 0));
        list.getChildAt(0).performClick();
        assertEquals(unpaid, started(main, OrderDetailsActivity.class).getIntExtra("o_id", 0));

        list = listed(openStatusTab(orders, 2), 1);
        assertEquals(Arrays.asList("退款"), buttons(list, 0));
        button(list, 0, "退款").performClick();
        assertEquals(paid, started(main, RefundActivity.class).getIntExtra("o_id", 0));

        list = listed(openStatusTab(orders, 3), 1);
        assertEquals(Arrays.asList("评价", "再来一单"), buttons(list, 0));
        button(list, 0, "评价").performClick();
        assertEquals(finished, started(main, EvaluationAddActivity.class).getIntExtra("o_id", 0));

        // No order lands on the fourth tab, not even the cancelled one.
        listed(openStatusTab(orders, 4), 0);
    }

    @Test
    public void loggedOutTheOrderTabShowsNoOrders() {
        placeOrder("lily", "lily12345", 1, 1);
        MainActivity main = startMain();
        OrderFragment orders = openOrderTab(main);
        // Lets the page's load finish, so an empty list means no orders were shown, not that none
        // had arrived yet.
        idle();

        assertEquals(0, rows(currentPage(orders)).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, currentPage(orders).getView().findViewById(R.id.empty_view).getVisibility());
    }

    @Test
    public void rowsFollowCancelPushAndDelete() {
        int pushed = placeOrder("lily", "lily12345", 1, 1);
        int cancelled = placeOrder("lily", "lily12345", 1, 2);
        login("lily", "lily12345");
        MainActivity main = startMain();
        OrderFragment orders = openOrderTab(main);
        // Both orders are unpaid and the second one placed is on top, so row 0 is the one
        // cancelled below.
        RecyclerView list = listed(rows(currentPage(orders)), 2);

        button(list, 0, "取消").performClick();
        tapInDialog("确定");
        waitUntil(() -> "订单已取消".equals(ShadowToast.getTextOfLatestToast()));
        // Idles after the toast so the row's status text is read only once pending main-looper
        // work has run.
        idle();
        assertEquals("已取消", texts(list.getChildAt(0)).get(1));
        assertEquals(5, orderStatus("lily", "lily12345", cancelled));

        // The shop accepts the other order; its push reaches the list.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(BroadAction.getBroadAction(main, BroadAction.ORDER_STATUS))
                .putExtra("data", "{\"id\":" + pushed + ",\"status\":2}"));
        idle();
        // The broadcast's status 2 for that id shows on row 1, the row of the other order.
        assertEquals("已接单", texts(list.getChildAt(1)).get(1));

        // Deletion goes through the row's more menu, a popup window found as the latest one the
        // application opened.
        list.getChildAt(0).findViewById(R.id.button_more).performClick();
        find(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "删除").performClick();
        listed(list, 1);
        // After deletion the backend answers the info call for that order with code 402.
        assertEquals(402, call("app/order_rt/info", token("lily", "lily12345"), "id", String.valueOf(cancelled))
                .get("code").getAsInt());
    }
}
