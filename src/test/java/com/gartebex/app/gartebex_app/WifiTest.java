/*
 * Tests the Wi-Fi hotspot screen against Robolectric's shadowed WifiManager and
 * ConnectivityManager, with three scan results seeded before each test. Each test opens the
 * screen, either from an order's details or directly with an "s_id" extra of 1. It then waits for
 * four rows and lays the list out so rows exist as children before tapping rows, popups and
 * dialogs. Joins are checked through the shadow's configured networks and its last enabled
 * network. systemJoins fakes a completed join by setting the connection info and sending validated
 * Wi-Fi capabilities to every registered network callback.
 */
package com.gartebex.app.gartebex_app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.gartebex.app.common.custom.RefreshLoadMoreView;
import com.gartebex.app.gartebex_app.activity.OrderDetailsActivity;
import com.gartebex.app.gartebex_app.activity.WifiActivity;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

public class WifiTest extends OrderDetailsTestCase {
    /**
     * Taken from the application so tests can seed scan results and read back the networks the
     * screen configures.
     */
    private WifiManager wifi;

    /** The device sees the shop's 5G hotspot, a neighbour's locked one and an open one, and is on none. */
    @Before
    public void hotspotsAround() {
        wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        // Each scan result gives SSID, BSSID, capability flags, signal level in dBm and frequency
        // in MHz; FreeNet's flags carry no WPA entry, which is why its row gets the open label.
        shadowOf(wifi).setScanResults(Arrays.asList(
                ShadowScanResult.newInstance("QingCha-5G", "00:11:22:33:44:01", "[WPA2-PSK-CCMP][ESS]", -50, 5180),
                ShadowScanResult.newInstance("Neighbour", "00:11:22:33:44:02", "[WPA2-PSK-CCMP][ESS]", -60, 2412),
                ShadowScanResult.newInstance("FreeNet", "00:11:22:33:44:03", "[ESS]", -70, 2437)));
    }

    @Test
    public void shopHotspotIsJoinedWithThePasswordTheShopGives() {
        OrderDetailsActivity details = openFirstOrder();
        details.findViewById(R.id.wifi_door).performClick();
        WifiActivity activity = next(details, WifiActivity.class);
        RecyclerView list = ((RefreshLoadMoreView) activity.findViewById(R.id.refresh_load_more)).dataList;
        // Four rows from three scan results: the last row, QingCha, is not among them, and the
        // second test shows that tapping it gives a no-signal toast.
        waitUntil(() -> list.getAdapter().getItemCount() == 4);
        // A RecyclerView creates its child rows only on layout, so without this names(list) would
        // find no children.
        layout(list);
        assertEquals(Arrays.asList("QingCha-5G", "Neighbour", "FreeNet (开放)", "QingCha"), names(list));

        connect(list, 0);
        // The screen stores SSID and key wrapped in double quotes, as WifiConfiguration expects
        // for plain text. The key comes from the screen, not from anything typed here.
        WifiConfiguration joined = wifi.getConfiguredNetworks().get(0);
        assertEquals("\"QingCha-5G\"", joined.SSID);
        assertEquals("\"qc888888\"", joined.preSharedKey);
        // The shadow records each enableNetwork call as an (id, attempt-connect) pair; its first
        // value must be the id of the configuration just added.
        assertEquals(joined.networkId, (int) shadowOf(wifi).getLastEnabledNetwork().first);

        systemJoins("QingCha-5G");
        waitForDialog("连接成功");
        // Laid out again so rows rebound after the connection are read with their new labels.
        layout(list);
        assertEquals("QingCha-5G (已连接)", names(list).get(0));
    }

    @Test
    public void lockedHotspotAsksForAPasswordAndOffersANewOneWhenJoiningFails() {
        loginAsDemo();
        WifiActivity activity = start(WifiActivity.class, new Intent().putExtra("s_id", 1));
        RecyclerView list = ((RefreshLoadMoreView) activity.findViewById(R.id.refresh_load_more)).dataList;
        waitUntil(() -> list.getAdapter().getItemCount() == 4);
        layout(list);

        // Row 3 is QingCha, the hotspot missing from the scan results.
        list.getChildAt(3).performClick();
        assertEquals("该热点无信号", ShadowToast.getTextOfLatestToast());

        connect(list, 1);
        // This first press is made with the password box still empty.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.button_confirm), "连接");
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.edit_password)).setText("guess1234");
        click(ShadowDialog.getLatestDialog().findViewById(R.id.button_confirm), "连接");
        // The typed key went into a new configuration that was then enabled; its id is read back
        // to inspect that configuration.
        int tried = shadowOf(wifi).getLastEnabledNetwork().first;
        assertEquals("\"guess1234\"", shadowOf(wifi).getWifiConfiguration(tried).preSharedKey);

        // No join is simulated, so after two seconds of main-looper time the attempt counts as
        // failed: a retry question appears and the added configuration has been removed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(dialogTexts().toString(), dialogTexts().contains("是否输入新的密码重新连接？"));
        assertEquals(0, wifi.getConfiguredNetworks().size());
        clickInDialog("确定");
        // Confirming the retry question brings back a dialog with a password box.
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.edit_password) != null);
    }

    @Test
    public void switchedOffWifiIsReported() {
        loginAsDemo();
        // Switched off before the screen starts, so its first check already sees Wi-Fi off and the
        // loading view shows the prompt to turn it on.
        wifi.setWifiEnabled(false);
        WifiActivity activity = start(WifiActivity.class, new Intent().putExtra("s_id", 1));
        assertTrue(texts(activity.findViewById(R.id.loading_view)).contains("请打开wifi"));
    }

    /** Taps the hotspot at position and then the "connect" popup over it. */
    private static void connect(RecyclerView list, int position) {
        list.getChildAt(position).performClick();
        // The application's shadow keeps the most recently shown PopupWindow, which is the one the
        // row tap opened.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        click(popup.getContentView(), "连接");
    }

    /** What Android does once it has joined a hotspot: it reports it connected and the network validated. */
    private void systemJoins(String ssid) {
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf(wifi).setConnectionInfo(info);
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        // Every callback the screen registered gets the change, on a Network made by the shadow.
        for (ConnectivityManager.NetworkCallback callback : shadowOf(connectivity).getNetworkCallbacks()) {
            callback.onCapabilitiesChanged(ShadowNetwork.newInstance(7), capabilities);
        }
        // Advances main-looper time so work the screen posts in reaction to the callback runs
        // before the caller checks dialogs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    private static void layout(RecyclerView list) {
        // 0 is a MeasureSpec of UNSPECIFIED for both axes; the layout call then gives the list a
        // 1000 by 3000 area in which to bind its rows.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 3000);
    }

    private static java.util.List<String> names(RecyclerView list) {
        // Takes the first text under each child's wifi_name view, in child order, which follows
        // adapter order while the list is unscrolled.
        java.util.List<String> names = new java.util.ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(texts(list.getChildAt(i).findViewById(R.id.wifi_name)).get(0));
        }
        return names;
    }
}
