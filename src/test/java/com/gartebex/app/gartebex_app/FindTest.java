/*
 * Robolectric test of the map tab. The map centres on the device location at zoom 18 and recentres
 * on a new location fix. Location updates stop when the tab is hidden and start again when it is
 * shown, and the game entry shows a dialog. moveDevice pushes a fix through the shadowed
 * LocationManager, and tab taps items of the bottom navigation bar.
 */
package com.gartebex.app.gartebex_app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.ViewGroup;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapView;
import com.gartebex.app.gartebex_app.activity.MainActivity;
import com.gartebex.app.gartebex_app.fragment.FindFragment;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class FindTest extends ShopsTestCase {

    private static void moveDevice(double latitude, double longitude) {
        Location location = new Location(LocationManager.NETWORK_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        // Pushes the fix through Robolectric's shadow of the system LocationManager.
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .simulateLocation(location);
    }

    private static void tab(MainActivity main, int index) {
        ((ViewGroup) main.bottomNavigationBar.getChildAt(0)).getChildAt(index).performClick();
        idle();
    }

    @Test
    public void findTabCentresTheMapOnTheDeviceAndFollowsIt() {
        MainActivity main = startMain();
        tab(main, 1);
        // Looked up by tag so the test can check its location client directly.
        FindFragment find = (FindFragment) main.getSupportFragmentManager().findFragmentByTag(MainActivity.TAG_FIND);
        BaiduMap map = ((MapView) main.findViewById(R.id.bmap_view)).getMap();
        settle();
        MapStatus status = map.getMapStatus();
        // LATITUDE and LONGITUDE are the starting device position supplied by the test base.
        assertEquals(LATITUDE, status.target.latitude, 1e-9);
        assertEquals(LONGITUDE, status.target.longitude, 1e-9);
        assertEquals(18f, status.zoom, 0);

        // Every 30 s a new fix centres the map again.
        moveDevice(LATITUDE + 0.002, LONGITUDE);
        // Advancing the main looper by 31 s passes the 30 s interval, so the next fix is taken and
        // the new latitude is polled for.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        waitUntil(() -> Math.abs(map.getMapStatus().target.latitude - (LATITUDE + 0.002)) < 1e-9);

        // Hidden, the tab stops locating; shown again, it starts.
        tab(main, 0);
        // Switching to the first tab hides this one, which stops the client.
        assertFalse(find.mLocationClient.isStarted());
        tab(main, 1);
        assertTrue(find.mLocationClient.isStarted());

        main.findViewById(R.id.find_game).performClick();
        assertTrue(latestDialogTexts().contains("功能开发中 敬请期待!"));
    }
}
