/*
 * Checks the collection list of a logged-in user. It seeds a collected web page, shop and goods
 * item through backend calls, then opens the list through the bottom bar. The tests cover how each
 * kind of row is shown and where a click leads, filtering by keyword, deleting with a long press,
 * and a collected goods item that the shop no longer has.
 */
package com.gartebex.app.gartebex_app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gartebex.app.common.activity.BrowserActivity;
import com.gartebex.app.common.custom.RefreshLoadMoreView;
import com.gartebex.app.gartebex_app.activity.LoveActivity;
import com.gartebex.app.gartebex_app.activity.MainActivity;
import com.gartebex.app.gartebex_app.activity.ShopActivity;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class LoveTest extends ShopsTestCase {

    /** Demo collects a page, a shop and a goods item, then opens the collection from the Mine tab. */
    private LoveActivity openCollection() throws Exception {
        loginAsDemo();
        // The url item's value is the backend's own h5/spring page, so the browser's href can be
        // checked later against backend.baseUrl(); its title and note go percent-encoded in the
        // form body.
        backendCall("common/collect/add", "type=url&title=%E6%98%A5%E8%8C%B6%E4%B8%8A%E6%96%B0&value="
                + backend.baseUrl() + "h5/spring&note=%E5%A5%BD%E8%8C%B6");
        // The shop is collected through the shop love call with id 2, and the goods item through
        // the collect call with value 1.
        backendCall("app/shop/love", "id=2");
        backendCall("common/collect/add", "type=goods&value=1");
        return fromMine();
    }

    private LoveActivity fromMine() {
        MainActivity main = startMain();
        ((ViewGroup) main.bottomNavigationBar.getChildAt(0)).getChildAt(3).performClick();
        idle();
        main.findViewById(R.id.my_collection_door).performClick();
        return next(main, LoveActivity.class);
    }

    private static RecyclerView list(LoveActivity love) {
        // The rows live in the RefreshLoadMoreView's dataList.
        return ((RefreshLoadMoreView) love.findViewById(R.id.refresh_load_more)).dataList;
    }

    /**
     * Title and note ids, so rowTexts can join both for a row that shows a note.
     */
    private static final int[] ROW = {R.id.love_title, R.id.love_note};

    @Test
    public void collectionListsFiltersOpensAndDeletes() throws Exception {
        LoveActivity love = openCollection();
        RecyclerView list = list(love);
        waitUntil(() -> list.getAdapter().getItemCount() == 3);
        // Only the url row is read with its note; the goods row hides its note entirely.
        assertEquals(Arrays.asList("碧潭飘雪", "竹林茶社", "春茶上新 好茶"),
                Arrays.asList(rowTexts(list, R.id.love_title).get(0), rowTexts(list, R.id.love_title).get(1),
                        rowTexts(list, ROW).get(2)));
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.love_note).getVisibility());

        row(list, 0).performClick();
        Intent goods = shadowOf(love).getNextStartedActivity();
        assertEquals(ShopActivity.class.getName(), goods.getComponent().getClassName());
        // The three extras are joined into one string, so one assertion checks shop 1, goods 1 and
        // type g.
        assertEquals("1 1 g", goods.getIntExtra("s_id", 0) + " " + goods.getIntExtra("goods_id", 0) + " "
                + goods.getStringExtra("goods_type"));
        row(list, 1).performClick();
        // The shop row opens the shop with s_id 2, and the url row opens the browser at the
        // collected page.
        assertEquals(2, next(love, ShopActivity.class).getIntent().getIntExtra("s_id", 0));
        row(list, 2).performClick();
        assertEquals(backend.baseUrl() + "h5/spring", next(love, BrowserActivity.class).getIntent().getStringExtra("href"));

        // The menu icon shows the keyword field; typing 竹林 leaves only the shop.
        love.findViewById(R.id.menu_icon).performClick();
        ((TextView) love.findViewById(R.id.edit_key)).setText("竹林");
        waitUntil(() -> list.getAdapter().getItemCount() == 1);
        assertEquals(Arrays.asList("竹林茶社"), rowTexts(list, R.id.love_title));

        row(list, 0).performLongClick();
        clickInWindows("删除");
        waitUntil(() -> list.getAdapter().getItemCount() == 0);
        // The long-press delete removes one of the three on the server, leaving 2.
        assertEquals(2, backendGet("common/collect/index").getAsJsonArray("data").size());
    }

    @Test
    public void aCollectedGoodsItemThatIsGoneOnlySaysSo() throws Exception {
        loginAsDemo();
        // Goods value 99 is collected with a title of its own, which the row shows; a click only
        // toasts and starts no screen.
        backendCall("common/collect/add", "type=goods&value=99&title=%E6%97%A7%E8%8C%B6");
        LoveActivity love = fromMine();
        RecyclerView list = list(love);
        waitUntil(() -> list.getAdapter().getItemCount() == 1);
        assertEquals(Arrays.asList("旧茶"), rowTexts(list, R.id.love_title));
        row(list, 0).performClick();
        assertEquals("该商品已被删除", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(love).getNextStartedActivity());
    }
}
