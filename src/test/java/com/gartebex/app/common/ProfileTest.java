/*
 * Covers the profile screen: changing the avatar through the camera or the album, then a crop step
 * and an upload, plus the copy-username button and the my-QR-code page. The avatar tests drive
 * that chain by hand. pickAvatar returns the intent the app started, and receiveResult feeds that
 * screen's answer back, which makes the app start the next intent. That next intent must therefore
 * be read after each result. decode turns a QR bitmap back into text with ZXing, so the checks are
 * on the encoded content rather than on pixels.
 */
package com.gartebex.app.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.TextView;

import com.gartebex.app.common.activity.ProfileActivity;
import com.gartebex.app.common.fragment.MyQrCodeFragment;
import com.gartebex.app.common.other.MyApplication;
import com.gartebex.app.common.util.ImageTool;
import com.gartebex.app.gartebex_app.activity.MainActivity;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ProfileTest extends MineTestCase {

    private ProfileActivity openProfile() {
        loginAsDemo();
        MainActivity main = startMain();
        openMine(main).findViewById(R.id.profile_door_top).performClick();
        return next(main, ProfileActivity.class);
    }

    /** Taps the avatar and one of the two sources in the sheet; gives the intent the app starts. */
    private static Intent pickAvatar(ProfileActivity profile, int source) {
        // The avatar tap opens a sheet as the latest dialog; source is the id of one of its two
        // buttons.
        profile.findViewById(R.id.header_icon_door).performClick();
        ShadowDialog.getLatestDialog().findViewById(source).performClick();
        return shadowOf(profile).getNextStartedActivity();
    }

    @Test
    public void avatarFromTheCameraIsUploadedAndSaved() throws Exception {
        ProfileActivity profile = openProfile();
        Intent camera = pickAvatar(profile, R.id.take_picture);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());

        // The camera writes its picture to the file behind the uri it was given, then answers OK.
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The app's temporary photo path. A real JPEG is written there, as a camera would, so the
        // crop answer below can be decoded from it.
        File picture = new File(ImageTool.getTempFilePath(ImageTool.APP, ImageTool.TEMP_PHOTO));
        assertTrue(output.toString(), output.getPath().endsWith("/gartebex/temp/temp_photo.jpg"));
        // A 64×64 image filled with red is enough to be encoded and decoded back.
        Bitmap photo = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(profile).receiveResult(camera, Activity.RESULT_OK, null);

        // The crop screen is handed that picture and answers with the cropped bitmap.
        Intent crop = shadowOf(profile).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        assertEquals(output, crop.getData());
        // The crop screen's answer carries the bitmap in the "data" extra, decoded here from the
        // file written above.
        shadowOf(profile).receiveResult(crop, Activity.RESULT_OK,
                new Intent().putExtra("data", BitmapFactory.decodeFile(picture.getPath())));

        waitUntil(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        String icon = backendLogin("demo", "demo123").getAsJsonObject("user_profile").get("icon").getAsString();
        // The uploaded file is expected under files/ on the backend, named with a 1_ prefix before
        // the uploaded file's name.
        assertEquals(backend.baseUrl() + "files/1_temp_photo.jpg", icon);
        assertEquals(icon, MyApplication.getInstances().getUserProfile().getIcon());

        // Leaving the profile tells the Mine tab that the avatar changed.
        profile.getBackButton().performClick();
        assertTrue(profile.isFinishing());
        // Leaving with ICON lets the screen that opened the profile know the avatar changed.
        assertEquals(ProfileActivity.ICON, shadowOf(profile).getResultCode());
    }

    @Test
    public void albumPictureGoesToCropAndCancelledStepsChangeNothing() {
        ProfileActivity profile = openProfile();
        Intent album = pickAvatar(profile, R.id.choose_from_gallery);
        assertEquals(Intent.ACTION_PICK, album.getAction());
        shadowOf(profile).receiveResult(album, Activity.RESULT_CANCELED, null);
        // A cancelled album pick starts no crop.
        assertNull(shadowOf(profile).getNextStartedActivity());

        album = pickAvatar(profile, R.id.choose_from_gallery);
        // Any content uri will do; it is only checked to be passed on to the crop intent.
        Uri picked = Uri.parse("content://media/external/images/media/7");
        shadowOf(profile).receiveResult(album, Activity.RESULT_OK, new Intent().setData(picked));
        Intent crop = shadowOf(profile).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        assertEquals(picked, crop.getData());

        // A cancelled crop must upload nothing. idle lets any work it posted run before the next
        // round.
        shadowOf(profile).receiveResult(crop, Activity.RESULT_CANCELED, null);
        idle();

        // A crop that answers without a picture uploads nothing.
        album = pickAvatar(profile, R.id.choose_from_gallery);
        shadowOf(profile).receiveResult(album, Activity.RESULT_OK, new Intent().setData(picked));
        // An OK answer whose intent has no "data" extra, that is, a crop with no picture.
        shadowOf(profile).receiveResult(shadowOf(profile).getNextStartedActivity(), Activity.RESULT_OK, new Intent());
        // The upload progress text must not be on the latest dialog.
        assertFalse(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("正在上传图片…"));
        profile.getBackButton().performClick();
        // No upload happened, so the result stays RESULT_CANCELED and the cached icon keeps the
        // seeded user1.png.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(profile).getResultCode());
        assertEquals(backend.baseUrl() + "files/user1.png", MyApplication.getInstances().getUserProfile().getIcon());
    }

    @Test
    public void copiesTheUsernameAndShowsMyQrCodeWithoutAnAvatar() throws Exception {
        // Removes the icon from the first seeded user before login, so the QR page is shown for a
        // user without an avatar.
        reseed(seed -> seed.getAsJsonArray("users").get(0).getAsJsonObject().remove("icon"));
        ProfileActivity profile = openProfile();
        assertEquals("demo", ((TextView) profile.findViewById(R.id.user_name)).getText().toString());
        profile.findViewById(R.id.copy_door).performClick();
        ClipboardManager clipboard = (ClipboardManager) profile.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("demo", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("用户名已复制", ShadowToast.getTextOfLatestToast());

        // The first of the header's end buttons opens my QR code.
        profile.getHeaderBarEnd().getChildAt(0).performClick();
        idle();
        MyQrCodeFragment qr = profile.getFragment(MyQrCodeFragment.class);
        assertEquals("我的二维码", profile.getHeaderTitle().getText().toString());
        assertEquals("demo", ((TextView) qr.getView().findViewById(R.id.user_name)).getText().toString());
        Bitmap code = ((BitmapDrawable) ((ImageView) qr.getView().findViewById(R.id.qrcode)).getDrawable()).getBitmap();
        // The QR code encodes the app's user scheme with the demo user's id.
        assertEquals("gartebex://user?id=1", decode(code));
    }

    static String decode(Bitmap bitmap) throws Exception {
        // Reads the pixels as ARGB ints, which RGBLuminanceSource turns into luminance.
        // HybridBinarizer thresholds them, and MultiFormatReader throws if it finds no code, which
        // is why this is declared to throw Exception.
        int width = bitmap.getWidth(), height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(width, height, pixels)))).getText();
    }
}
