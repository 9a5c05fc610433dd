/*
 * Robolectric test of reading a goods item's evaluations. It goes from a shop's goods row to the
 * goods details pager and on to the evaluation list, then filters by grade and by having images.
 * moreEvaluations adds four evaluations to the seed so the counts differ across filters. popupList
 * and pick drive the grade filter's popup list as a user tap would.
 */
package com.gartebex.app.gartebex_app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.gartebex.app.gartebex_app.activity.EvaluationActivity;
import com.gartebex.app.gartebex_app.activity.GoodsDetailsActivity;
import com.gartebex.app.gartebex_app.activity.ShopActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class EvaluationTest extends ShopFlowTestCase {
    /** 碧潭飘雪 has five evaluations: the seed's one (5 stars, with an image) and these. */
    private static void moreEvaluations() {
        reseed(seed -> {
            // Each grade is used for all three grade fields. With the seed's 5, the five totals
            // are 5, 3, 1, 4.5 and 2.
            double[] grades = {3, 1, 4.5, 2};
            for (int i = 0; i < grades.length; i++) {
                JsonObject e = new JsonObject();
                // Ids start at 3 and content reads "评价1" to "评价4", in the order of grades.
                e.addProperty("id", 3 + i);
                e.addProperty("user_id", 1);
                e.addProperty("shop_id", 1);
                e.addProperty("order_id", 0);
                JsonArray goods = new JsonArray();
                goods.add("g:1");
                e.add("goods", goods);
                e.addProperty("content", "评价" + (i + 1));
                e.addProperty("total_grade", grades[i]);
                e.addProperty("environment_grade", grades[i]);
                e.addProperty("service_grade", grades[i]);
                e.addProperty("hide", 0);
                e.addProperty("time", "2024-04-0" + (i + 1) + " 10:00:00");
                table(seed, "evaluations").add(e);
            }
        });
    }

    private static ListView popupList() {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View content = popup.getContentView();
        // Follows first children down to the ListView; a non-ViewGroup reached first would throw a
        // ClassCastException.
        while (!(content instanceof ListView)) {
            content = ((ViewGroup) content).getChildAt(0);
        }
        return (ListView) content;
    }

    private static void pick(ListView list, int index) {
        // Builds the row through the adapter and passes the index as both position and id, so the
        // item click listener receives a real row.
        list.performItemClick(list.getAdapter().getView(index, null, list), index, index);
    }

    @Test
    public void readAGoodsItemsEvaluationsByGrade() {
        moreEvaluations();
        ShopActivity shop = openShop("清茶小筑");
        row(shop.findViewById(R.id.goods_list), 0).performClick();
        GoodsDetailsActivity details = follow(shop, GoodsDetailsActivity.class);
        ((ViewPager) details.findViewById(R.id.view_pager)).setCurrentItem(4, false);
        idle();
        TextView count = details.getAdapter().getItem(4).getView().findViewById(R.id.evaluation_count);
        waitUntil(() -> count.getText().toString().equals("总共5条评价 >"));
        count.performClick();
        EvaluationActivity evaluations = next(details, EvaluationActivity.class);
        assertEquals("碧潭飘雪", ((TextView) evaluations.findViewById(R.id.header_title)).getText().toString());
        TextView all = evaluations.findViewById(R.id.option_all);
        waitUntil(() -> all.getText().toString().equals("全部 5"));

        View grade = evaluations.findViewById(R.id.option_grade);
        grade.performClick();
        // The second grade option narrows the list to 2 and renames the button.
        pick(popupList(), 1);
        waitUntil(() -> all.getText().toString().equals("全部 2"));
        assertEquals("评分等级：好评", ((TextView) ((ViewGroup) grade).getChildAt(0)).getText().toString());
        grade.performClick();
        pick(popupList(), 3);
        // The fourth option leaves one evaluation, "评价2", whose grade from grades[1] is 1.
        waitUntil(() -> all.getText().toString().equals("全部 1"));
        assertTrue(texts(evaluations.findViewById(R.id.refresh_and_load_view)).contains("评价2"));
        TextView withImages = evaluations.findViewById(R.id.option_image);
        withImages.performClick();
        // The image filter stacks on the grade filter, and that one evaluation has no image, so
        // the count is 0.
        waitUntil(() -> withImages.getText().toString().equals("有图 0"));
        grade.performClick();
        // Resetting the grade to the first option leaves only the seed's evaluation, which has an
        // image.
        pick(popupList(), 0);
        waitUntil(() -> withImages.getText().toString().equals("有图 1"));
        assertTrue(texts(evaluations.findViewById(R.id.refresh_and_load_view)).contains("环境清幽，茶很好喝"));
    }
}
