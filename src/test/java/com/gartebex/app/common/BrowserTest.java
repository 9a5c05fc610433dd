package com.gartebex.app.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.location.LocationManager;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import com.gartebex.app.common.activity.BrowserActivity;
import com.gartebex.app.common.entity.Token;
import com.gartebex.app.gartebex_app.R;
import com.gartebex.app.gartebex_app.ShopsTestCase;
import com.gartebex.app.gartebex_app.activity.MainActivity;
import com.gartebex.app.gartebex_app.custom.CouponDialog;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.github.lzyzsd.jsbridge.BridgeWebView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class BrowserTest extends ShopsTestCase {

    /** Home, then a tap on the first banner. */
    private BrowserActivity openBanner() {
        MainActivity main = startMain();
        BGABanner banner = main.findViewById(R.id.banner_guide_content);
        // The banner's first child is its ViewPager, which has no adapter until the banner data
        // has been set, so the tap waits for that.
        waitUntil(() -> ((ViewPager) banner.getChildAt(0)).getAdapter() != null);
        settle();
        ((ViewGroup) banner.getChildAt(0)).getChildAt(0).performClick();
        return next(main, BrowserActivity.class);
    }

    /**
     * Depth-first search, in child order, for the first EditText under root; returns null when the
     * tree has none, so callers rely on the note dialog holding one.
     */
    private static EditText editText(ViewGroup root) {
        for (int i = 0; i < root.getChildCount(); i++) {
            if (root.getChildAt(i) instanceof EditText) {
                return (EditText) root.getChildAt(i);
            }
            if (root.getChildAt(i) instanceof ViewGroup && editText((ViewGroup) root.getChildAt(i)) != null) {
                return editText((ViewGroup) root.getChildAt(i));
            }
        }
        return null;
    }

    /** Menu, 收藏, the note typed into the dialog, 确定. */
    private static void collect(BrowserActivity browser, String note) {
        browser.findViewById(R.id.menu_icon).performClick();
        clickInDialog("收藏");
        // The note dialog that 收藏 opens is by then the latest dialog, so the note is typed there
        // before 确定 is tapped in it.
        editText((ViewGroup) ShadowDialog.getLatestDialog().getWindow().getDecorView()).setText(note);
        clickInDialog("确定");
    }

    @Test
    public void bannerOpensBrowserWhoseMenuRefreshesCopiesCollectsAndShares() throws Exception {
        loginAsDemo();
        BrowserActivity browser = openBanner();
        String href = backend.baseUrl() + "h5/spring";
        WebView web = browser.findViewById(R.id.web_view);
        assertEquals(href, shadowOf(web).getLastLoadedUrl());

        browser.findViewById(R.id.menu_icon).performClick();
        clickInDialog("刷新页面");
        // Refresh must reload the page in place, so exactly one reload is counted on the WebView.
        assertEquals(1, shadowOf(web).getReloadInvocations());

        browser.findViewById(R.id.menu_icon).performClick();
        clickInDialog("复制链接");
        ClipboardManager clipboard = (ClipboardManager) browser.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(href, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("链接已复制", ShadowToast.getTextOfLatestToast());

        collect(browser, "春茶");
        waitUntil(() -> latestDialogTexts().contains("已添加至收藏"));
        JsonArray loves = backendGet("common/collect/index").getAsJsonArray("data");
        assertEquals(1, loves.size());
        JsonObject love = loves.get(0).getAsJsonObject();
        assertEquals("url " + href + " 春茶", love.get("type").getAsString() + " " + love.get("value").getAsString()
                + " " + love.get("note").getAsString());

        browser.findViewById(R.id.menu_icon).performClick();
        clickInDialog("分享到微信");
        // Sharing is checked only through the success dialog the app shows afterwards.
        waitUntil(() -> latestDialogTexts().contains("分享成功"));
    }

    @Test
    public void collectingRefusesALongNoteAPageCollectedTwiceAndAGuest() throws Exception {
        // No login in this test yet, so the guest's first collect, with an empty note, must fail
        // with the expired-login toast.
        BrowserActivity browser = openBanner();
        collect(browser, "");
        waitUntil(() -> "收藏失败,登录已过期,请重新登录".equals(ShadowToast.getTextOfLatestToast()));

        loginAsDemo();
        // Home shows its coupon popup again for the user who logged in.
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof CouponDialog);
        // 51 characters, one over the 50-character limit the toast names; the toast is asserted
        // with no wait, so the rejection happens on the tap itself.
        StringBuilder longNote = new StringBuilder();
        for (int i = 0; i < 51; i++) {
            longNote.append('字');
        }
        collect(browser, longNote.toString());
        assertEquals("字符长度不能大于50", ShadowToast.getTextOfLatestToast());
        // The note dialog stays open after the rejection, so the same dialog's note can be cleared
        // and confirmed.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        editText((ViewGroup) ShadowDialog.getLatestDialog().getWindow().getDecorView()).setText("");
        clickInDialog("确定");
        waitUntil(() -> latestDialogTexts().contains("已添加至收藏"));

        collect(browser, "");
        waitUntil(() -> latestDialogTexts().contains("已收藏"));
        assertEquals(1, backendGet("common/collect/index").getAsJsonArray("data").size());
    }

    @Test
    public void onlyTheAppsOwnPagesGetOrSetTheToken() {
        loginAsDemo();
        BrowserActivity browser = openBanner();
        WebView web = browser.findViewById(R.id.web_view);
        // The object the WebView exposes to pages under NATIVE_NAME; callHandler(name, data,
        // callbackId) acts as the page would, and the answer comes back as a javascript: URL
        // calling _handleResponse with that callback id.
        BridgeWebView.NativeBridge bridge = (BridgeWebView.NativeBridge) shadowOf(web).getJavascriptInterface(BridgeWebView.NATIVE_NAME);
        Token token = storedToken();
        bridge.callHandler("getToken", null, "own");
        idle();
        // For the app's own page the answer is the stored token and refresh token joined by a
        // comma.
        assertEquals("javascript:WebViewJavascriptBridge._handleResponse(\"own\",\"" + token.getToken() + "," + token.getRefreshToken()
                + "\");", shadowOf(web).getLastLoadedUrl());

        // A link on the page leads to another site.
        web.loadUrl("https://elsewhere.example/");
        // Once the WebView shows another site, getToken is answered with null and updateToken
        // leaves the stored token as it was.
        bridge.callHandler("getToken", null, "other");
        bridge.callHandler("updateToken", "chosen", "");
        idle();
        assertEquals("javascript:WebViewJavascriptBridge._handleResponse(\"other\",null);", shadowOf(web).getLastLoadedUrl());
        assertEquals(token.getToken(), storedToken().getToken());
    }

    @Test
    public void aPageAskingForTheLocationIsAnsweredWhenNoFixIsKnown() throws Exception {
        BrowserActivity browser = openBanner();
        // Every provider is switched off, so no location fix can be had when the page asks.
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        for (String provider : locations.getAllProviders()) {
            shadowOf(locations).setProviderEnabled(provider, false);
        }
        WebView web = browser.findViewById(R.id.web_view);
        BridgeWebView.NativeBridge bridge = (BridgeWebView.NativeBridge) shadowOf(web).getJavascriptInterface(BridgeWebView.NATIVE_NAME);
        bridge.callHandler("getLocation", null, "where");
        idle();
        // getLocation first shows a dialog whose 确定 must be tapped before the page is answered.
        clickInDialog("确定");
        // No provider is on, so the page is answered without a position.
        waitUntil(() -> "javascript:WebViewJavascriptBridge._handleResponse(\"where\",null);".equals(shadowOf(web).getLastLoadedUrl()));
    }
}
