/*
 * Drives the camera permission flow under Robolectric. The home scan door starts the permission
 * request screen, and a simulated answer to the system prompt decides whether the scanner opens, a
 * toast shows, or a notice offering the settings page appears. Each test runs askForCamera and
 * then answer, and reads the outcome through startedScreens. startedScreens empties the queue of
 * started intents, so each call only sees the screens started after the previous call. The second
 * test keeps one MainActivity across three requests and flips the rationale flag between them to
 * pick the plain denial or the denied-for-good path.
 */
package com.gartebex.app.common;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.gartebex.app.common.activity.PermissionActivity;
import com.gartebex.app.common.activity.ScanActivity;
import com.gartebex.app.gartebex_app.R;
import com.gartebex.app.gartebex_app.ScreenTestCase;
import com.gartebex.app.gartebex_app.activity.MainActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class PermissionTest extends ScreenTestCase {
    private static final String CAMERA = Manifest.permission.CAMERA;
    /**
     * The application whose shadow grants and denies the permission; the same instance backs the
     * package manager used for the rationale flag.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** Taps the home scan door without the camera permission: the request screen opens and asks. */
    private ActivityController<PermissionActivity> askForCamera(MainActivity main) {
        // Empties the queue first, so the next read returns the intent from this click and not one
        // left over from earlier screens.
        startedScreens(main);
        main.findViewById(R.id.qrcode_door).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(PermissionActivity.class.getName(), intent.getComponent().getClassName());
        // setup() runs create, start and resume, and the screen's permission request is expected
        // to have been made by then.
        ActivityController<PermissionActivity> request = Robolectric.buildActivity(PermissionActivity.class, intent).setup();
        ShadowActivity.PermissionsRequest asked = shadowOf(request.get()).getLastRequestedPermission();
        assertArrayEquals(new String[]{CAMERA}, asked.requestedPermissions);
        return request;
    }

    /** The user answers the system prompt, which pauses the request screen while it shows. */
    private void answer(ActivityController<PermissionActivity> request, boolean grant) {
        // The grant must happen before the result callback, so the permission state the screen
        // checks agrees with the answer it receives.
        request.pause();
        if (grant) {
            shadowOf(app).grantPermissions(CAMERA);
        }
        // Robolectric shows no system prompt, so the answer is delivered by calling the result
        // callback directly.
        request.get().onRequestPermissionsResult(1, new String[]{CAMERA},
                new int[]{grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED});
        request.resume();
        // Runs work posted by the callback or by resume, such as finishing or starting the
        // scanner, before the caller asserts.
        idle();
    }

    /** The screens started since the last look (the system prompt is one too). */
    private static List<String> startedScreens(MainActivity main) {
        List<String> started = new ArrayList<>();
        for (Intent next; (next = shadowOf(main).getNextStartedActivity()) != null; ) {
            // Implicit intents have no component, so they are recorded by action, for example the
            // settings page.
            started.add(next.getComponent() == null ? next.getAction() : next.getComponent().getClassName());
        }
        return started;
    }

    @Test
    public void grantingTheAskedPermissionOpensTheScanner() {
        // Denying up front makes the scan door go to the request screen instead of straight to the
        // scanner.
        shadowOf(app).denyPermissions(CAMERA);
        MainActivity main = startMain();
        ActivityController<PermissionActivity> request = askForCamera(main);
        answer(request, true);
        assertTrue(request.get().isFinishing());
        // Counts scanner starts: exactly one is required, so a second start fails the test as
        // surely as a missing one.
        assertEquals(1, Collections.frequency(startedScreens(main), ScanActivity.class.getName()));
    }

    @Test
    public void aDenialTellsTheUserAndAnAlwaysDenialOffersTheSettings() {
        shadowOf(app).denyPermissions(CAMERA);
        MainActivity main = startMain();

        // With the rationale flag true, the denial counts as ordinary: a toast shows and no notice
        // is expected.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(CAMERA, true);
        ActivityController<PermissionActivity> request = askForCamera(main);
        answer(request, false);
        assertTrue(request.get().isFinishing());
        assertEquals("没有相机权限，无法使用此功能", ShadowToast.getTextOfLatestToast());
        assertFalse(startedScreens(main).contains(ScanActivity.class.getName()));
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(d -> texts(d.getWindow().getDecorView()).contains("权限申请")));

        // Denied for good: the notice offers the settings page; cancelling counts as denied.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(CAMERA, false);
        // Clears the first round's toast so the later toast check can only pass if cancelling
        // shows it again.
        ShadowToast.reset();
        request = askForCamera(main);
        answer(request, false);
        Dialog notice = dialogWith("权限不足，无法打开相机，请允许应用获得相机权限");
        assertTrue(texts(notice.getWindow().getDecorView()).contains("权限申请"));
        // The request screen stays open while the notice waits for an answer.
        assertFalse(request.get().isFinishing());
        clickText(notice.getWindow().getDecorView(), "取消");
        assertTrue(request.get().isFinishing());
        assertEquals("没有相机权限，无法使用此功能", ShadowToast.getTextOfLatestToast());

        // Confirming opens the app's settings; coming back with the permission granted opens the scanner.
        request = askForCamera(main);
        answer(request, false);
        notice = dialogWith("权限不足，无法打开相机，请允许应用获得相机权限");
        clickText(notice.getWindow().getDecorView(), "确定");
        // The settings intent is read from the request screen, which starts it when the notice is
        // confirmed.
        Intent settings = shadowOf(request.get()).getNextStartedActivity();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.getAction());
        assertEquals("package:" + app.getPackageName(), settings.getDataString());
        // Leaving for settings and coming back is pause, grant, resume; the screen must recheck
        // the permission on resume to open the scanner.
        request.pause();
        shadowOf(app).grantPermissions(CAMERA);
        request.resume();
        assertTrue(request.get().isFinishing());
        assertTrue(startedScreens(main).contains(ScanActivity.class.getName()));
    }
}
