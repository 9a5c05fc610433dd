/*
 * Robolectric tests of coupons: listing nearby coupons, keyword search, claiming as a logged-in
 * user and as a guest, and the user's own coupons list. They also cover the chooser that is opened
 * with s_id, rmb and mode extras and returns a result. home() waits until the nearby shop list has
 * loaded before anything is tapped. dataList digs the RecyclerView out of a refresh list screen,
 * and rows are compared through the texts of the ROW columns. Claims are checked both on screen
 * and against the backend through heldCouponIds.
 */
package com.gartebex.app.gartebex_app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gartebex.app.common.custom.RefreshLoadMoreView;
import com.gartebex.app.gartebex_app.activity.CouponActivity;
import com.gartebex.app.gartebex_app.activity.CouponGetActivity;
import com.gartebex.app.gartebex_app.activity.MainActivity;
import com.gartebex.app.gartebex_app.activity.ShopActivity;
import com.gartebex.app.gartebex_app.bean.Coupon;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class CouponTest extends ShopsTestCase {

    /**
     * The columns read from each coupon row, in order. The expected strings show them joined by
     * spaces, e.g. "新客专享 清茶小筑 去使用".
     */
    private static final int[] ROW = {R.id.coupon_theme, R.id.shop_name, R.id.coupon_status};

    /** The list of a list screen. */
    private static RecyclerView dataList(android.view.View view) {
        // Depth-first search in child order that returns the first RefreshLoadMoreView's list. It
        // gives null if there is none; a bare RecyclerView elsewhere is not matched.
        if (view instanceof RefreshLoadMoreView) {
            return ((RefreshLoadMoreView) view).dataList;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = dataList(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private MainActivity home() {
        MainActivity main = startMain();
        RecyclerView shops = main.findViewById(R.id.shopNearbyListView);
        // Waits for at least one nearby shop, then settles pending work so later taps see a loaded
        // home screen.
        waitUntil(() -> shops.getAdapter().getItemCount() > 0);
        settle();
        return main;
    }

    private static List<Integer> heldCouponIds() throws Exception {
        List<Integer> held = new ArrayList<>();
        // Lists the ids of the logged-in user's held coupons, in the order the backend returns
        // them.
        for (JsonElement c : backendGet("app/coupon/index").getAsJsonArray("data")) {
            held.add(c.getAsJsonObject().get("id").getAsInt());
        }
        return held;
    }

    private static void search(CouponGetActivity get, String key) {
        ((TextView) get.findViewById(R.id.edit_key)).setText(key);
        get.findViewById(R.id.btn_submit).performClick();
    }

    @Test
    public void couponsNearbyAreSearchedAndClaimed() throws Exception {
        loginAsDemo();
        MainActivity main = home();
        main.findViewById(R.id.coupon_door).performClick();
        CouponGetActivity get = next(main, CouponGetActivity.class);
        RecyclerView list = get.findViewById(R.id.coupon_list);
        // All five nearby coupons appear; the demo user already holds the first, so only its
        // status reads "去使用".
        waitUntil(() -> list.getAdapter().getItemCount() == 5);
        assertEquals(Arrays.asList("新客专享 清茶小筑 去使用", "包间优惠 清茶小筑 点击领取", "周末特惠 竹林茶社 点击领取",
                "棋牌优惠 悦享棋牌会所 点击领取", "老店回馈 锦江茶楼 点击领取"), rowTexts(list, ROW));

        // The key "满" narrows the list to two coupons.
        search(get, "满");
        waitUntil(() -> list.getAdapter().getItemCount() == 2);
        assertEquals(Arrays.asList("包间优惠 清茶小筑 点击领取", "棋牌优惠 悦享棋牌会所 点击领取"), rowTexts(list, ROW));
        // Claiming is a request, so the toast is polled rather than asserted at once.
        row(list, 1).findViewById(R.id.coupon_status).performClick();
        waitUntil(() -> "领取成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("棋牌优惠 悦享棋牌会所 去使用", rowTexts(list, ROW).get(1));
        // Coupon 1 was held before, and 4 is the one just claimed.
        assertEquals(Arrays.asList(1, 4), heldCouponIds());

        // A held coupon opens its shop.
        row(list, 1).findViewById(R.id.coupon_status).performClick();
        // The intent carries s_id 3, the shop of the claimed coupon.
        Intent shop = shadowOf(get).getNextStartedActivity();
        assertEquals(ShopActivity.class.getName(), shop.getComponent().getClassName());
        assertEquals(3, shop.getIntExtra("s_id", 0));
    }

    @Test
    public void couponSearchRefusesAnEmptyKeyTellsOfNoResultsAndAGuestCannotClaim() throws Exception {
        MainActivity main = home();
        main.findViewById(R.id.coupon_door).performClick();
        CouponGetActivity get = next(main, CouponGetActivity.class);
        RecyclerView list = get.findViewById(R.id.coupon_list);
        waitUntil(() -> list.getAdapter().getItemCount() == 5);

        // An empty key is refused with an immediate toast, before any search runs.
        search(get, "");
        assertEquals("请输入关键字", ShadowToast.getTextOfLatestToast());

        search(get, "火锅");
        // A key with no match empties the list and shows a dialog, so both are polled.
        waitUntil(() -> list.getAdapter().getItemCount() == 0);
        waitUntil(() -> latestDialogTexts().contains("没有搜索到任何结果"));

        search(get, "折");
        waitUntil(() -> list.getAdapter().getItemCount() == 1);
        row(list, 0).findViewById(R.id.coupon_status).performClick();
        // A guest's claim fails with a login-expired toast, and the row keeps its claim label.
        waitUntil(() -> "领取失败,登录已过期,请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("点击领取", rowTexts(list, R.id.coupon_status).get(0));
    }

    @Test
    public void myCouponsOpenFromMineAndLeadToClaimingMore() {
        loginAsDemo();
        MainActivity main = home();
        ((ViewGroup) main.bottomNavigationBar.getChildAt(0)).getChildAt(3).performClick();
        idle();
        main.findViewById(R.id.user_coupon_door).performClick();
        CouponActivity mine = next(main, CouponActivity.class);
        assertTrue(texts(mine.getWindow().getDecorView()).contains("我的优惠券"));
        // The list sits inside a RefreshLoadMoreView, so it is found through dataList rather than
        // by id.
        RecyclerView list = dataList(mine.getWindow().getDecorView());
        waitUntil(() -> list.getAdapter().getItemCount() == 1);
        assertEquals(Arrays.asList("新客专享 清茶小筑 去使用"), rowTexts(list, ROW));

        row(list, 0).findViewById(R.id.coupon_status).performClick();
        assertEquals(1, next(mine, ShopActivity.class).getIntent().getIntExtra("s_id", 0));
        clickText(mine.getWindow().getDecorView(), "领券");
        next(mine, CouponGetActivity.class);
    }

    /** CouponActivity as the order screen opens it to choose a coupon. */
    private CouponActivity choose(float rmb, int couponGetId) {
        // Mode 2 with the shop id and the order amount (rmb). A couponGetId of 0 means no coupon
        // was chosen before, so the extra is left off.
        Intent intent = new Intent().putExtra("s_id", 1).putExtra("rmb", rmb).putExtra("mode", 2);
        if (couponGetId != 0) {
            intent.putExtra("coupon_get_id", couponGetId);
        }
        return start(CouponActivity.class, intent);
    }

    @Test
    public void choosingACouponReturnsItOrNoneAndANilOrderAsksNothing() throws Exception {
        login("lily", "lily12345");
        // Claims coupons 1 and 2 for this account directly through the backend.
        backendCall("app/coupon/get", "id=1");
        backendCall("app/coupon/get", "id=2");

        CouponActivity coupons = choose(40f, 0);
        assertTrue(texts(coupons.getWindow().getDecorView()).contains("选择优惠券"));
        RecyclerView list = dataList(coupons.getWindow().getDecorView());
        // At 40 only coupon 1 is listed, while at 60 below coupon 2 also appears, so coupon 2
        // needs an amount above 40.
        waitUntil(() -> list.getAdapter().getItemCount() == 1);
        assertEquals(Arrays.asList("新客专享 清茶小筑 使用"), rowTexts(list, ROW));
        row(list, 0).findViewById(R.id.coupon_status).performClick();
        // Choosing returns result code 1 with the Coupon as a serializable extra.
        assertEquals(1, shadowOf(coupons).getResultCode());
        Coupon chosen = (Coupon) shadowOf(coupons).getResultIntent().getSerializableExtra("coupon");
        assertEquals(1, chosen.getId());

        // The coupon chosen before is marked, and a tap on it lets it go.
        CouponActivity again = choose(60f, chosen.getGetId());
        RecyclerView againList = dataList(again.getWindow().getDecorView());
        waitUntil(() -> againList.getAdapter().getItemCount() == 2);
        assertEquals(Arrays.asList("新客专享 清茶小筑 已选择", "包间优惠 清茶小筑 使用"), rowTexts(againList, ROW));
        row(againList, 0).findViewById(R.id.coupon_status).performClick();
        // Tapping the already chosen coupon returns code 2, the same code as "不使用".
        assertEquals(2, shadowOf(again).getResultCode());

        CouponActivity none = choose(60f, 0);
        clickText(none.getWindow().getDecorView(), "不使用");
        assertTrue(none.isFinishing());
        assertEquals(2, shadowOf(none).getResultCode());

        // With an amount of 0 the list stays empty and no result is set, so the code remains
        // RESULT_CANCELED.
        CouponActivity nil = choose(0f, 0);
        settle();
        assertEquals(0, dataList(nil.getWindow().getDecorView()).getAdapter().getItemCount());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(nil).getResultCode());
    }
}
