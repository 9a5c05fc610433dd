/*
 * Checks the home screen's shop list, which is driven by the device location. The tests cover a
 * first load with paging and refresh, a start with no location fix that a pull then recovers, a
 * pull without location permission, and the coupon popup that appears on start. Pulls are made
 * with drag on the refresh layout. The scroll position of the outer NestedScrollView decides
 * whether a pull loads more or refreshes. The coupon test also reads the backend directly to
 * confirm which coupons the user ends up holding.
 */
package com.gartebex.app.gartebex_app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.location.LocationManager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.gartebex.app.gartebex_app.activity.LoginActivity;
import com.gartebex.app.gartebex_app.activity.MainActivity;
import com.gartebex.app.gartebex_app.activity.ShopActivity;
import com.gartebex.app.gartebex_app.custom.CouponDialog;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class HomeTest extends ShopsTestCase {

    @Test
    public void locationFixShowsBannerAndNearestShopsPagedAndRefreshed() throws Exception {
        // Eight extra shops on top of the four the plain seed gives make 12, more than one page.
        // The first load shows 10 and a pull-up adds the last 2, which is why counts of 10 and
        // then 12 are awaited.
        seedExtraShops(8);
        MainActivity main = startMain();
        RecyclerView shops = main.findViewById(R.id.shopNearbyListView);
        waitUntil(() -> shops.getAdapter().getItemCount() > 0);
        // Settling lets the address and the banner finish after the list has filled.
        settle();
        assertEquals("青羊区人民中路1号", ((TextView) main.findViewById(R.id.current_position)).getText().toString());
        assertEquals(Arrays.asList("春茶上新"), texts(main.findViewById(R.id.banner_guide_content)));
        assertEquals(10, shops.getAdapter().getItemCount());
        // The first five names fix the order, with the four seeded shops ahead of the first extra
        // one.
        assertEquals(Arrays.asList("清茶小筑", "竹林茶社", "悦享棋牌会所", "锦江茶楼", "远郊茶馆1"), shopNames(shops).subList(0, 5));

        // Pulled up at the end of the list: the next page is added.
        NestedScrollView scroll = main.findViewById(R.id.scroll_view);
        // Scrolling to the content's full height puts the list at its end, so the upward drag of
        // -800 counts as a pull-up for more rather than a refresh.
        scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
        drag(main.findViewById(R.id.refresh_layout), -800);
        waitUntil(() -> shops.getAdapter().getItemCount() == 12);
        assertEquals("远郊茶馆8", shopNames(shops).get(11));
        settle();

        // Pulled down at the top: the first page again, in place of the list.
        scroll.scrollTo(0, 0);
        // At scroll 0 a downward drag refreshes; the count dropping from 12 back to 10 shows the
        // list was replaced, not appended to.
        drag(main.findViewById(R.id.refresh_layout), 800);
        waitUntil(() -> shops.getAdapter().getItemCount() == 10);
        assertEquals("清茶小筑", shopNames(shops).get(0));
    }

    @Test
    public void withoutAFixHomeSaysSoAndAPullLocatesAgain() {
        // Every provider is off before home starts, so its first location request gets no fix.
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        for (String provider : locations.getAllProviders()) {
            shadowOf(locations).setProviderEnabled(provider, false);
        }
        MainActivity main = startMain();
        settle();
        // The same message appears both in the header and as a toast, and no shops load.
        assertEquals("无法获取当前位置信息", ((TextView) main.findViewById(R.id.current_position)).getText().toString());
        assertEquals("无法获取当前位置信息", ShadowToast.getTextOfLatestToast());
        RecyclerView shops = main.findViewById(R.id.shopNearbyListView);
        assertEquals(0, shops.getAdapter().getItemCount());

        // Only the network provider comes back; the pull-down must then locate again and load the
        // 4 seeded shops.
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        drag(main.findViewById(R.id.refresh_layout), 800);
        waitUntil(() -> shops.getAdapter().getItemCount() == 4);
        assertEquals("青羊区人民中路1号", ((TextView) main.findViewById(R.id.current_position)).getText().toString());
    }

    @Test
    public void withoutTheLocationPermissionAPullEndsWithoutLocating() {
        // Both fine and coarse location are denied, so neither path can get a position.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        MainActivity main = startMain();
        settle();
        // The pull is still made, and it must end with the list left empty.
        drag(main.findViewById(R.id.refresh_layout), 800);
        settle();
        assertEquals(0, ((RecyclerView) main.findViewById(R.id.shopNearbyListView)).getAdapter().getItemCount());
    }

    /**
     * Joins each coupon row's shop name and status into one string, as in "清茶小筑 点击领取".
     */
    private static List<String> couponRows(Dialog popup) {
        return rowTexts(popup.findViewById(R.id.coupon_list), R.id.shop_name, R.id.coupon_status);
    }

    @Test
    public void couponPopupClaimsOneAfterLoginThenAll() throws Exception {
        MainActivity main = startMain();
        // The coupon popup opens by itself after home starts; it is found by its dialog class.
        waitUntil(() -> shownDialog(CouponDialog.class) != null);
        Dialog popup = shownDialog(CouponDialog.class);
        RecyclerView list = popup.findViewById(R.id.coupon_list);
        waitUntil(() -> list.getAdapter().getItemCount() == 5);
        assertEquals("清茶小筑 点击领取", couponRows(popup).get(0));

        // Not logged in: a claim asks for the login first; after it the popup shows the user's coupons.
        row(list, 1).findViewById(R.id.coupon_status).performClick();
        LoginActivity login = next(main, LoginActivity.class);
        ((TextView) login.findViewById(R.id.user_name)).setText("demo");
        ((TextView) login.findViewById(R.id.user_password)).setText("demo123");
        login.findViewById(R.id.login_door).performClick();
        waitUntil(() -> login.isFinishing());
        // After login the popup is still showing and reloaded for the user. Row 0 now reads 去使用,
        // while row 1, tapped before login, is still unclaimed, so that earlier tap claimed
        // nothing.
        waitUntil(() -> popup.isShowing() && couponRows(popup).size() == 5
                && couponRows(popup).get(0).endsWith("去使用"));
        assertEquals(Arrays.asList("清茶小筑 去使用", "清茶小筑 点击领取", "竹林茶社 点击领取", "悦享棋牌会所 点击领取",
                "锦江茶楼 点击领取"), couponRows(popup));

        // Tapped again, now logged in, row 1 is claimed and a dialog reports 领取成功.
        row(list, 1).findViewById(R.id.coupon_status).performClick();
        waitUntil(() -> couponRows(popup).get(1).endsWith("去使用"));
        assertTrue(latestDialogTexts().contains("领取成功"));

        // get_all claims the rest and closes the popup.
        popup.findViewById(R.id.get_all).performClick();
        waitUntil(() -> !popup.isShowing());
        assertTrue(latestDialogTexts().contains("领取成功，快去使用吧"));
        List<Integer> held = new ArrayList<>();
        // The backend's coupon index is the final check: the user must hold ids 1 to 5, in that
        // order.
        for (JsonElement c : backendGet("app/coupon/index").getAsJsonArray("data")) {
            held.add(c.getAsJsonObject().get("id").getAsInt());
        }
        assertEquals(Arrays.asList(1, 2, 3, 4, 5), held);
    }
}
