/*
 * Robolectric tests of a shop's ordering screen and its cart: booking a room for a time range,
 * adding goods, the running total, the cart panel, and the limits on times and stock. Each test
 * opens a seeded shop through ShopFlowTestCase and taps buttons inside rows of the room and goods
 * lists. It calls idle() after taps so posted UI updates land before totals are read. Totals are
 * checked as the formatted text of total_rmb, so the arithmetic in the comments traces how each
 * figure is reached.
 */
package com.gartebex.app.gartebex_app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.gartebex.app.common.custom.TimeDialog;
import com.gartebex.app.gartebex_app.activity.ShopActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class CartTest extends ShopFlowTestCase {
    /**
     * Reads a TextView's text by id under any root, whether a row or the whole window.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void chooseARoomWithItsTimeAndGoodsIntoTheCart() {
        ShopActivity shop = openShop("清茶小筑");
        main.findViewById(R.id.cart_door).performClick();
        // With nothing chosen, the home screen's cart door only shows a toast and opens nothing.
        assertEquals("购物车空空如也~", ShadowToast.getTextOfLatestToast());

        RecyclerView rooms = shop.findViewById(R.id.room_list);
        row(rooms, 0).findViewById(R.id.goods_order_door).performClick();
        // 10:00 to 14:00 tomorrow is four hours.
        chooseTomorrow("10:00", "14:00");
        // After a range is accepted, the room's button reads has_selected instead of its time
        // prompt.
        assertEquals(shop.getString(R.string.has_selected), text(row(rooms, 0), R.id.goods_order_door));
        // 88 for three hours, 20 for the fourth
        assertEquals("108.00", text(shop.getWindow().getDecorView(), R.id.total_rmb));

        RecyclerView goods = shop.findViewById(R.id.goods_list);
        // Two taps add two units of the first goods item.
        row(goods, 0).findViewById(R.id.goods_add).performClick();
        row(goods, 0).findViewById(R.id.goods_add).performClick();
        idle();
        View page = shop.getWindow().getDecorView();
        // 184.00 - 108.00 = 76.00 for two units, so the unit price is 38.00.
        assertEquals("184.00", text(page, R.id.total_rmb));
        // 1 room booking + 2 goods units = 3.
        assertEquals("3", text(page, R.id.cart_icon_count));

        shop.findViewById(R.id.cart_door).performClick();
        idle();
        assertEquals(View.VISIBLE, shop.findViewById(R.id.cart_content).getVisibility());
        // The panel lists the room with its hourly line and the goods item with count 2.
        assertTrue(texts(shop.findViewById(R.id.cart_content)).containsAll(Arrays.asList("牡丹厅", "¥ 20.0", "1小时", "碧潭飘雪", "2")));
        RecyclerView cart = shop.findViewById(R.id.goods_choose_list);
        // Reducing the first cart row takes one goods unit off: 184 - 38 = 146.
        row(cart, 0).findViewById(R.id.goods_reduce).performClick();
        idle();
        assertEquals("146.00", text(page, R.id.total_rmb));
        // The goods list count follows the cart panel's change (2 to 1), so both read the same
        // selection.
        assertEquals("1", text(row(goods, 0), R.id.goods_count));
        // Clearing the room booking removes its 108.00: 146 - 108 = 38, and the room button
        // returns to its prompt.
        shop.findViewById(R.id.clear_rt_door).performClick();
        idle();
        assertEquals("38.00", text(page, R.id.total_rmb));
        assertEquals(shop.getString(R.string.choose_time_short), text(row(rooms, 0), R.id.goods_order_door));

        // Leaving keeps the chosen goods for the home tab's cart door.
        shop.findViewById(R.id.go_back).performClick();
        close(shop);
        main.findViewById(R.id.cart_door).performClick();
        // The cart door now opens a ShopActivity; homeData loads asynchronously, so the test waits
        // before reading totals.
        ShopActivity again = follow(main, ShopActivity.class);
        waitUntil(() -> again.homeData != null);
        idle();
        page = again.getWindow().getDecorView();
        assertEquals("38.00", text(page, R.id.total_rmb));
        // The remaining line shows the name, the unit price 38.0 and the count 1.
        assertEquals(Arrays.asList("碧潭飘雪", "38.0", "1"), texts(row((RecyclerView) again.findViewById(R.id.goods_choose_list), 0)));
        again.findViewById(R.id.clear_cart_door).performClick();
        idle();
        assertEquals("0.00", text(page, R.id.total_rmb));
        // With an empty cart the confirm button is disabled.
        assertFalse(again.findViewById(R.id.confirm_door).isEnabled());
    }

    @Test
    public void bookedClosedAndOverlongTimesCannotBeChosen() {
        // Adds order 2, copied from seeded order 1, that books room 1 (type "r") tomorrow from
        // 12:00 to 15:00, so the room's picker has a taken block.
        reseed(seed -> {
            JsonObject order = row(seed, "orders", 1).deepCopy();
            order.addProperty("id", 2);
            order.addProperty("status", 1);
            order.addProperty("start_time", tomorrow("12:00"));
            order.addProperty("end_time", tomorrow("15:00"));
            JsonArray goods = new JsonArray();
            JsonObject room = new JsonObject();
            room.addProperty("id", 1);
            room.addProperty("type", "r");
            goods.add(room);
            order.add("goods_info_list", goods);
            table(seed, "orders").add(order);
        });
        ShopActivity shop = openShop("清茶小筑");
        RecyclerView rooms = shop.findViewById(R.id.room_list);
        row(rooms, 0).findViewById(R.id.goods_order_door).performClick();
        Dialog dialog = timeDialog();
        // 13:00 falls inside the booked 12:00 to 15:00 block.
        tapTomorrow(dialog, "13:00");
        assertEquals("红色表示该时间段已被预订", ShadowToast.getTextOfLatestToast());
        tapTomorrow(dialog, "08:00");
        assertEquals("非营业时间", ShadowToast.getTextOfLatestToast());
        // 10:00 to 16:00 spans the whole booked block, so the range is refused.
        tapTomorrow(dialog, "10:00", "16:00");
        assertEquals("选择时间中包含已预订时间", ShadowToast.getTextOfLatestToast());
        tapTomorrow(dialog, "10:00"); // a second tap on the start lets it go
        // Clears the toast so the next assertion cannot pass on the identical earlier toast.
        ShadowToast.reset();
        tapTomorrow(dialog, "16:00", "10:00"); // the same range, end first
        assertEquals("选择时间中包含已预订时间", ShadowToast.getTextOfLatestToast());
        tapTomorrow(dialog, "16:00");
        // 09:00 to 17:30 is 8.5 hours, over the 8-hour cap.
        tapDay(dialog, 2, "09:00", "17:30");
        assertEquals("最大选择时间不能超过8个小时", ShadowToast.getTextOfLatestToast());
        // Confirming without an accepted end time keeps the dialog open, and the total stays 0.00
        // because no range was applied.
        dialog.findViewById(com.gartebex.app.common.R.id.button_confirm).performClick();
        assertEquals("请选择结束时间", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertEquals("0.00", text(shop.getWindow().getDecorView(), R.id.total_rmb));
    }

    @Test
    public void goodsCountStopsAtTheStock() {
        ShopActivity shop = openShop("清茶小筑");
        RecyclerView goods = shop.findViewById(R.id.goods_list);
        // Nine taps on the second goods item, one more than the count it stops at.
        for (int i = 0; i < 9; i++) {
            row(goods, 1).findViewById(R.id.goods_add).performClick();
        }
        idle();
        assertEquals("8", text(row(goods, 1), R.id.goods_count));
        // 384.00 / 8 = 48.00 per unit, so the ninth tap added nothing.
        assertEquals("384.00", text(shop.getWindow().getDecorView(), R.id.total_rmb));
    }
}
