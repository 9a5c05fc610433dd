/*
 * Starts the system album picker, camera and crop screens for a calling Activity or Fragment,
 * asking for storage or camera permission first where needed, with results returned under the
 * request codes defined here. Camera output and saved images go to temp files under a per-tag
 * folder on external storage. These are exposed as a file Uri before SDK 24 and as a FileProvider
 * Uri from 24 on. Bitmap helpers for blurring, scaling, saving to the system gallery and
 * converting drawables complete the class.
 */
package com.gartebex.app.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;

import com.yanzhenjie.permission.Permission;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * @describe 图片处理工具类
 */
public class ImageTool {
    //从相册
    public static final int CODE_SELECT_FORM_ALBUM = 1;
    //照相
    public static final int CODE_TAKE_PHOTO = 2;
    //裁剪照片
    public static final int CODE_CUT_PICTURE = 3;
    //店铺端tag
    public static final String SHOP = "gartebex_shop";
    //用户端tag
    public static final String APP = "gartebex";
    //拍照临时照片名称
    public static final String TEMP_PHOTO = "temp_photo.jpg";

    /**
     * @describe 从相册中获取图片 Activity
     */
    public static void getImageFromAlbum(final Activity activity) {
        // Storage permission is requested first, and the album opens only from onGranted, with its
        // result arriving under CODE_SELECT_FORM_ALBUM.
        PermissionTool.requestPermission(activity, new PermissionTool.PermissionQuestListener() {
            @Override
            public void onGranted() {
                activity.startActivityForResult(getAlbumIntent(), CODE_SELECT_FORM_ALBUM);
            }

            @Override
            public void onDenied(List<String> permissions) {
                Notify.toast(activity, "权限被拒绝，无法选择文件");
            }

            @Override
            public String onAlwaysDeniedData() {
                return "我们需要获得储存权限，是否前往设置？";
            }
        }, Permission.Group.STORAGE);
    }

    /**
     * @describe 从相册中获取图片 Fragment
     */
    public static void getImageFromAlbum(final Fragment fragment) {
        // The Fragment's context drives the permission request and the toast, but the picker is
        // started from the Fragment itself, so the result comes back to the Fragment's
        // onActivityResult.
        PermissionTool.requestPermission(fragment.getContext(), new PermissionTool.PermissionQuestListener() {
            @Override
            public void onGranted() {
                fragment.startActivityForResult(getAlbumIntent(), CODE_SELECT_FORM_ALBUM);
            }

            @Override
            public void onDenied(List<String> permissions) {
                Notify.toast(fragment.getContext(), "权限被拒绝，无法选择文件");
            }

            @Override
            public String onAlwaysDeniedData() {
                return "我们需要获得储存权限，是否前往设置？";
            }
        }, Permission.Group.STORAGE);

    }

    /**
     * @describe 获取相册的intent
     */
    private static Intent getAlbumIntent() {
        Intent intent;
        // Before KitKat the generic content chooser is used, and from KitKat on the picker targets
        // the external images collection directly.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
        } else {
            intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        }
        // setType clears the data Uri and setData clears the type, so both are set together to
        // keep the images Uri and the image type; before KitKat the data is null.
        intent.setDataAndType(intent.getData(), "image/*");
        // These extras ask the handling app for a 1:1, 360 by 360 result returned as data.
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 360);
        intent.putExtra("outputY", 360);
        intent.putExtra("scale", true);
        intent.putExtra("return-data", true);
        intent.putExtra("noFaceDetection", true);
        return intent;
    }

    /**
     * @describe 跳转到裁剪图片页 Activity
     */
    public static void cutPicture(final Activity activity, Uri uri, int width, int height) {
        activity.startActivityForResult(getCutPictureIntent(uri, width, height), CODE_CUT_PICTURE);
    }

    /**
     * @describe 跳转到裁剪图片页 Fragment
     */
    public static void cutPicture(final Fragment fragment, Uri uri, int width, int height) {
        fragment.startActivityForResult(getCutPictureIntent(uri, width, height), CODE_CUT_PICTURE);
    }

    /**
     * @describe 获取裁剪图片的intent
     */
    private static Intent getCutPictureIntent(Uri uri, int width, int height) {
        Intent intent = new Intent("com.android.camera.action.CROP");//裁剪图片
        // From SDK 24 the Uri is normally a FileProvider content Uri, so the crop app is granted
        // read access to it.
        if (Build.VERSION.SDK_INT >= 24) {
            //添加这一句表示对目标应用临时授权该Uri所代表的文件的访问
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }

        //填充数据
        intent.setDataAndType(uri, "image/*");
        // The aspect is fixed at 1:1 while the output size comes from the caller, and with
        // return-data set the cropped bitmap is requested in the result extras.
        intent.putExtra("crop", true);
        //设置宽高比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        //设置宽高
        intent.putExtra("outputX", width);
        intent.putExtra("outputY", height);
        //设置输出格式
        intent.putExtra("outputFormat", "PNG");
        //是否返回bitmap
        intent.putExtra("return-data", true);
        return intent;
    }

    /**
     * @describe 获取用于上传图片的临时文件路径
     */
    public static String getTempFilePath(String tag, String fileName) {
        // A null fileName gets a random 15-character name plus ".jpg", so each call yields a new
        // file. The result looks like <external storage>/gartebex/temp/temp_photo.jpg.
        if (fileName == null)
            fileName = RandomStringUtil.getRandomString(15) + ".jpg";

        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + tag + "/temp/" + fileName;
    }

    /**
     * @describe 获取保存临时图片的文件
     */
    public static Uri getTempFileUri(Context context, String tag, String fileName) {
        // Parent folders are created on demand so the file can be written later, but the file
        // itself is not created here.
        File image = new File(getTempFilePath(tag, fileName));
        if (!image.getParentFile().exists()) {
            image.getParentFile().mkdirs();
        }
        if (Build.VERSION.SDK_INT < 24) {
            return Uri.fromFile(image);
        } else {
            // The authority from getProviderName must match a FileProvider declared for the app
            // whose paths cover this file, otherwise getUriForFile throws
            // IllegalArgumentException.
            return FileProvider.getUriForFile(context, getProviderName(tag), image);
        }
    }

    /**
     * @describe 拍照方法 Activity
     */
    public static void takePhoto(final Activity activity, final String tag) {
        //权限申请
        PermissionTool.requestPermission(activity, new PermissionTool.PermissionQuestListener() {
            @Override
            public void onGranted() {
                // Camera permission is requested first, and the capture intent and its target Uri
                // are built only once it is granted, with the result returning under
                // CODE_TAKE_PHOTO.
                activity.startActivityForResult(getPhotoIntent(activity, tag), CODE_TAKE_PHOTO);
            }

            @Override
            public void onDenied(List<String> permissions) {
                Notify.toast(activity, "权限被拒绝，无法打开相机");
            }

            @Override
            public String onAlwaysDeniedData() {
                return "我们需要获得相机权限，是否前往设置？";
            }
        }, Permission.Group.CAMERA);
    }

    /**
     * @describe 拍照方法 Fragment
     */
    public static void takePhoto(final Fragment fragment, final String tag) {
        // The context is read once and reused by the callbacks, which may run later.
        final Context context = fragment.getContext();
        //权限申请
        PermissionTool.requestPermission(context, new PermissionTool.PermissionQuestListener() {
            @Override
            public void onGranted() {
                fragment.startActivityForResult(getPhotoIntent(context, tag), CODE_TAKE_PHOTO);
            }

            @Override
            public void onDenied(List<String> permissions) {
                Notify.toast(context, "权限被拒绝，无法打开相机");
            }

            @Override
            public String onAlwaysDeniedData() {
                return "我们需要获得相机权限，是否前往设置？";
            }
        }, Permission.Group.CAMERA);
    }

    /**
     * @describe 获取拍照捕捉图片的intent
     */
    private static Intent getPhotoIntent(Context context, String tag) {
        //设置对文件操作的intent
        Intent imageCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        //指定要存储的文件uri
        Uri imageUri = getTempFileUri(context, tag, TEMP_PHOTO);
        if (Build.VERSION.SDK_INT >= 24) {
            //添加这一句表示对目标应用临时授权该Uri所代表的文件的访问
            imageCapture.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        // With EXTRA_OUTPUT the camera writes the full-size picture to the temp file instead of
        // returning a small bitmap. The fixed TEMP_PHOTO name means each capture for a tag
        // replaces the last one, and getTempFilePath(tag, TEMP_PHOTO) finds it again.
        imageCapture.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        return imageCapture;
    }

    /**
     * @describe 图片本地实际路径
     */
    public static String getAbsoluteImagePath(Context context, Uri uri) {
        // Reads the DATA column, which holds the file path, from the first row of a media store
        // query, so the Uri must come from the media provider; getColumnIndexOrThrow throws
        // IllegalArgumentException if the column is absent.
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = context.getContentResolver().query(uri, proj, null, null, null);
        try {
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            return cursor.getString(column_index);
        } finally {
            // Closed in finally so the cursor is released even when reading throws.
            cursor.close();
        }
    }

    /**
     * @describe 图片高斯模糊
     */
    public static Bitmap blur(Context context, Bitmap bitmap, int radius) {
        // A RenderScript context is created and destroyed within each call.
        RenderScript rs = RenderScript.create(context);
        Allocation blurInput = Allocation.createFromBitmap(rs, bitmap);
        Allocation blurOutput = Allocation.createTyped(rs, blurInput.getType());

        // U8_4 matches four 8-bit channels as in ARGB_8888 bitmaps, and the intrinsic accepts a
        // radius above 0 and at most 25, throwing otherwise.
        ScriptIntrinsicBlur blurScript = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
        blurScript.setInput(blurInput);
        blurScript.setRadius(radius);
        blurScript.forEach(blurOutput);

        // The blurred pixels are copied back into the input bitmap, so the caller's bitmap changes
        // and the same object is returned.
        blurOutput.copyTo(bitmap);
        rs.destroy();
        return bitmap;
    }

    /**
     * @describe 按比例缩放图片
     */
    public static Bitmap zoomImg(Bitmap origin, int newWidth, int newHeight) {
        // -1 marks a side to be derived from the other one, and with both sides -1 nothing is
        // scaled and null is returned.
        if (newWidth == -1 && newHeight == -1)
            return null;

        int width = origin.getWidth();
        int height = origin.getHeight();
        Matrix matrix = new Matrix();
        // Both sides given: each axis scales on its own, so the ratio can change; 400x200 to
        // 100x100 scales by 0.25 and 0.5.
        if (newWidth != -1 && newHeight != -1) {
            float scaleWidth = ((float) newWidth) / width;
            float scaleHeight = ((float) newHeight) / height;
            matrix.postScale(scaleWidth, scaleHeight);
        } else if (newWidth != -1) {
            float scaleWidth = ((float) newWidth) / width;
            matrix.postScale(scaleWidth, scaleWidth);
        } else {
            float scaleHeight = ((float) newHeight) / height;
            matrix.postScale(scaleHeight, scaleHeight);
        }
        // Passing true enables filtering, for smoother results when scaling.
        return Bitmap.createBitmap(origin, 0, 0, width, height, matrix, true);
    }

    /**
     * @describe 保存图片到系统相册
     */
    public static void saveImageToSystemGallery(Context context, Bitmap bitmap, String tag) {
        // The bitmap is written first to a temp file, which is then copied into the media store
        // and scanned.
        String imagePath = ImageTool.getTempFilePath(tag, null);
        File appDir = new File(imagePath);
        if (!appDir.getParentFile().exists()) {
            appDir.getParentFile().mkdirs();
        }

        FileOutputStream fos;
        try {
            fos = new FileOutputStream(appDir);
            // Encoded as JPEG at quality 100, and a failure to open or write the file returns
            // before anything reaches the gallery.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return;
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }

        try {
            // insertImage reads the file at this path and adds a copy to the media store, titled
            // with the file name.
            String inserted = MediaStore.Images.Media.insertImage(context.getContentResolver(), appDir.getAbsolutePath(), appDir.getName(), null);
            // Shown only when insertImage succeeds.
            if (inserted != null)
                Notify.toast(context, "图片保存成功!");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        // 最后通知图库更新
        MediaScannerConnection.scanFile(context, new String[]{appDir.getAbsolutePath()}, null, null);
    }

    /**
     * @describe 将Drawable转化为Bitmap
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        // A BitmapDrawable's own bitmap is returned as is, not copied, so any change to it also
        // shows in the drawable.
        if (drawable instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            if (bitmapDrawable.getBitmap() != null)
                return bitmapDrawable.getBitmap();
        }
        Bitmap bitmap;
        // Other drawables are drawn into a new ARGB_8888 bitmap of their intrinsic size, and those
        // without one, such as a drawable reporting -1, get a 1 by 1 bitmap.
        if (drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        } else {
            bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * @describe 按照tag获取FileProvider name
     */
    private static String getProviderName(String tag) {
        // APP selects the gartebex_app authority, and any other tag, SHOP included, selects the
        // gartebex_shop one.
        if (tag.equals(APP)) {
            return "com.gartebex.app.gartebex_app.fileprovider";
        } else {
            return "com.gartebex.app.gartebex_shop.fileprovider";
        }
    }
}
