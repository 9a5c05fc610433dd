/*
 * Opens the referral list from the Mine tab for a given account and checks it against the backend:
 * demo has one referred user, and lily has none, which must show the empty view. openMyShare logs
 * in, checks the entry label and screen title, and returns the refreshable list the tests poll.
 */
package com.gartebex.app.common;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.gartebex.app.common.activity.MyShareActivity;
import com.gartebex.app.common.custom.RefreshLoadMoreView;
import com.gartebex.app.gartebex_app.activity.MainActivity;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

public class MyShareTest extends MineTestCase {

    private RefreshLoadMoreView openMyShare(String username, String password) {
        login(username, password);
        MainActivity main = startMain();
        View door = openMine(main).findViewById(R.id.my_referrer_door);
        // Checks that the entry's only text is its label.
        assertEquals(Arrays.asList("我的推荐"), texts(door));
        door.performClick();
        MyShareActivity share = next(main, MyShareActivity.class);
        assertEquals("我的推荐", share.getHeaderTitle().getText().toString());
        return share.findViewById(R.id.refresh_load_more);
    }

    @Test
    public void listsTheUsersIReferred() {
        RefreshLoadMoreView list = openMyShare("demo", "demo123");
        // Demo has exactly one referral. Waiting for it keeps the row check from running before
        // the load.
        waitUntil(() -> list.dataList.getAdapter().getItemCount() == 1);
        assertEquals(Collections.singletonList(Arrays.asList("lily", "2024-02-01 12:00:00")), rows(list.dataList));
        // With a row present, the empty view stays INVISIBLE.
        assertEquals(View.INVISIBLE, list.emptyView.getVisibility());
    }

    @Test
    public void noReferralsShowsTheEmptyView() {
        RefreshLoadMoreView list = openMyShare("lily", "lily12345");
        // An item count of 0 holds even before the load, so the test waits on the empty view's
        // visibility instead.
        waitUntil(() -> list.emptyView.getVisibility() == View.VISIBLE);
        assertEquals(0, list.dataList.getAdapter().getItemCount());
    }
}
