package com.gartebex.app;

import android.support.v7.widget.RecyclerView;

import com.gartebex.app.gartebex_app.R;
import com.gartebex.app.gartebex_app.activity.MainActivity;

import org.junit.Test;

/**
 * The README's start command: the app's launcher under Robolectric against the backend stand-in,
 * printing what the home screen shows. Not part of the default test run (it checks nothing).
 */
public class StartExample extends AppTestCase {
    @Test
    public void run() {
        System.out.println("Backend stand-in: " + backend.baseUrl());
        MainActivity main = startMain();
        System.out.println("Tabs: " + texts(main.bottomNavigationBar));
        RecyclerView shops = main.findViewById(R.id.shopNearbyListView);
        waitUntil(() -> shops.getAdapter().getItemCount() > 0);
        System.out.println("Location: " + texts(main.findViewById(R.id.current_position)));
        for (int i = 0; i < shops.getChildCount(); i++) {
            System.out.println("Shop: " + texts(shops.getChildAt(i)));
        }
    }
}
