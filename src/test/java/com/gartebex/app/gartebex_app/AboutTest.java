/*
 * Tests the About page reached from settings: app name, version, links, phone, the download QR
 * code for each app variant, and the version check. openAbout opens it inside the settings screen,
 * and assertQrCode compares the shown code with one encoded the same way. The version check either
 * opens a new offer dialog or, once the installed version is set to the offered one, says the app
 * is up to date.
 */
package com.gartebex.app.gartebex_app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bingoogolapple.qrcode.zxing.QRCodeEncoder;

import com.gartebex.app.common.activity.BrowserActivity;
import com.gartebex.app.gartebex_app.activity.MainActivity;
import com.gartebex.app.gartebex_app.activity.SettingsActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class AboutTest extends ScreenTestCase {

    /**
     * The About content opens inside the same settings screen, so that activity is returned once
     * idle has let the switch run.
     */
    private SettingsActivity openAbout() {
        MainActivity main = startMain();
        main.findViewById(R.id.setup_door).performClick();
        SettingsActivity settings = next(main, SettingsActivity.class);
        settings.findViewById(R.id.about_door).performClick();
        idle();
        return settings;
    }

    /**
     * The image view shows the QR code of this text with the variant's logo. (zxing's own reader
     * misses about a third of its level-H codes of this size, so the code is compared, not read.)
     */
    private static void assertQrCode(String text, ImageView view, int logo) {
        // The expected code uses the view's layout width as its size, the black colour resource
        // and the given logo, so the layout must give the view a fixed pixel width; sameAs then
        // compares every pixel.
        Bitmap expected = QRCodeEncoder.syncEncodeQRCode(text, view.getLayoutParams().width,
                ContextCompat.getColor(view.getContext(), R.color.black),
                BitmapFactory.decodeResource(view.getResources(), logo));
        assertTrue(expected.sameAs(((BitmapDrawable) view.getDrawable()).getBitmap()));
    }

    @Test
    public void aboutShowsNameVersionLinksPhoneAndTheDownloadCode() throws Exception {
        SettingsActivity about = openAbout();
        assertEquals("关于Gartebex", about.getHeaderTitle().getText().toString());
        assertEquals("Gartebex", ((TextView) about.findViewById(R.id.app_name)).getText().toString());
        assertEquals("1.0.0", ((TextView) about.findViewById(R.id.version_name)).getText().toString());
        // The version status appears only after the version check answers.
        waitUntil(() -> about.findViewById(R.id.version_status).getVisibility() == View.VISIBLE);

        about.findViewById(R.id.company_website_door).performClick();
        // Each link door opens the in-app browser with the address in its href extra.
        assertEquals("https://www.company.example", next(about, BrowserActivity.class).getIntent().getStringExtra("href"));
        about.findViewById(R.id.agreement_door).performClick();
        assertEquals("https://h5.company.example/agreement/", next(about, BrowserActivity.class).getIntent().getStringExtra("href"));
        about.findViewById(R.id.tel_door).performClick();
        // The phone door only opens the dialler with a tel: URI; it does not call.
        Intent dial = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:01234567890", dial.getDataString());

        about.findViewById(R.id.qrcode_door).performClick();
        idle();
        assertEquals("扫码下载", about.getHeaderTitle().getText().toString());
        ImageView qrcode = about.findViewById(R.id.qrcode);
        waitUntil(() -> qrcode.getDrawable() instanceof BitmapDrawable);
        // The user variant's code points at its APK under the backend's base URL and carries the
        // app's launcher logo.
        assertQrCode(backend.baseUrl() + "files/gartebex-1.1.0.apk", qrcode, R.drawable.ic_launcher_app);
        assertEquals("示例应用用户端", ((TextView) about.findViewById(R.id.qrcode_type)).getText().toString());

        // The first view at the header's end toggles the variant; its label names the other
        // variant and swaps on each click, along with the caption and the code.
        TextView variant = (TextView) about.getHeaderBarEnd().getChildAt(0);
        assertEquals("商家版", variant.getText().toString());
        variant.performClick();
        assertEquals("示例应用商户端", ((TextView) about.findViewById(R.id.qrcode_type)).getText().toString());
        assertEquals("用户版", variant.getText().toString());
        waitUntil(() -> qrcode.getDrawable() instanceof BitmapDrawable);
        assertQrCode(backend.baseUrl() + "files/gartebex-shop-1.1.0.apk", qrcode, R.drawable.ic_launcher_shop);
    }

    @Test
    public void checkingTheVersionOffersTheNewOneOrSaysItIsTheLatest() {
        SettingsActivity about = openAbout();
        // The offer shown at start is dismissed first, so the offer after pressing check version
        // must be a different dialog.
        Dialog atStart = dialogWith("新的版本：V 1.1.0");
        clickText(atStart.getWindow().getDecorView(), "以后再说");
        assertFalse(atStart.isShowing());
        about.findViewById(R.id.check_version_door).performClick();
        assertNotSame(atStart, dialogWith("新的版本：V 1.1.0"));

        // Making the installed version equal to the offered 1.1.0 leaves nothing newer to offer.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).versionName = "1.1.0";
        about.findViewById(R.id.check_version_door).performClick();
        assertTrue(dialogWith("当前已是最新版本").isShowing());
    }
}
