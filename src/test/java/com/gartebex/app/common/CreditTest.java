/*
 * Checks the credit screen reached from the Mine tab: its record list and its score dial, which is
 * drawn on a canvas rather than held in TextViews. drawnTexts renders a view off screen and reads
 * back the strings Robolectric's shadow canvas recorded.
 */
package com.gartebex.app.common;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.gartebex.app.common.activity.CreditActivity;
import com.gartebex.app.gartebex_app.activity.MainActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowCanvas;

public class CreditTest extends MineTestCase {

    /** The texts the view draws. */
    private static List<String> drawnTexts(View view) {
        // The bitmap only gives the canvas a surface to draw on; the assertions read the recorded
        // text calls, not pixels.
        Canvas canvas = new Canvas(Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888));
        view.draw(canvas);
        ShadowCanvas shadow = shadowOf(canvas);
        List<String> out = new ArrayList<>();
        // Text events come back in drawing order, so a caller's expected list must follow that
        // order.
        for (int i = 0; i < shadow.getTextHistoryCount(); i++) {
            out.add(shadow.getDrawnTextEvent(i).text);
        }
        return out;
    }

    @Test
    public void showsTheScoreDialAndTheRecords() {
        loginAsDemo();
        MainActivity main = startMain();
        View mine = openMine(main);
        TextView score = mine.findViewById(R.id.user_credit);
        // The Mine tab's score loads asynchronously; opening the credit screen before it arrives
        // could race the load.
        waitUntil(() -> "100".equals(score.getText().toString()));
        mine.findViewById(R.id.user_credit_out).performClick();
        CreditActivity credit = next(main, CreditActivity.class);

        RecyclerView list = credit.findViewById(R.id.credit_list);
        waitUntil(() -> list.getAdapter().getItemCount() == 2);
        // Newest first: a cancelled-orders penalty, then a referral bonus.
        assertEquals(Arrays.asList(Arrays.asList("连续取消订单", "2024-03-10 16:00:00", "-5"),
                Arrays.asList("推荐给其他人", "2024-01-01 10:00:00", "+5")), rows(list));
        // The dial draws the score and then its label; a reordered or extra drawText call fails
        // this equality.
        assertEquals(Arrays.asList("100", "信用良好"), drawnTexts(credit.findViewById(R.id.credit_canvas)));
    }
}
