/*
 * Walks from a shop to order submission and payment as a logged-in user, then reads the stored
 * order back from the backend to check note, times, price and goods. Results of screens started
 * for a result are handed back by hand through receiveResult, so a test peeks each request intent
 * before following it. Prices are read through total, which idles the main looper first because
 * the shown total animates. The last two tests cover delivery needing a place and a room time
 * booked between choosing and submitting.
 */
package com.gartebex.app.gartebex_app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.gartebex.app.gartebex_app.activity.CouponActivity;
import com.gartebex.app.gartebex_app.activity.OrderSubmitActivity;
import com.gartebex.app.gartebex_app.activity.PayActivity;
import com.gartebex.app.gartebex_app.activity.ShopActivity;
import com.gartebex.app.gartebex_app.bean.Order;
import com.gartebex.app.gartebex_app.service.CouponService;
import com.gartebex.app.gartebex_app.service.OrderRtService;
import com.gartebex.app.common.tool.RequestTool;

import java.time.Duration;
import java.util.Arrays;

import okhttp3.MultipartBody;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class OrderSubmitTest extends ShopFlowTestCase {
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The total runs up to its new value in half a second. */
    private static String total(OrderSubmitActivity submit) {
        // A full second of main-looper time lets the half-second count-up finish before the text
        // is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return text(submit.getWindow().getDecorView(), R.id.total_rmb);
    }

    @Test
    public void submitARoomAndGoodsWithCouponAndNoteThenPay() {
        loginAsDemo();
        ShopActivity shop = openShop("清茶小筑");
        row(shop.findViewById(R.id.room_list), 0).findViewById(R.id.goods_order_door).performClick();
        chooseTomorrow("10:00", "14:00");
        RecyclerView goods = shop.findViewById(R.id.goods_list);
        row(goods, 0).findViewById(R.id.goods_add).performClick();
        row(goods, 2).findViewById(R.id.goods_add).performClick(); // 瓜子 takes no coupon
        shop.findViewById(R.id.confirm_door).performClick();
        // Peeked rather than consumed; it is kept to hand the submit result back to the shop at
        // the end.
        Intent submitRequest = shadowOf(shop).peekNextStartedActivityForResult().intent;
        OrderSubmitActivity submit = follow(shop, OrderSubmitActivity.class);
        View page = submit.getWindow().getDecorView();
        assertEquals("明天10:00 - 明天14:00", text(page, R.id.time_choose_text));
        waitUntil(() -> text(page, R.id.coupon_status).equals("1个可用"));
        assertEquals("147.84", total(submit)); // 154 at the level discount of 9.6

        submit.findViewById(R.id.coupon_choose_door).performClick();
        Intent couponRequest = shadowOf(submit).peekNextStartedActivityForResult().intent;
        // The coupon screen is given 146, the 154 total less the 8 of 瓜子, which takes no coupon.
        assertEquals(146f, couponRequest.getFloatExtra("rmb", 0), 0.001);
        CouponActivity coupons = follow(submit, CouponActivity.class);
        String use = coupons.getString(R.string.use);
        waitUntil(() -> withText(coupons.getWindow().getDecorView(), use) != null);
        withText(coupons.getWindow().getDecorView(), use).performClick();
        // The coupon result is handed back by hand before the coupon screen is closed.
        shadowOf(submit).receiveResult(couponRequest, shadowOf(coupons).getResultCode(), shadowOf(coupons).getResultIntent());
        close(coupons);
        assertEquals("- 5.0", text(page, R.id.coupon_status));
        // The coupon comes off before the level discount: (154 - 5) × 0.96 = 143.04.
        assertEquals("143.04", total(submit));

        ((EditText) submit.findViewById(R.id.note_text)).setText("靠窗的位置");
        submit.findViewById(R.id.submit_door).performClick();
        waitUntil(submit::isFinishing);
        // Result code 1 from the submit screen is the same value the shop is given below.
        assertEquals(1, shadowOf(submit).getResultCode());
        PayActivity pay = follow(submit, PayActivity.class);
        int orderId = pay.getIntent().getIntExtra("o_id", 0);
        waitUntil(() -> text(pay.getWindow().getDecorView(), R.id.shop_name).equals("清茶小筑"));

        Order order = fetch(RequestTool.create(OrderRtService.class, true).getById(orderId));
        assertEquals("靠窗的位置", order.getNote());
        assertEquals(tomorrow("10:00"), order.getStartTime());
        assertEquals(tomorrow("14:00"), order.getEndTime());
        assertEquals(143.04f, order.getActualRmb(), 0.001);
        // Three goods lines: the room and the two goods added.
        assertEquals(3, order.getGoodsInfoList().size());
        // The user's coupon list for the argument 1 is empty once the coupon has been used.
        assertTrue(fetch(RequestTool.create(CouponService.class, true).getUserCoupons(1)).isEmpty());

        shadowOf(shop).receiveResult(submitRequest, 1, null);
        // Given result 1, the shop finishes too.
        assertTrue(shop.isFinishing());
    }

    @Test
    public void goodsForDeliveryNeedTheirPlace() {
        loginAsDemo();
        ShopActivity shop = openShop("清茶小筑");
        row(shop.findViewById(R.id.goods_list), 1).findViewById(R.id.goods_add).performClick();
        shop.findViewById(R.id.confirm_door).performClick();
        OrderSubmitActivity submit = follow(shop, OrderSubmitActivity.class);
        // Only goods are in the cart, so no time choice is shown.
        assertEquals(View.GONE, submit.findViewById(R.id.time_choose_out).getVisibility());
        ((android.widget.RadioButton) submit.findViewById(R.id.radio_shop_send)).setChecked(true);
        submit.findViewById(R.id.submit_door).performClick();
        // Shop delivery without a place typed is refused with a toast and the screen stays open.
        assertEquals("请输入收货的包间或茶座", ShadowToast.getTextOfLatestToast());
        assertFalse(submit.isFinishing());

        ((android.widget.RadioButton) submit.findViewById(R.id.radio_get_self)).setChecked(true);
        submit.findViewById(R.id.submit_door).performClick();
        waitUntil(submit::isFinishing);
        int orderId = follow(submit, PayActivity.class).getIntent().getIntExtra("o_id", 0);
        Order order = fetch(RequestTool.create(OrderRtService.class, true).getById(orderId));
        // Picking up oneself is stored as goods type 1 and needs no place.
        assertEquals(1, order.getGetGoodsType());
        // 46.08 is 48 at the 0.96 level discount, with no coupon chosen.
        assertEquals(46.08f, order.getActualRmb(), 0.001);
    }

    @Test
    public void aTimeBookedMeanwhileRefusesTheOrder() throws Exception {
        loginAsDemo();
        ShopActivity shop = openShop("清茶小筑");
        row(shop.findViewById(R.id.room_list), 0).findViewById(R.id.goods_order_door).performClick();
        chooseTomorrow("10:00", "14:00");
        shop.findViewById(R.id.confirm_door).performClick();
        OrderSubmitActivity submit = follow(shop, OrderSubmitActivity.class);
        // The same room, booked in the meantime from another device of the user.
        assertEquals(200, RequestTool.create(OrderRtService.class, true).add(Arrays.asList(
                MultipartBody.Part.createFormData("shop_id", "1"),
                MultipartBody.Part.createFormData("goods_ids[]", "1"),
                MultipartBody.Part.createFormData("goods_types[]", "r"),
                MultipartBody.Part.createFormData("goods_counts[]", "1"),
                MultipartBody.Part.createFormData("start_time", tomorrow("13:00")),
                MultipartBody.Part.createFormData("end_time", tomorrow("16:00")))).execute().body().getCode());

        // The room was booked meanwhile from 13:00 to 16:00, overlapping the chosen 10:00 to 14:00
        // by an hour, so this submit is refused.
        submit.findViewById(R.id.submit_door).performClick();
        // The failure dialog may not exist yet, so null and showing are checked before its texts
        // are read.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("下单失败"));
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("选择时间中包含已预订时间"));
        // The refused order leaves the submit screen open.
        assertFalse(submit.isFinishing());
    }
}
