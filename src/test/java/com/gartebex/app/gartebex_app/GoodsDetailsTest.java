/*
 * Drives the goods details screen that a shop opens for one of its rows. The first test collects
 * and then uncollects a tea, raises its count, books a room time, and carries all of it back to
 * the shop through the details screen's result. The second test checks that collecting while
 * logged out leads to the login screen. The page helper flips the screen's ViewPager and waits for
 * that page's name to fill, so every assertion reads loaded data rather than an empty layout.
 */
package com.gartebex.app.gartebex_app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gartebex.app.common.bean.Love;
import com.gartebex.app.common.service.CollectService;
import com.gartebex.app.common.tool.RequestTool;
import com.gartebex.app.gartebex_app.activity.GoodsDetailsActivity;
import com.gartebex.app.gartebex_app.activity.LoginActivity;
import com.gartebex.app.gartebex_app.activity.ShopActivity;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class GoodsDetailsTest extends ShopFlowTestCase {
    /**
     * Reads the text of the view with this id under root; the id must name a TextView, or the cast
     * fails.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The page of the details screen at this place, once its data is in. */
    private static View page(GoodsDetailsActivity details, int index) {
        ((ViewPager) details.findViewById(R.id.view_pager)).setCurrentItem(index, false);
        // Jumping without smooth scrolling, then running queued work, leaves the adapter's item at
        // this index with a built view to read.
        idle();
        View page = details.getAdapter().getItem(index).getView();
        // A page counts as loaded only once its goods name is non-empty, which keeps callers off a
        // page whose data has not arrived.
        waitUntil(() -> text(page, R.id.goods_name).length() > 0);
        return page;
    }

    @Test
    public void collectGoodsChooseARoomAndTakeThemBackToTheShop() {
        loginAsDemo();
        ShopActivity shop = openShop("清茶小筑");
        row(shop.findViewById(R.id.goods_list), 0).performClick();
        // The request is peeked, not consumed, and kept: receiveResult later matches the details
        // screen's result against this same intent.
        Intent request = shadowOf(shop).peekNextStartedActivityForResult().intent;
        GoodsDetailsActivity details = follow(shop, GoodsDetailsActivity.class);
        View tea = page(details, 4); // two rooms and two tea seats come first
        assertEquals("碧潭飘雪", text(tea, R.id.goods_name));
        assertEquals("38.0", text(tea, R.id.goods_rmb));

        ImageView love = tea.findViewById(R.id.btn_love);
        love.performClick();
        // The star's drawable resource shows the outcome: the active star after the first click,
        // the plain star after the second.
        waitUntil(() -> shadowOf(love.getDrawable()).getCreatedFromResId() == R.drawable.icon_star_act);
        // The collection is read straight from the service, page 1 with no filter, so the check
        // covers what the server holds and not just the icon.
        List<Love> loves = fetch(RequestTool.create(CollectService.class, true).list(1, null));
        assertEquals("goods", loves.get(0).getType());
        assertEquals("1", loves.get(0).getValue());
        love.performClick();
        waitUntil(() -> shadowOf(love.getDrawable()).getCreatedFromResId() == R.drawable.icon_star);
        assertTrue(fetch(RequestTool.create(CollectService.class, true).list(1, null)).isEmpty());

        // The count set by these two taps is what the shop's goods row must show once the result
        // comes back.
        tea.findViewById(R.id.goods_add).performClick();
        tea.findViewById(R.id.goods_add).performClick();
        assertEquals("2", text(tea, R.id.goods_count));

        View room = page(details, 0);
        assertEquals("牡丹厅", text(room, R.id.goods_name));
        room.findViewById(R.id.order_door).performClick();
        // The slot picked here, tomorrow from 10:00 to 13:00, must come back as the start_time
        // extra of the result.
        chooseTomorrow("10:00", "13:00");
        assertEquals(details.getString(R.string.has_selected), text(room, R.id.order_door));

        // Back is what sets result code 1 and the result intent that the shop is handed below.
        details.findViewById(R.id.btn_back).performClick();
        assertEquals(1, shadowOf(details).getResultCode());
        Intent result = shadowOf(details).getResultIntent();
        assertEquals(tomorrow("10:00"), result.getStringExtra("start_time"));
        // The details screen is closed before the shop gets the result, as on a device; idle then
        // lets the shop apply it to its lists and total.
        close(details);
        shadowOf(shop).receiveResult(request, 1, result);
        idle();
        assertEquals(shop.getString(R.string.has_selected), text(row(shop.findViewById(R.id.room_list), 0), R.id.goods_order_door));
        assertEquals("2", text(row(shop.findViewById(R.id.goods_list), 0), R.id.goods_count));
        // The total covers the booked room and the two teas at 38.0 each, which make 76.00 of the
        // 164.00.
        assertEquals("164.00", text(shop.getWindow().getDecorView(), R.id.total_rmb));
    }

    @Test
    public void collectingWhileLoggedOutOpensTheLogin() {
        ShopActivity shop = openShop("清茶小筑");
        row(shop.findViewById(R.id.room_list), 1).performClick();
        GoodsDetailsActivity details = follow(shop, GoodsDetailsActivity.class);
        View room = page(details, 1);
        assertEquals("兰花厅", text(room, R.id.goods_name));
        room.findViewById(R.id.btn_love).performClick();
        // This test never logs in, so the love button must start the login screen instead of
        // collecting.
        next(details, LoginActivity.class);
    }
}
