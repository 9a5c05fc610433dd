/*
 * Opens the seat-booking list from the main screen and checks how its sort, certification, type
 * and extra filters change which shops are listed and in what order. The helper shows waits until
 * both the row count and the shop names in order match, then settles, so each step starts from a
 * finished refresh. Filters add up: the type and extra filters below narrow the list already
 * narrowed by certification.
 */
package com.gartebex.app.gartebex_app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;

import com.gartebex.app.gartebex_app.activity.MainActivity;
import com.gartebex.app.gartebex_app.activity.OrderRoomActivity;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class OrderRoomTest extends ShopsTestCase {

    private OrderRoomActivity open() {
        MainActivity main = startMain();
        RecyclerView shops = main.findViewById(R.id.shopNearbyListView);
        // The door is tapped only once nearby shops have loaded and the screen has settled.
        waitUntil(() -> shops.getAdapter().getItemCount() > 0);
        settle();
        main.findViewById(R.id.order_room_door).performClick();
        return next(main, OrderRoomActivity.class);
    }

    /** Waits for the list to show the shops, then for the refresh to close. */
    private static void shows(OrderRoomActivity room, String... names) {
        RecyclerView list = room.findViewById(R.id.shop_list);
        List<String> expected = Arrays.asList(names);
        // Checking the count and the names together keeps a partly refreshed list from passing.
        waitUntil(() -> list.getAdapter().getItemCount() == expected.size() && expected.equals(rowTexts(list, R.id.shop_name)));
        settle();
    }

    @Test
    public void orderSeatListSortsFiltersAndRecommends() {
        OrderRoomActivity room = open();
        assertEquals("预订座位", ((TextView) room.findViewById(R.id.header_title)).getText().toString());
        shows(room, "清茶小筑", "竹林茶社", "悦享棋牌会所", "锦江茶楼");
        RecyclerView recommends = room.findViewById(R.id.recommend_list);
        // The recommended shops are read once, before any filter; the tap at the end uses the
        // third of them.
        assertEquals(Arrays.asList("清茶小筑", "竹林茶社", "悦享棋牌会所"), rowTexts(recommends, R.id.shop_name));

        room.findViewById(R.id.sort_slide).performClick();
        clickText(room.findViewById(R.id.slide_content), "人均最低");
        assertEquals("人均最低", ((TextView) room.findViewById(R.id.sort_slide_text)).getText().toString());
        shows(room, "竹林茶社", "锦江茶楼", "清茶小筑", "悦享棋牌会所");

        room.findViewById(R.id.apply_status_slide).performClick();
        clickText(room.findViewById(R.id.slide_content), "已认证");
        shows(room, "竹林茶社", "清茶小筑", "悦享棋牌会所");

        room.findViewById(R.id.type_tea_house).performClick();
        shows(room, "清茶小筑");
        room.findViewById(R.id.type_all).performClick();
        // Back to all types, the certification filter still holds, so three shops return.
        shows(room, "竹林茶社", "清茶小筑", "悦享棋牌会所");

        room.findViewById(R.id.filter_slide).performClick();
        ((CheckBox) room.findViewById(R.id.checkbox_has_tea_free_room)).setChecked(true);
        room.findViewById(R.id.confirm_add_door).performClick();
        shows(room, "竹林茶社", "清茶小筑");

        row(recommends, 2).performClick();
        // The third recommended shop, 悦享棋牌会所, opens with shop id 3.
        assertEquals(3, shadowOf(room).getNextStartedActivity().getIntExtra("s_id", 0));
    }

    @Test
    public void distanceFilterTakesTheDistanceTheBarShowsAndClears() {
        OrderRoomActivity room = open();
        shows(room, "清茶小筑", "竹林茶社", "悦享棋牌会所", "锦江茶楼");
        room.findViewById(R.id.filter_slide).performClick();
        TextView shown = room.findViewById(R.id.distance_status);
        SeekBar bar = room.findViewById(R.id.distance_seekbar);
        ((CheckBox) room.findViewById(R.id.checkbox_distance)).setChecked(true);
        // Ticking the distance box alone shows 2km, and applying it drops 锦江茶楼.
        assertEquals("2km", shown.getText().toString());
        room.findViewById(R.id.confirm_add_door).performClick();
        shows(room, "清茶小筑", "竹林茶社", "悦享棋牌会所");

        // Under 1 km the bar springs back.
        room.findViewById(R.id.filter_slide).performClick();
        bar.setProgress(5);
        // Progress 5 is below 1 km, so the bar returns to 25, the position that went with the 2km
        // shown.
        assertEquals(25, bar.getProgress());
        bar.setProgress(10);
        assertEquals("1km", shown.getText().toString());
        ((CheckBox) room.findViewById(R.id.checkbox_has_coupon)).setChecked(true);
        room.findViewById(R.id.confirm_add_door).performClick();
        shows(room, "清茶小筑", "竹林茶社", "悦享棋牌会所");
        room.findViewById(R.id.filter_slide).performClick();
        bar.setProgress(5);
        // Once 1km has been confirmed, the same progress 5 springs back to 10 instead of 25.
        assertEquals(10, bar.getProgress());

        // Clearing the conditions and confirming brings back all four shops, so the distance and
        // coupon filters are both dropped.
        room.findViewById(R.id.clear_condition_door).performClick();
        room.findViewById(R.id.confirm_add_door).performClick();
        shows(room, "清茶小筑", "竹林茶社", "悦享棋牌会所", "锦江茶楼");
    }
}
