/*
 * Starts the main screen and checks that its bottom bar shows the four tab titles in order and
 * that the nearby-shop list fills with at least one row.
 */
package com.gartebex.app.gartebex_app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;

import com.gartebex.app.AppTestCase;
import com.gartebex.app.gartebex_app.activity.MainActivity;

import java.util.Arrays;

import org.junit.Test;

public class StartTest extends AppTestCase {
    @Test
    public void launcherShowsFourTabsAndTheNearbyShops() {
        MainActivity main = startMain();
        assertEquals(Arrays.asList("首页", "发现", "订单", "我的"), texts(main.bottomNavigationBar));

        RecyclerView shops = main.findViewById(R.id.shopNearbyListView);
        // Waiting for a non-empty adapter first keeps the row check from running before any shop
        // has been added.
        waitUntil(() -> shops.getAdapter().getItemCount() > 0);
        assertTrue(texts(shops).toString(), texts(shops).size() > 0);
    }
}
