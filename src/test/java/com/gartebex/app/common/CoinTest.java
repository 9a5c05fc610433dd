/*
 * Drives the demo account from the Mine tab into the coin screen and checks that the tab's coin
 * figure, the screen's total and its record list all agree with the backend's data, waiting on
 * each asynchronous load before asserting.
 */
package com.gartebex.app.common;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.gartebex.app.common.activity.CoinActivity;
import com.gartebex.app.gartebex_app.activity.MainActivity;

import java.util.Arrays;

import org.junit.Test;

public class CoinTest extends MineTestCase {

    @Test
    public void showsTheCoinTotalAndTheRecords() {
        loginAsDemo();
        MainActivity main = startMain();
        View mine = openMine(main);
        TextView shown = mine.findViewById(R.id.user_coin);
        // The figure is filled from a network answer, so the test polls for the text rather than
        // reading it at once.
        waitUntil(() -> "50.0".equals(shown.getText().toString()));
        assertEquals(Arrays.asList("50.0", "宝币"), texts(mine.findViewById(R.id.user_coin_door)));
        mine.findViewById(R.id.user_coin_door).performClick();
        CoinActivity coin = next(main, CoinActivity.class);

        assertEquals("我的宝币", coin.getHeaderTitle().getText().toString());
        RecyclerView list = coin.findViewById(R.id.coin_list);
        // Waiting for both records keeps the row comparison below from reading a half-filled
        // adapter.
        waitUntil(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("50.0", ((TextView) coin.findViewById(R.id.total_coin)).getText().toString());
        // The 20.0 record, dated later, comes first, and the two amounts add up to the 50.0 total.
        assertEquals(Arrays.asList(Arrays.asList("评价奖励", "2024-03-03 09:00:00", "+ 20.0"),
                Arrays.asList("签到", "2024-03-01 09:00:00", "+ 30.0")), rows(list));
    }
}
