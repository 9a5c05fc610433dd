/*
 * Exercises the shop page opened from the home list through ShopFlowTestCase: openShop waits for
 * the shop's data and icon, reseed changes the backend seed before a test, and fetch asks the
 * backend directly to confirm what a tap stored. The tests cover the goods, evaluation and detail
 * tabs, order hours that open or close a shop, collecting, claiming a coupon, and the map, phone,
 * wifi and image doors. Tests that need a user call loginAsDemo before the step that needs it.
 */
package com.gartebex.app.gartebex_app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.gartebex.app.common.activity.ImagePreviewActivity;
import com.gartebex.app.common.bean.Love;
import com.gartebex.app.common.service.CollectService;
import com.gartebex.app.common.tool.RequestTool;
import com.gartebex.app.gartebex_app.activity.LoginActivity;
import com.gartebex.app.gartebex_app.activity.MapPreviewActivity;
import com.gartebex.app.gartebex_app.activity.ShopActivity;
import com.gartebex.app.gartebex_app.activity.ShopImageActivity;
import com.gartebex.app.gartebex_app.activity.WifiActivity;
import com.gartebex.app.gartebex_app.bean.Coupon;
import com.gartebex.app.gartebex_app.service.CouponService;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ShopTest extends ShopFlowTestCase {
    @Test
    public void shopPageShowsGoodsEvaluationsAndDetails() {
        // The goods tab is filled on opening: rooms with their price and period, tea seats, and
        // goods with their remaining stock.
        ShopActivity shop = openShop("清茶小筑");
        assertTrue(texts(shop.findViewById(R.id.room_list)).containsAll(Arrays.asList("牡丹厅", "兰花厅", "88.0", "/3小时")));
        assertTrue(texts(shop.findViewById(R.id.tea_seat_list)).containsAll(Arrays.asList("大厅1号座", "大厅2号座")));
        assertTrue(texts(shop.findViewById(R.id.goods_list)).containsAll(Arrays.asList("碧潭飘雪", "蒙顶甘露", "瓜子", "仅剩 8 个")));

        // The segment's first child holds the tab views, with index 1 for evaluations and index 2
        // for details; evaluations load only after their tab is tapped, hence the wait on the
        // count.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) shop.findViewById(R.id.tab_segment)).getChildAt(0);
        tabs.getChildAt(1).performClick();
        RecyclerView evaluations = shop.findViewById(R.id.evaluate_list);
        waitUntil(() -> evaluations.getAdapter().getItemCount() == 2);
        assertEquals("4.0", ((TextView) shop.findViewById(R.id.total_grade)).getText().toString());
        assertTrue(texts(row(evaluations, 0)).contains("匿名用户"));
        assertTrue(texts(row(evaluations, 1)).containsAll(Arrays.asList("lily", "环境清幽，茶很好喝", "商家回复：谢谢光临")));
        // Tapping the order image narrows the list from two evaluations to one, the one with
        // review text, so the wait is on the count dropping to 1.
        shop.findViewById(R.id.evaluation_order_image).performClick();
        waitUntil(() -> evaluations.getAdapter().getItemCount() == 1);
        assertTrue(texts(row(evaluations, 0)).contains("环境清幽，茶很好喝"));

        tabs.getChildAt(2).performClick();
        idle();
        assertEquals("028-86000001", ((TextView) shop.findViewById(R.id.shop_tel)).getText().toString());
        assertEquals("2个热点可连接", ((TextView) shop.findViewById(R.id.shop_wifi)).getText().toString());
        assertTrue(((TextView) shop.findViewById(R.id.shop_bussiness_time)).getText().toString().startsWith("营业时间：09:00 - 23:00"));
    }

    /** The clock time ("HH:mm") so many hours from now. */
    private static String hoursFromNow(int hours) {
        // The date is dropped, so hours past midnight wrap around: at 22:30, hoursFromNow(2) gives
        // 00:30.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.HOUR_OF_DAY, hours);
        return new SimpleDateFormat("HH:mm").format(c.getTime());
    }

    /**
     * Example at 10:00: start is 12:00 and end is 11:00, so the end falls before the start and the
     * window runs through midnight to 11:00 the next day; 10:00 lies before that end, so the shop
     * opens and its room list fills.
     */
    @Test
    public void aShopWhoseOrderHoursCrossMidnightIsOpenBeforeTheirEnd() {
        // 清茶小筑 takes orders from two hours on until an hour from now on the next day.
        String start = hoursFromNow(2);
        String end = hoursFromNow(1);
        // reseed restarts the backend on a changed copy of the seed; row picks shop id 1 from its
        // shops table.
        reseed(seed -> {
            row(seed, "shops", 1).addProperty("order_time_start", start);
            row(seed, "shops", 1).addProperty("order_time_end", end);
        });
        ShopActivity shop = openShop("清茶小筑");
        waitUntil(() -> ((RecyclerView) shop.findViewById(R.id.room_list)).getAdapter().getItemCount() > 0);
    }

    /**
     * Example at 10:00: the window of shop 1 becomes 12:00 to 13:00, so it is not open yet and
     * shows its closed notice with an empty room list; order_status 0 stops shop 2 from taking
     * orders. Confirming either notice finishes the shop screen.
     */
    @Test
    public void closedShopShowsItsNoticeAndCloses() {
        // 清茶小筑 takes orders only from two hours on; 竹林茶社 has stopped taking orders.
        String start = hoursFromNow(2);
        String end = hoursFromNow(3);
        reseed(seed -> {
            row(seed, "shops", 1).addProperty("order_time_start", start);
            row(seed, "shops", 1).addProperty("order_time_end", end);
            row(seed, "shops", 2).addProperty("order_status", 0);
        });
        ShopActivity shop = openShop("清茶小筑");
        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(texts(notice.getWindow().getDecorView()).contains("店铺已打烊"));
        assertEquals(0, ((RecyclerView) shop.findViewById(R.id.room_list)).getAdapter().getItemCount());
        clickText(notice, "确定");
        assertTrue(shop.isFinishing());

        // Reuses the main activity that the first openShop started.
        shop = openShop(main, "竹林茶社");
        notice = ShadowDialog.getLatestDialog();
        assertTrue(texts(notice.getWindow().getDecorView()).contains("店铺停止接单"));
        clickText(notice, "确定");
        assertTrue(shop.isFinishing());
    }

    @Test
    public void collectAndUncollectTheShop() {
        ShopActivity shop = openShop("清茶小筑");
        // Signed out, collecting sends the user to login instead.
        shop.findViewById(R.id.love_door).performClick();
        next(shop, LoginActivity.class);

        loginAsDemo();
        shop = openShop(main, "清茶小筑");
        ImageView love = shop.findViewById(R.id.love_door);
        love.performClick();
        waitUntil(() -> "已添加至收藏".equals(ShadowToast.getTextOfLatestToast()));
        // The filled star drawable marks the shop as collected.
        assertEquals(R.drawable.icon_star_act, shadowOf(love.getDrawable()).getCreatedFromResId());
        // Asks the backend with the stored token: there is one collection, of type shop, whose
        // value is the shop's id.
        List<Love> loves = fetch(RequestTool.create(CollectService.class, true).list(1, null));
        assertEquals(1, loves.size());
        assertEquals("shop", loves.get(0).getType());
        assertEquals("1", loves.get(0).getValue());

        pause(1100); // the door takes one tap a second
        love.performClick();
        waitUntil(() -> "已取消收藏".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(R.drawable.icon_star, shadowOf(love.getDrawable()).getCreatedFromResId());
        assertTrue(fetch(RequestTool.create(CollectService.class, true).list(1, null)).isEmpty());
    }

    @Test
    public void claimAShopCoupon() {
        // The demo user already holds the first coupon, so its row shows the got label while the
        // second row offers get.
        loginAsDemo();
        ShopActivity shop = openShop("清茶小筑");
        shop.findViewById(R.id.shop_coupon_door).performClick();
        idle();
        assertEquals(View.VISIBLE, shop.findViewById(R.id.coupon_list_out).getVisibility());
        RecyclerView coupons = shop.findViewById(R.id.coupon_list);
        String got = shop.getString(R.string.got);
        assertTrue(texts(row(coupons, 0)).contains(got));
        TextView door = row(coupons, 1).findViewById(R.id.coupon_get_door);
        assertEquals(shop.getString(R.string.get), door.getText().toString());

        // Claiming flips the second row to got; getUserCoupons(1) then lists the user's coupons by
        // id, as 1 then 2.
        door.performClick();
        waitUntil(() -> texts(row(coupons, 1)).contains(got));
        List<Integer> held = new ArrayList<>();
        for (Coupon coupon : fetch(RequestTool.create(CouponService.class, true).getUserCoupons(1))) {
            held.add(coupon.getId());
        }
        assertEquals(Arrays.asList(1, 2), held);
    }

    @Test
    public void mapImagesPhoneAndWifiOfTheShop() {
        loginAsDemo();
        ShopActivity shop = openShop("清茶小筑");
        shop.findViewById(R.id.map_door).performClick();
        // peekNextStartedActivity leaves the intent queued, so next() below can still check it and
        // start the map screen from it.
        Intent map = shadowOf(shop).peekNextStartedActivity();
        // Coordinates are compared within 1e-9 of the seeded values; the default of 0 would fail
        // if an extra were absent.
        assertEquals(30.6582, map.getDoubleExtra("lat", 0), 1e-9);
        assertEquals(104.0661, map.getDoubleExtra("lon", 0), 1e-9);
        assertTrue(next(shop, MapPreviewActivity.class).getIntent().getByteArrayExtra("icon").length > 0);

        shop.findViewById(R.id.call_shop_door).performClick();
        // The phone door only fills the dialer with the seeded number through ACTION_DIAL and
        // places no call.
        Intent dial = shadowOf(shop).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:028-86000001", dial.getDataString());

        // No network is in reach of this device.
        shadowOf((WifiManager) shop.getApplicationContext().getSystemService(Context.WIFI_SERVICE))
                .setScanResults(new ArrayList<>());
        ((View) shop.findViewById(R.id.shop_wifi).getParent()).performClick();
        // The wifi row is clicked through the parent of its text; even with an empty scan,
        // WifiActivity opens and is given shop id 1 as s_id.
        WifiActivity wifi = next(shop, WifiActivity.class);
        assertEquals(1, wifi.getIntent().getIntExtra("s_id", 0));

        // The icon opens the image screen, which loads two images; tapping the second starts the
        // preview with a URL array whose index 1, the tapped image, is its backend file URL.
        shop.findViewById(R.id.shop_icon).performClick();
        ShopImageActivity images = next(shop, ShopImageActivity.class);
        ViewGroup list = images.findViewById(R.id.image_list);
        waitUntil(() -> list.getChildCount() == 2);
        list.getChildAt(1).performClick();
        Intent preview = shadowOf(images).getNextStartedActivity();
        assertEquals(ImagePreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(backend.baseUrl() + "files/shop1_front.jpg", preview.getStringArrayExtra(ImagePreviewActivity.URLS)[1]);
    }
}
