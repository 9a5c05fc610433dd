/*
 * Turns a text string into a QR code Bitmap using ZXing. The short overload supplies defaults
 * (UTF-8, error correction level "H", margin "2", black on white) and passes them to the full
 * overload. The full overload checks its input and builds encoder hints from the options that are
 * not empty. It then encodes the content into a BitMatrix, maps each cell to one of two colors in
 * a row-major pixel array, and copies that array into an ARGB_8888 bitmap. Empty content, a
 * non-positive size or a WriterException all give null.
 */
package com.gartebex.app.common.util;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.annotation.ColorInt;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Hashtable;

public class QRCodeTool {
    @Nullable
    public static Bitmap createQRCodeBitmap(String content, int width, int height) {
        return createQRCodeBitmap(content, width, height, "UTF-8",
                "H", "2", Color.BLACK, Color.WHITE);
    }

    @Nullable
    public static Bitmap createQRCodeBitmap(String content, int width, int height,
                                            @Nullable String character_set, @Nullable String error_correction, @Nullable String margin,
                                            @ColorInt int color_black, @ColorInt int color_white) {
        // TextUtils.isEmpty is true for both null and "", so either one returns null before any
        // encoding work is done.
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        // Zero or negative sizes are rejected here and never reach the encoder.
        if (width <= 0 || height <= 0) {
            return null;
        }
        try {
            /** 1.设置二维码相关配置,生成BitMatrix(位矩阵)对象 */
            Hashtable<EncodeHintType, String> hints = new Hashtable<>();
            if (!TextUtils.isEmpty(character_set)) {
                hints.put(EncodeHintType.CHARACTER_SET, character_set);
            }
            if (!TextUtils.isEmpty(error_correction)) {
                hints.put(EncodeHintType.ERROR_CORRECTION, error_correction);
            }
            if (!TextUtils.isEmpty(margin)) {
                hints.put(EncodeHintType.MARGIN, margin);
            }
            // The matrix is requested at width by height. The loops below read only that area, one
            // cell per output pixel.
            BitMatrix bitMatrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
            /** 2.将BitMatrix(位矩阵)对象转换成bitmap */
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    if (bitMatrix.get(x, y)) {
                        pixels[y * width + x] = color_black;
                    } else {
                        pixels[y * width + x] = color_white;
                    }
                }
            }
            /** 3.创建Bitmap对象,根据像素数组设置Bitmap每个像素点的颜色值,之后返回Bitmap对象 */
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            // The stride equals width because each row of the array holds exactly width entries.
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            return bitmap;
        } catch (WriterException e) {
            // The exception is only logged; execution falls through to the final null return.
            e.printStackTrace();
        }
        return null;
    }
}
