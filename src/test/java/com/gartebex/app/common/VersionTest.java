/*
 * Tests the update offer the backend makes for version 1.1.0. Starting the main screen shows an
 * offer dialog; accepting it opens a download dialog whose progress bar fills, and at the end the
 * app starts an install intent for the saved APK. A failed download shows a download-again door
 * instead of the install door, and pressing it hides that door until the next try also fails.
 * downloadDialog finds that dialog among all those shown, and nextStarted waits for the next
 * intent an activity starts.
 */
package com.gartebex.app.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.gartebex.app.common.activity.BaseActivity;
import com.gartebex.app.gartebex_app.R;
import com.gartebex.app.gartebex_app.ScreenTestCase;
import com.gartebex.app.gartebex_app.activity.MainActivity;

import java.io.File;
import java.nio.file.Files;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class VersionTest extends ScreenTestCase {

    /** The download dialog: the one with the install door. */
    private static Dialog downloadDialog() {
        // Goes through every dialog shown so far, as the offer dialog is among them, and returns
        // the first still showing that has an install door; before that dialog exists it returns
        // null, which is why callers check for null first.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(R.id.install_door) != null) {
                return d;
            }
        }
        return null;
    }

    private static Intent nextStarted(BaseActivity from) {
        // getNextStartedActivity takes the intent off the queue, so the one taken inside the wait
        // is kept in a one-element array the lambda can write to; calling it again would give the
        // next intent or null.
        Intent[] started = new Intent[1];
        waitUntil(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        return started[0];
    }

    @Test
    public void aNewVersionIsOfferedAtStartDownloadedWithProgressAndInstalled() throws Exception {
        MainActivity main = startMain();
        Dialog offer = dialogWith("新的版本：V 1.1.0");
        assertTrue(texts(offer.getWindow().getDecorView()).contains("安装包大小：12.3MB"));
        clickText(offer.getWindow().getDecorView(), "立即更新");
        assertFalse(offer.isShowing());

        // The install door becomes visible only when the download is done.
        waitUntil(() -> downloadDialog() != null && downloadDialog().findViewById(R.id.install_door).getVisibility() == View.VISIBLE);
        Dialog download = downloadDialog();
        assertEquals(100, ((ProgressBar) download.findViewById(R.id.progressBar)).getProgress());
        assertTrue(((TextView) download.findViewById(R.id.total_progress)).getText().toString().endsWith("MB"));

        Intent install = nextStarted(main);
        // the download thread cancels the notification before it starts the install
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(0, shadowOf(notifications).size());
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The APK is handed over as a file-provider content URI rather than a file path; the URI's
        // path maps to gartebex/temp/ndcz.apk on external storage.
        assertEquals("content://com.gartebex.app.gartebex_app.fileprovider/external/gartebex/temp/ndcz.apk",
                install.getData().toString());
        File apk = new File(Environment.getExternalStorageDirectory(), "gartebex/temp/ndcz.apk");
        // The saved file holds exactly the bytes the backend served for this version.
        assertEquals("placeholder gartebex-1.1.0.apk", new String(Files.readAllBytes(apk.toPath()), StandardCharsets.UTF_8));

        // The install door sends the same install intent again.
        download.findViewById(R.id.install_door).performClick();
        assertEquals(install.getData(), nextStarted(main).getData());
    }

    @Test
    public void aFailedDownloadOffersToDownloadAgain() {
        startMain();
        Dialog offer = dialogWith("新的版本：V 1.1.0");
        // Stopping the backend before accepting makes the download fail.
        backend.stop();
        clickText(offer.getWindow().getDecorView(), "立即更新");
        waitUntil(() -> downloadDialog() != null && downloadDialog().findViewById(R.id.download_door).getVisibility() == View.VISIBLE);
        Dialog download = downloadDialog();
        assertEquals(View.GONE, download.findViewById(R.id.install_door).getVisibility());

        download.findViewById(R.id.download_door).performClick();
        // The retry hides the door while it downloads; with the backend still stopped it fails
        // again and shows the door.
        assertEquals(View.GONE, download.findViewById(R.id.download_door).getVisibility());
        waitUntil(() -> download.findViewById(R.id.download_door).getVisibility() == View.VISIBLE);
    }
}
