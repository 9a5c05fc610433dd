/*
 * Starts screens directly by intent and checks what each shows and where its buttons lead. Five
 * screens are started with empty intents through the base class's start, while the order-tracking
 * fragment is hosted in a bare FragmentActivity. Each test reads the shared header title, counts
 * adapter rows, or taps views and then inspects the next started activity, the latest toast or a
 * shown dialog.
 */
package com.gartebex.app.gartebex_app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.gartebex.app.common.activity.ChatSettingActivity;
import com.gartebex.app.gartebex_app.activity.CardActivity;
import com.gartebex.app.gartebex_app.activity.CardAddActivity;
import com.gartebex.app.gartebex_app.activity.CardDetailsActivity;
import com.gartebex.app.gartebex_app.activity.DisposeActivity;
import com.gartebex.app.gartebex_app.activity.PayActivity;
import com.gartebex.app.gartebex_app.fragment.OrderTrackingFragment;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Screens that no present code starts, opened by their intent. */
public class OtherScreensTest extends ScreenTestCase {

    /**
     * Every screen here must carry the common header; without a header_title view the cast yields
     * null and getText throws a NullPointerException instead of failing an assertion.
     */
    private static String title(android.app.Activity activity) {
        return ((TextView) activity.findViewById(R.id.header_title)).getText().toString();
    }

    @Test
    public void cardListShowsFivePlaceholderRowsAndItsAddButtonOpensTheForm() {
        CardActivity cards = start(CardActivity.class, new Intent());
        assertEquals("约牌", title(cards));
        // No waitUntil comes before this count, so the five rows must already be in the adapter
        // when start returns.
        assertEquals(5, ((ListView) cards.findViewById(R.id.data_list)).getAdapter().getCount());
        TextView add = cards.findViewById(R.id.menu_text);
        assertEquals("添加", add.getText().toString());
        add.performClick();
        // next takes the activity the tap started; the form must get an id extra of 1, and the
        // default 0 would mean the extra was missing.
        assertEquals(1, next(cards, CardAddActivity.class).getIntent().getIntExtra("id", 0));
    }

    @Test
    public void cardFormUnfoldsItsInfoAndSubmittingOnlyShowsSuccess() {
        CardAddActivity form = start(CardAddActivity.class, new Intent());
        assertEquals("添加牌局", title(form));
        TextView info = form.findViewById(R.id.card_info);
        // The info text starts folded to one line; after the unfold tap the door hides itself and
        // the line limit grows past one.
        assertEquals(1, info.getMaxLines());
        form.findViewById(R.id.unfold_door).performClick();
        assertEquals(View.GONE, form.findViewById(R.id.unfold_door).getVisibility());
        assertTrue(info.getMaxLines() > 1);
        form.findViewById(R.id.submit_door).performClick();
        assertTrue(dialogWith("添加成功").isShowing());
    }

    @Test
    public void cardDetailsShowTwoBannerPagesAndPayOpensPayment() {
        CardDetailsActivity details = start(CardDetailsActivity.class, new Intent());
        assertEquals("牌局详情", title(details));
        View banner = details.findViewById(R.id.banner_guide_content);
        assertTrue(texts(banner).contains("提示文字1"));
        // The ViewPager is the banner's first child; getChildAt(0) on it below is the first page
        // view, whose click shows a toast naming index 0.
        ViewPager pages = (ViewPager) ((android.view.ViewGroup) banner).getChildAt(0);
        assertEquals(2, pages.getAdapter().getCount());
        pages.getChildAt(0).performClick();
        assertEquals("点击了0", ShadowToast.getTextOfLatestToast());

        details.findViewById(R.id.pay_door).performClick();
        Intent pay = shadowOf(details).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        // Reading the pay intent here also consumes it, and it must carry the fixed amount 1234
        // under total_rmb.
        assertEquals(1234, pay.getIntExtra("total_rmb", 0));
    }

    @Test
    public void disposeShowsItsTitleAndBackCloses() {
        DisposeActivity dispose = start(DisposeActivity.class, new Intent());
        assertEquals("处理", title(dispose));
        dispose.findViewById(R.id.go_back).performClick();
        assertTrue(dispose.isFinishing());
    }

    @Test
    public void chatSettingsShowTheirTwoEntries() {
        ChatSettingActivity settings = start(ChatSettingActivity.class, new Intent());
        assertTrue(texts(settings.getActivityContent()).containsAll(Arrays.asList("清空聊天记录", "屏蔽消息")));
    }

    @Test
    public void orderTrackingShowsFivePlaceholderRows() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment synchronously, so its list view exists in the host
        // before the next line looks it up.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new OrderTrackingFragment()).commitNow();
        assertEquals(5, ((ListView) host.findViewById(R.id.records_list)).getAdapter().getCount());
    }
}
