/*
 * Taps the share door on the main screen and reads the labels of the share board dialog in list
 * order to check the five platforms. It then picks one and expects a dialog with the success text.
 */
package com.gartebex.app.gartebex_app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import com.gartebex.app.gartebex_app.activity.MainActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class ShareTest extends ScreenTestCase {

    @Test
    public void sharingTheAppShowsTheBoardAndReportsThePick() {
        MainActivity main = startMain();
        main.findViewById(R.id.share_door).performClick();
        idle();

        AlertDialog board = ShadowAlertDialog.getLatestAlertDialog();
        List<String> platforms = new ArrayList<>();
        for (int i = 0; i < board.getListView().getCount(); i++) {
            platforms.add(board.getListView().getItemAtPosition(i).toString());
        }
        assertEquals(Arrays.asList("微信", "微信朋友圈", "QQ", "QQ空间", "新浪微博"), platforms);

        // Position 2 is the third item, QQ; the result appears as a new dialog once idle runs the
        // pending work.
        shadowOf(board).clickOnItem(2);
        idle();
        assertTrue(dialogWith("分享成功").isShowing());
    }
}
