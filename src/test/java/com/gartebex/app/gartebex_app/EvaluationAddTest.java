/*
 * Robolectric tests of rating an order. Grades, text, an anonymity box and album photos are
 * entered on EvaluationAddActivity, submitted, and then read back from the backend through
 * EvaluationService. Photos are small real image files written to the app's files directory.
 * pickPhotos answers the album screen by handing AlbumFile entries to the album's static result
 * callback. The tests also cover refusal of empty text, a second rating of the same order, and a
 * photo removed before submit.
 */
package com.gartebex.app.gartebex_app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;

import com.gartebex.app.common.bean.Evaluation;
import com.gartebex.app.common.tool.RequestTool;
import com.gartebex.app.gartebex_app.activity.EvaluationAddActivity;
import com.gartebex.app.gartebex_app.activity.OrderDetailsActivity;
import com.gartebex.app.gartebex_app.service.EvaluationService;
import com.iarcuschin.simpleratingbar.SimpleRatingBar;
import com.yanzhenjie.album.AlbumFile;
import com.yanzhenjie.album.app.album.AlbumActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

public class EvaluationAddTest extends OrderDetailsTestCase {

    @Test
    public void finishedOrderIsRatedWithTextAndTwoAlbumPhotos() throws Exception {
        OrderDetailsActivity details = openFirstOrder();
        // The "去评价" option starts EvaluationAddActivity for a result; that intent is captured
        // next.
        click(details.findViewById(R.id.order_options), "去评价");
        ShadowActivity.IntentForResult started = shadowOf(details).getNextStartedActivityForResult();
        // Starts the activity with the intent the order screen sent, so its extras match a real
        // launch.
        EvaluationAddActivity evaluate = start(EvaluationAddActivity.class, started.intent);

        ((SimpleRatingBar) evaluate.findViewById(R.id.ratingbar_total)).setRating(4);
        ((SimpleRatingBar) evaluate.findViewById(R.id.ratingbar_environment)).setRating(5);
        ((SimpleRatingBar) evaluate.findViewById(R.id.ratingbar_service)).setRating(3.5f);
        ((EditText) evaluate.findViewById(R.id.evaluate_content)).setText("茶香浓郁，环境安静");
        ((CheckBox) evaluate.findViewById(R.id.hide_name)).setChecked(true);
        pickPhotos(evaluate, photo("a.jpg"), photo("b.png"));

        evaluate.findViewById(R.id.submit_door).performClick();
        waitForDialog("评价成功");
        clickClose();
        assertTrue(evaluate.isFinishing());
        assertEquals(1, shadowOf(evaluate).getResultCode());
        // Delivers the rating's result back to the order screen, which then swaps its options to
        // "再来一单" and "删除订单".
        shadowOf(details).receiveResult(started.intent, shadowOf(evaluate).getResultCode(), shadowOf(evaluate).getResultIntent());
        assertEquals(Arrays.asList("再来一单", "删除订单"), texts(details.findViewById(R.id.order_options)));

        // Reads the first evaluation the backend returns for shop 1.
        Evaluation saved = RequestTool.create(EvaluationService.class, true).getByShop(1, "1", 1, null)
                .execute().body().getData().getEvaluations().get(0);
        assertEquals("茶香浓郁，环境安静", saved.getContent());
        assertEquals(4, saved.getTotalGrade(), 0);
        assertEquals(5, saved.getEnvironmentGrade(), 0);
        assertEquals(3.5, saved.getServiceGrade(), 0);
        // The checked anonymity box is saved as hide 1, and no username is returned.
        assertEquals(1, saved.getHide());
        assertNull(saved.getUsername());
        // Image URLs come back as one comma-separated string, each under the backend's files path.
        String[] urls = saved.getImgs().split(",");
        assertEquals(2, urls.length);
        assertTrue(urls[0], urls[0].startsWith(backend.baseUrl() + "files/"));
    }

    @Test
    public void emptyTextIsRefusedAndAnOrderIsRatedOnlyOnce() {
        loginAsDemo();
        // Opens the rating screen directly for order 1, without going through the order screen.
        EvaluationAddActivity evaluate = start(EvaluationAddActivity.class, new Intent().putExtra("o_id", 1));
        evaluate.findViewById(R.id.submit_door).performClick();
        // Empty text is refused with a toast before any submit request.
        assertEquals(evaluate.getString(R.string.please_input_evaluation), ShadowToast.getTextOfLatestToast());

        ((EditText) evaluate.findViewById(R.id.evaluate_content)).setText("很好");
        evaluate.findViewById(R.id.submit_door).performClick();
        waitForDialog("评价成功");

        EvaluationAddActivity again = start(EvaluationAddActivity.class, new Intent().putExtra("o_id", 1));
        ((EditText) again.findViewById(R.id.evaluate_content)).setText("再评一次");
        again.findViewById(R.id.submit_door).performClick();
        // A second rating of order 1 is refused, and the screen stays open.
        waitForDialog("您已评价过该订单");
        assertFalse(again.isFinishing());
    }

    @Test
    public void aRemovedPhotoIsNotUploaded() throws Exception {
        loginAsDemo();
        EvaluationAddActivity evaluate = start(EvaluationAddActivity.class, new Intent().putExtra("o_id", 1));
        // Three photos fill the first three slots.
        pickPhotos(evaluate, photo("a.jpg"), photo("b.jpg"), photo("c.jpg"));
        // the clear button of the second slot
        ((ViewGroup) ((ViewGroup) ((ViewGroup) evaluate.findViewById(R.id.image_options)).getChildAt(1)).getChildAt(0))
                .getChildAt(1).performClick();
        ((EditText) evaluate.findViewById(R.id.evaluate_content)).setText("两张图");
        evaluate.findViewById(R.id.submit_door).performClick();
        waitForDialog("评价成功");

        Evaluation saved = RequestTool.create(EvaluationService.class, true).getByShop(1, "1", 1, null)
                .execute().body().getData().getEvaluations().get(0);
        String[] urls = saved.getImgs().split(",");
        assertEquals(2, urls.length);
        // The first and third photos survive in order, and the removed second one is not uploaded.
        assertTrue(urls[0], urls[0].endsWith("a.jpg"));
        assertTrue(urls[1], urls[1].endsWith("c.jpg"));
    }

    /** Taps the first photo slot and answers the album screen it starts with the files, as the album does. */
    private static void pickPhotos(EvaluationAddActivity evaluate, File... files) {
        // The first slot's first child is the tap target that starts the album.
        ViewGroup slot = (ViewGroup) ((ViewGroup) ((ViewGroup) evaluate.findViewById(R.id.image_options)).getChildAt(0)).getChildAt(0);
        slot.getChildAt(0).performClick();
        Intent album = shadowOf(evaluate).getNextStartedActivity();
        // Confirms the tap started AlbumActivity; no album screen actually runs.
        assertEquals(AlbumActivity.class.getName(), album.getComponent().getClassName());
        ArrayList<AlbumFile> picked = new ArrayList<>();
        for (File file : files) {
            AlbumFile albumFile = new AlbumFile();
            albumFile.setPath(file.getPath());
            // MIME type follows the extension: .png gives image/png, anything else image/jpeg.
            albumFile.setMimeType(file.getName().endsWith(".png") ? "image/png" : "image/jpeg");
            albumFile.setSize(file.length());
            albumFile.setChecked(true);
            picked.add(albumFile);
        }
        // Calls the album's static result callback directly with the picked files, then idles so
        // the slots update.
        AlbumActivity.sResult.onAction(picked);
        idle();
    }

    /** A small real image in the app's files. */
    private static File photo(String name) throws Exception {
        // A 40x30 RGB image with one coloured pixel per column along x, x % 30, so the file is a
        // valid non-blank image.
        BufferedImage image = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 40; x++) {
            image.setRGB(x, x % 30, 0x3366cc);
        }
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        // The encoder follows the extension so the file's content matches its name.
        ImageIO.write(image, name.endsWith(".png") ? "png" : "jpg", file);
        return file;
    }

    private static void clickClose() {
        // Dismisses the latest dialog instead of tapping a button, then idles so dismiss handlers
        // run.
        org.robolectric.shadows.ShadowDialog.getLatestDialog().dismiss();
        idle();
    }
}
