/*
 * Logs in as the seed user demo, waits for the Mine tab to show the balance 200.0, then opens the
 * balance screen from that figure and checks its title, its total and its one record row.
 */
package com.gartebex.app.common;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.gartebex.app.common.activity.BalanceActivity;
import com.gartebex.app.gartebex_app.activity.MainActivity;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

public class BalanceTest extends MineTestCase {

    @Test
    public void showsTheTotalAndTheRecords() {
        loginAsDemo();
        MainActivity main = startMain();
        View mine = openMine(main);
        TextView shown = mine.findViewById(R.id.user_balance);
        waitUntil(() -> "200.0".equals(shown.getText().toString()));
        mine.findViewById(R.id.user_balance_door).performClick();
        BalanceActivity balance = next(main, BalanceActivity.class);

        assertEquals("我的余额", balance.getHeaderTitle().getText().toString());
        TextView total = balance.findViewById(R.id.total_rmb);
        RecyclerView list = balance.findViewById(R.id.balance_list);
        waitUntil(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("200.0", total.getText().toString());
        assertEquals(Collections.singletonList(Arrays.asList("充值", "2024-03-01 09:00:00", "+ 200.0")), rows(list));
    }
}
