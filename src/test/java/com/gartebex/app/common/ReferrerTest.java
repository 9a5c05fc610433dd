/*
 * Tests binding a referrer by scanning a user's QR code. openReferrer logs in, goes from the Mine
 * tab to settings and then to the referrer page, and stores the ReferrerActivity in a field for
 * scan to use. scan draws a real QR image with QRCodeTool, has the scanner decode it from a file,
 * and then hands the scanner's result back to the referrer screen. The tests cover binding another
 * user, showing an already bound referrer without the scan controls, and refusing a code for a
 * missing user or for oneself.
 */
package com.gartebex.app.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;

import com.gartebex.app.common.activity.ReferrerActivity;
import com.gartebex.app.common.activity.ScanActivity;
import com.gartebex.app.common.fragment.ReferrerFragment;
import com.gartebex.app.common.util.QRCodeTool;
import com.gartebex.app.gartebex_app.activity.MainActivity;
import com.gartebex.app.gartebex_app.activity.SettingsActivity;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import cn.bingoogolapple.qrcode.zxing.ZXingView;

public class ReferrerTest extends MineTestCase {
    /**
     * Set by openReferrer; scan reads the scanner from it and delivers the scanner's result to it.
     */
    private ReferrerActivity referrer;

    /** Logs in, then the Mine tab's settings and their referrer door. */
    private View openReferrer(String username, String password) {
        login(username, password);
        MainActivity main = startMain();
        openMine(main).findViewById(R.id.setup_door).performClick();
        SettingsActivity settings = next(main, SettingsActivity.class);
        settings.findViewById(R.id.my_referrer_door).performClick();
        referrer = next(settings, ReferrerActivity.class);
        assertEquals("我的推荐人", referrer.getHeaderTitle().getText().toString());
        return referrer.getFragment(ReferrerFragment.class).getView();
    }

    /** Taps scan and shows the scanner a picture of the QR code; the scanner's answer goes back. */
    private void scan(View page, String code) throws Exception {
        page.findViewById(R.id.scan_door).performClick();
        ScanActivity scanner = next(referrer, ScanActivity.class);
        // The scanner plays its sound on a hit; the media player here needs to know the sound.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(
                "android.resource://" + scanner.getPackageName() + "/" + R.raw.sound_scan_success),
                new ShadowMediaPlayer.MediaInfo(300, 0));
        // A single file in the cache dir, overwritten on each scan.
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "code.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            QRCodeTool.createQRCodeBitmap(code, 240, 240).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ((ZXingView) scanner.findViewById(R.id.zxingview)).decodeQRCode(picture.getPath());
        waitUntil(scanner::isFinishing);
        // Results do not travel between activities here, so the scanner's code and data are handed
        // to the referrer screen by hand.
        shadowOf(referrer).receiveResult(scanner.getIntent(), shadowOf(scanner).getResultCode(),
                shadowOf(scanner).getResultIntent());
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void bindsTheReferrerWhoseCodeWasScanned() throws Exception {
        View page = openReferrer("demo", "demo123");
        // The code for id 2, which the page resolves to lily.
        scan(page, "gartebex://user?id=2");
        View submit = page.findViewById(R.id.submit_door);
        waitUntil(() -> submit.getVisibility() == View.VISIBLE);
        assertEquals("lily", text(page, R.id.referrer_name));
        // After a hit, the scan button's text changes to offer a new scan.
        assertEquals("重新扫描", text(page, R.id.scan_door));

        submit.performClick();
        waitUntil(() -> String.valueOf(latestDialogText()).contains("添加成功"));
        // After binding, the submit button's container is hidden.
        assertEquals(View.GONE, ((View) submit.getParent()).getVisibility());
        // The backend's referrer record confirms the binding.
        JsonObject info = call("common/user/referrer_info", demoToken()).getAsJsonObject("data");
        assertEquals("lily", info.get("username").getAsString());
    }

    @Test
    public void aBoundReferrerIsShownWithoutTheScan() {
        View page = openReferrer("lily", "lily12345");
        waitUntil(() -> "demo".equals(text(page, R.id.referrer_name)));
        // lily already has demo as referrer, so the scan controls and the add section are hidden.
        assertEquals(View.GONE, ((View) page.findViewById(R.id.scan_door).getParent()).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.add_referrer_info).getVisibility());
    }

    @Test
    public void codesOfMyselfOrOfNoUserAreRefused() throws Exception {
        View page = openReferrer("demo", "demo123");
        // No user has id 99: a toast shows and submit stays hidden.
        scan(page, "gartebex://user?id=99");
        waitUntil(() -> "获取用户信息失败,用户不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, page.findViewById(R.id.submit_door).getVisibility());

        // id 1 is the logged-in demo user. The name is shown and submit appears, and the refusal
        // only comes from the backend on submit.
        scan(page, "gartebex://user?id=1");
        waitUntil(() -> "demo".equals(text(page, R.id.referrer_name)));
        page.findViewById(R.id.submit_door).performClick();
        waitUntil(() -> String.valueOf(latestDialogText()).contains("不能推荐自己"));
        // No referrer was stored: "data" is JSON null.
        assertTrue(call("common/user/referrer_info", demoToken()).get("data").isJsonNull());
    }
}
