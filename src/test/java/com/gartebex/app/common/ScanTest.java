/*
 * Tests the QR scanner screen by feeding it made-up camera frames and a stub photo gallery. code
 * draws a QR code in the middle of a white 320x240 picture, and showToCamera turns that picture
 * into one greyscale NV21 preview frame and hands it to the scanner's ZXingView. The tests check
 * three outcomes: an order link opens the order screen, any other text is shown on the scanner
 * (also when it is decoded from an album picture served by Gallery), and a scan started for a
 * result returns the link's query values to the screen that asked.
 */
package com.gartebex.app.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import cn.bingoogolapple.qrcode.zxing.QRCodeEncoder;
import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.gartebex.app.common.activity.ReferrerActivity;
import com.gartebex.app.common.activity.ScanActivity;
import com.gartebex.app.gartebex_app.R;
import com.gartebex.app.gartebex_app.ScreenTestCase;
import com.gartebex.app.gartebex_app.activity.MainActivity;
import com.gartebex.app.gartebex_app.activity.OrderDetailsActivity;
import com.gartebex.app.gartebex_app.activity.SettingsActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

public class ScanTest extends ScreenTestCase {

    /** The device plays the scan sound (Robolectric's player needs to be told the sound's length). */
    @Before
    public void playSounds() {
        // Every data source gets a duration of 300 ms and no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0));
    }

    private ScanActivity openScanner(MainActivity main) {
        main.findViewById(R.id.qrcode_door).performClick();
        return next(main, ScanActivity.class);
    }

    /** A code showing the text, with a white border. */
    private static Bitmap code(String text) {
        // A 200x200 code with no logo, pasted at (60, 20) so it sits centred: (320-200)/2 = 60 and
        // (240-200)/2 = 20; the row stride of both copies is the code's width, 200.
        Bitmap code = QRCodeEncoder.syncEncodeQRCode(text, 200, Color.BLACK, null);
        Bitmap picture = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.WHITE);
        int[] pixels = new int[200 * 200];
        code.getPixels(pixels, 0, 200, 0, 0, 200, 200);
        picture.setPixels(pixels, 0, 200, 60, 20, 200, 200);
        return picture;
    }

    /** Holds the code before the camera: one NV21 preview frame of it reaches the scanner. */
    private static void showToCamera(ScanActivity scan, String text) {
        Bitmap picture = code(text);
        int w = picture.getWidth(), h = picture.getHeight();
        // NV21 is a full-size luma plane followed by interleaved chroma at quarter size, w*h*3/2
        // bytes in all (320*240*3/2 = 115200); filling with 128 makes the chroma neutral, so only
        // the luma loop below sets the image.
        byte[] frame = new byte[w * h * 3 / 2];
        java.util.Arrays.fill(frame, (byte) 128);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                // 235 and 16 are the video-range luma values for white and black.
                frame[y * w + x] = (byte) (picture.getPixel(x, y) == Color.WHITE ? 235 : 16);
            }
        }
        // The camera's preview size must equal the frame's size, because the scanner reads the
        // bytes as a picture of that width and height.
        Camera camera = Camera.open();
        Camera.Parameters parameters = camera.getParameters();
        parameters.setPreviewSize(w, h);
        camera.setParameters(parameters);
        ((ZXingView) scan.findViewById(R.id.zxingview)).onPreviewFrame(frame, camera);
    }

    @Test
    public void anOrderCodeOpensTheOrder() {
        loginAsDemo();
        ScanActivity scan = openScanner(startMain());
        showToCamera(scan, "gartebex://order?id=1");
        // A link to an order makes the scanner start a view intent and close itself.
        waitUntil(scan::isFinishing);

        Intent view = shadowOf(scan).getNextStartedActivity();
        assertEquals(Uri.parse("gartebex://order?id=1"), view.getData());
        // The view intent names no component, so it is resolved through the package manager and
        // then started explicitly with the same data; this checks that the app's manifest routes
        // the link to the order screen.
        Intent resolved = new Intent(view).setComponent(RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(view, 0).activityInfo.getComponentName());
        OrderDetailsActivity order = start(OrderDetailsActivity.class, resolved);
        TextView number = order.findViewById(R.id.order_number);
        waitUntil(() -> number.length() > 0);
        // The order number is loaded from the backend for order id 1.
        assertEquals("202403101400001", number.getText().toString());
    }

    @Test
    public void otherTextIsShownAndAPictureFromTheAlbumIsDecoded() throws Exception {
        ScanActivity scan = openScanner(startMain());
        // A link the app does not handle is not opened; its text appears in the result panel
        // instead.
        showToCamera(scan, "gartebex://nothing?id=3");
        TextView shown = scan.findViewById(R.id.scan_result_text);
        waitUntil(() -> scan.findViewById(R.id.scan_result).getVisibility() == View.VISIBLE);
        assertEquals("gartebex://nothing?id=3", shown.getText().toString());

        // scan_again hides the result again, and menu_text opens the album picker.
        scan.findViewById(R.id.scan_again).performClick();
        scan.findViewById(R.id.menu_text).performClick();
        Intent pick = shadowOf(scan).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());

        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "code.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            code("茶室 Wi-Fi: tea12345").compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Gallery reads the static path each time it is queried, so it must be set before the
        // picked result is delivered.
        Gallery.path = file.getPath();
        Robolectric.setupContentProvider(Gallery.class, "media");
        // Hands back a pick as if the user chose a picture; Gallery ignores the row id in the URI.
        shadowOf(scan).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        waitUntil(() -> scan.findViewById(R.id.scan_result).getVisibility() == View.VISIBLE);
        // The decoded text includes non-ASCII characters, so the whole decode path has to keep
        // them intact.
        assertEquals("茶室 Wi-Fi: tea12345", shown.getText().toString());
    }

    @Test
    public void withGetResultTheCodesValuesGoBackToTheReferrerScreen() {
        loginAsDemo();
        MainActivity main = startMain();
        main.findViewById(R.id.setup_door).performClick();
        SettingsActivity settings = next(main, SettingsActivity.class);
        settings.findViewById(R.id.my_referrer_door).performClick();
        ReferrerActivity referrer = next(settings, ReferrerActivity.class);
        referrer.findViewById(R.id.scan_door).performClick();
        // peek leaves the intent queued for next, while this copy is kept to address the result to
        // the right request later.
        Intent started = shadowOf(referrer).peekNextStartedActivity();
        ScanActivity scan = next(referrer, ScanActivity.class);

        showToCamera(scan, "gartebex://user?id=2");
        waitUntil(scan::isFinishing);
        // A scan started for a result finishes with result code 1 and the link's query values as a
        // map, here id to "2".
        assertEquals(1, shadowOf(scan).getResultCode());
        Map<?, ?> values = (Map<?, ?>) shadowOf(scan).getResultIntent().getSerializableExtra(ScanActivity.RESULT);
        assertEquals(Collections.singletonMap("id", "2"), values);

        // Delivers the scanner's answer to the referrer screen as if the request had returned;
        // that screen then looks up user 2 and shows the expected name, and its scan door offers
        // to scan again.
        shadowOf(referrer).receiveResult(started, shadowOf(scan).getResultCode(), shadowOf(scan).getResultIntent());
        TextView name = referrer.findViewById(R.id.referrer_name);
        waitUntil(() -> "lily".contentEquals(name.getText()));
        assertTrue(texts(referrer.findViewById(R.id.scan_door).getRootView()).contains("重新扫描"));
    }

    /** The system gallery: every picture row points at one file. */
    public static class Gallery extends ContentProvider {
        static String path;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{"_data"});
            cursor.addRow(new Object[]{path});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
