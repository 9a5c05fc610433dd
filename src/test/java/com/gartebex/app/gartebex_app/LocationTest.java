/*
 * Covers the location screen that is opened from home and how its picks reload home's shops. A
 * place can be picked by searching, by tapping the map, or by leaving the map unmoved.
 * openLocation fills the main and shops fields, which confirm and every test read afterwards, so
 * it must run first. The screens' results are forwarded by hand with receiveResult: from search to
 * location, and from location to home.
 */
package com.gartebex.app.gartebex_app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.gartebex.app.gartebex_app.activity.LocationActivity;
import com.gartebex.app.gartebex_app.activity.LocationSearchActivity;
import com.gartebex.app.gartebex_app.activity.MainActivity;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class LocationTest extends ShopsTestCase {

    /**
     * Set by openLocation and read by confirm and the tests; both are null until openLocation has
     * run.
     */
    private MainActivity main;
    private RecyclerView shops;

    /** Home with its shops, then the location door. */
    private LocationActivity openLocation() {
        main = startMain();
        shops = main.findViewById(R.id.shopNearbyListView);
        // Home must show its 4 shops before the location door is used, so later checks of order or
        // distance compare against a loaded list.
        waitUntil(() -> shops.getAdapter().getItemCount() == 4);
        settle();
        main.findViewById(R.id.location_door).performClick();
        LocationActivity location = next(main, LocationActivity.class);
        settle();
        // The location screen counts as ready only once it shows the current address.
        waitUntil(() -> "青羊区人民中路1号".equals(text(location, R.id.current_position)));
        return location;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** A tap on the map at a point of its view. */
    private static void tapMap(LocationActivity location, float x, float y) {
        View surface = ((MapView) location.findViewById(R.id.baidu_map_view)).getChildAt(0);
        // A down at time t and an up 50 ms later at the same point make one tap; both go to the
        // MapView's first child.
        long t = SystemClock.uptimeMillis();
        surface.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        surface.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Confirms the picked place; home gets the location screen's result. */
    private void confirm(LocationActivity location) {
        location.findViewById(R.id.button_confirm).performClick();
        // Confirm must finish the screen; otherwise there would be no result to pass on.
        assertTrue(location.isFinishing());
        // Home is handed the location screen's code and intent, keyed by the intent that started
        // that screen.
        shadowOf(main).receiveResult(location.getIntent(), shadowOf(location).getResultCode(), shadowOf(location).getResultIntent());
        idle();
    }

    @Test
    public void placeSearchedOnTheLocationScreenShowsTheShopsNearItAtHome() {
        LocationActivity location = openLocation();
        location.findViewById(R.id.search_door).performClick();
        LocationSearchActivity search = next(location, LocationSearchActivity.class);
        // The search screen receives the city 成都 as an extra.
        assertEquals("成都", search.getIntent().getStringExtra("city"));
        ((TextView) search.findViewById(R.id.search_text)).setText("红星路");
        search.findViewById(R.id.btn_submit).performClick();
        ListView results = search.findViewById(R.id.result_list);
        waitUntil(() -> results.getAdapter().getCount() == 1);
        // Each result row joins a place name and its address with a newline.
        assertEquals("成都红星路\n成都市青羊区人民中路1号", results.getAdapter().getItem(0));
        shadowOf(results).performItemClick(0);
        assertTrue(search.isFinishing());
        // The search result goes back to the location screen the same way confirm forwards to
        // home.
        shadowOf(location).receiveResult(search.getIntent(), shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        waitUntil(() -> "青羊区人民中路1号".equals(text(location, R.id.current_position)));

        confirm(location);
        // Home reloads from the searched place, and 竹林茶社 moves to the top, ahead of 清茶小筑.
        waitUntil(() -> "竹林茶社".equals(shopNames(shops).get(0)));
        assertEquals(Arrays.asList("竹林茶社", "清茶小筑", "悦享棋牌会所", "锦江茶楼"), shopNames(shops));
        assertEquals("青羊区人民中路1号", text(main, R.id.current_position));
    }

    @Test
    public void placeTappedOnTheMapReloadsHomeFromThere() {
        LocationActivity location = openLocation();
        // The first row's distance before the tap; a different value afterwards shows that home
        // reloaded from the tapped point.
        String before = ((TextView) shops.getChildAt(0).findViewById(R.id.shop_distance)).getText().toString();
        tapMap(location, 160, 0);
        waitUntil(() -> "青羊区人民中路1号".equals(text(location, R.id.current_position)));
        confirm(location);
        waitUntil(() -> !before.equals(((TextView) shops.getChildAt(0).findViewById(R.id.shop_distance)).getText().toString()));
    }

    @Test
    public void confirmWaitsForTheAddressAndAnUnmovedMapReturnsNothing() {
        LocationActivity location = openLocation();
        tapMap(location, 160, 0);
        // The second tap follows the first at once, so it is refused with a toast.
        tapMap(location, 100, 100);
        assertEquals("请勿频繁操作", ShadowToast.getTextOfLatestToast());
        // While the address for the tap is still pending, confirm must not close the screen.
        location.findViewById(R.id.button_confirm).performClick();
        assertFalse(location.isFinishing());
        settle();

        // The search screen wants a place name.
        location.findViewById(R.id.search_door).performClick();
        LocationSearchActivity search = next(location, LocationSearchActivity.class);
        // An empty search is refused with a toast.
        search.findViewById(R.id.btn_submit).performClick();
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());

        // A second visit that does not move the map hands nothing back.
        location.findViewById(R.id.button_confirm).performClick();
        main.findViewById(R.id.location_door).performClick();
        LocationActivity again = next(main, LocationActivity.class);
        settle();
        waitUntil(() -> "青羊区人民中路1号".equals(text(again, R.id.current_position)));
        // With the map unmoved, confirm finishes with RESULT_CANCELED and no result intent.
        again.findViewById(R.id.button_confirm).performClick();
        assertTrue(again.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(again).getResultCode());
        assertNull(shadowOf(again).getResultIntent());
    }
}
