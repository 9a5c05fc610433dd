/*
 * Exercises search from the home screen's search door: hot words, keyword results, search history
 * kept across screen instances, and refusal of an empty keyword. openSearch reuses one
 * MainActivity per test and builds each SearchActivity from the intent main started. It keeps the
 * activity's controller so the test can destroy it and open a fresh one to check what persisted.
 */
package com.gartebex.app.gartebex_app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.gartebex.app.gartebex_app.activity.MainActivity;
import com.gartebex.app.gartebex_app.activity.SearchActivity;
import com.gartebex.app.gartebex_app.activity.ShopActivity;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class SearchTest extends ShopsTestCase {

    /**
     * Created on the first openSearch call and kept, so later calls in the same test skip the wait
     * for nearby shops.
     */
    private MainActivity main;

    /** Home's search door; the screen is kept by its controller so that it can be closed as the system would. */
    private ActivityController<SearchActivity> openSearch() {
        if (main == null) {
            main = startMain();
            RecyclerView shops = main.findViewById(R.id.shopNearbyListView);
            waitUntil(() -> shops.getAdapter().getItemCount() > 0);
        }
        main.findViewById(R.id.search_door).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        // The search intent must carry the test location's latitude, compared within 1e-9.
        assertEquals(LATITUDE, intent.getDoubleExtra("lat", 0), 1e-9);
        ActivityController<SearchActivity> search = Robolectric.buildActivity(SearchActivity.class, intent).setup();
        idle();
        return search;
    }

    private static void search(SearchActivity search, String key) {
        ((TextView) search.findViewById(R.id.search_text)).setText(key);
        search.findViewById(R.id.btn_submit).performClick();
    }

    @Test
    public void searchShowsHotWordsResultsNearestFirstAndKeepsTheHistory() {
        ActivityController<SearchActivity> controller = openSearch();
        SearchActivity search = controller.get();
        // The hot words arrive asynchronously; the wait is for exactly five tags, and the next
        // line compares them as a set, so their order does not matter.
        waitUntil(() -> texts(search.findViewById(R.id.hot_search_tags)).size() == 5);
        assertEquals(new HashSet<>(Arrays.asList("茶楼", "包间", "棋牌", "下午茶", "竹叶青")),
                new HashSet<>(texts(search.findViewById(R.id.hot_search_tags))));
        assertEquals(0, texts(search.findViewById(R.id.history_search_tags)).size());

        search(search, "茶");
        RecyclerView results = search.findViewById(R.id.search_result);
        waitUntil(() -> results.getAdapter().getItemCount() == 3);
        // The three matching shops must arrive in exactly this order.
        assertEquals(Arrays.asList("清茶小筑", "竹林茶社", "锦江茶楼"), rowTexts(results, R.id.shop_name));
        assertEquals(View.INVISIBLE, search.findViewById(R.id.tags_page).getVisibility());
        row(results, 1).performClick();
        // Row 1 is the second result, so the shop screen must be asked for with s_id 2.
        assertEquals(2, shadowOf(search).getNextStartedActivity().getIntExtra("s_id", 0));

        // 清空 brings the tags back; a hot word searches at once.
        search.findViewById(R.id.btn_submit).performClick();
        assertEquals(View.VISIBLE, search.findViewById(R.id.tags_page).getVisibility());
        // After the clearing tap the results adapter must be empty, not just hidden.
        assertEquals(0, results.getAdapter().getItemCount());
        clickText(search.findViewById(R.id.hot_search_tags), "棋牌");
        waitUntil(() -> results.getAdapter().getItemCount() == 1);
        assertEquals(Arrays.asList("悦享棋牌会所"), rowTexts(results, R.id.shop_name));

        // After this screen is destroyed, the reopened one must still list both keywords, so the
        // history outlives the instance.
        controller.pause().stop().destroy();
        SearchActivity again = openSearch().get();
        assertEquals(new HashSet<>(Arrays.asList("茶", "棋牌")), new HashSet<>(texts(again.findViewById(R.id.history_search_tags))));
        clickText(again.findViewById(R.id.history_search_tags), "茶");
        RecyclerView againResults = again.findViewById(R.id.search_result);
        waitUntil(() -> againResults.getAdapter().getItemCount() == 3);
    }

    @Test
    public void anEmptyKeywordIsRefusedAndClearedHistoryIsForgotten() {
        ActivityController<SearchActivity> controller = openSearch();
        SearchActivity search = controller.get();
        search(search, "");
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((RecyclerView) search.findViewById(R.id.search_result)).getAdapter().getItemCount());

        search(search, "咖啡");
        // A keyword with no results is still added to the history; the wait ends once its tag
        // appears.
        waitUntil(() -> texts(search.findViewById(R.id.history_search_tags)).contains("咖啡"));
        assertEquals(0, ((RecyclerView) search.findViewById(R.id.search_result)).getAdapter().getItemCount());
        search.findViewById(R.id.btn_clear).performClick();
        assertEquals(0, texts(search.findViewById(R.id.history_search_tags)).size());
        controller.pause().stop().destroy();
        // A history cleared by btn_clear stays empty in a screen opened after the old one is
        // destroyed.
        assertEquals(0, texts(openSearch().get().findViewById(R.id.history_search_tags)).size());
    }
}
