// Stand-in for BGAQRCode's QRCodeView (cn.bingoogolapple.qrcode.core): the scanner view; it keeps the camera state and decodes the frames or pictures it is handed.
package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * The camera itself is not driven here: startSpotAndShowRect, stopCamera and the flashlight
 * only keep their state. Results reach the delegate, on the main thread, for preview frames
 * handed to {@link #onPreviewFrame} while spotting and for pictures given to
 * {@link #decodeQRCode(String)}.
 */
public abstract class QRCodeView extends RelativeLayout implements Camera.PreviewCallback {

    private static final int MAX_PICTURE_SIDE = 1080;
    private static final int DARK_LUMINANCE = 60;

    protected final ScanBoxView mScanBoxView;
    protected Delegate mDelegate;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean mCameraOpen;
    private boolean mSpotting;
    private boolean mFlashOn;
    private Boolean mLastDark;
    private volatile boolean mDecodingFrame;

    public QRCodeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QRCodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundColor(Color.BLACK);
        mScanBoxView = new ScanBoxView(context);
        mScanBoxView.setVisibility(GONE);
        addView(mScanBoxView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setDelegate(Delegate delegate) {
        mDelegate = delegate;
    }

    public ScanBoxView getScanBoxView() {
        return mScanBoxView;
    }

    /**
     * Opens the (virtual) camera, shows the scan box and accepts frames.
     */
    public void startSpotAndShowRect() {
        mCameraOpen = true;
        mSpotting = true;
        mScanBoxView.setVisibility(VISIBLE);
    }

    /**
     * Stops accepting frames and hides the scan box; the camera stays open.
     */
    public void stopSpotAndHiddenRect() {
        mSpotting = false;
        mScanBoxView.setVisibility(GONE);
    }

    public void stopCamera() {
        stopSpotAndHiddenRect();
        mFlashOn = false;
        mCameraOpen = false;
    }

    public void openFlashlight() {
        if (mCameraOpen) {
            mFlashOn = true;
        }
    }

    public void closeFlashlight() {
        mFlashOn = false;
    }

    public void onDestroy() {
        stopCamera();
        mHandler.removeCallbacksAndMessages(null);
        mDelegate = null;
    }

    /**
     * Decodes the picture at the path off the main thread; the delegate gets the text, or null
     * when the picture holds no readable code.
     */
    public void decodeQRCode(final String picturePath) {
        new Thread(() -> {
            String result = null;
            try {
                Bitmap bitmap = loadPicture(picturePath);
                if (bitmap != null) {
                    result = processBitmapData(bitmap);
                }
            } catch (RuntimeException e) {
                result = null;
            }
            final String text = result;
            mHandler.post(() -> {
                if (mDelegate != null) {
                    mDelegate.onScanQRCodeSuccess(text);
                }
            });
        }, "qrcode-picture").start();
    }

    /**
     * A camera preview frame (NV21). While spotting, its brightness is reported when it changes
     * and a decoded code is delivered; frames arriving during a decode are dropped.
     */
    @Override
    public void onPreviewFrame(final byte[] data, Camera camera) {
        if (!mSpotting || mDecodingFrame || data == null || camera == null) {
            return;
        }
        Camera.Size size = camera.getParameters().getPreviewSize();
        if (size == null || size.width <= 0 || size.height <= 0 || data.length < size.width * size.height) {
            return;
        }
        final int width = size.width;
        final int height = size.height;
        mDecodingFrame = true;
        new Thread(() -> {
            final boolean dark = averageLuminance(data, width, height) < DARK_LUMINANCE;
            String result = null;
            try {
                result = processData(data, width, height);
            } finally {
                final String text = result;
                mHandler.post(() -> {
                    mDecodingFrame = false;
                    if (mDelegate == null) {
                        return;
                    }
                    if (mLastDark == null || mLastDark != dark) {
                        mLastDark = dark;
                        mDelegate.onCameraAmbientBrightnessChanged(dark);
                    }
                    if (text != null && mSpotting) {
                        mDelegate.onScanQRCodeSuccess(text);
                    }
                });
            }
        }, "qrcode-frame").start();
    }

    /**
     * Decodes the luminance plane of a frame; null when nothing is found.
     */
    protected abstract String processData(byte[] data, int width, int height);

    /**
     * Decodes a picture; null when nothing is found.
     */
    protected abstract String processBitmapData(Bitmap bitmap);

    private static int averageLuminance(byte[] data, int width, int height) {
        long sum = 0;
        int count = 0;
        int pixels = width * height;
        int step = Math.max(1, pixels / 10000);
        for (int i = 0; i < pixels; i += step) {
            sum += data[i] & 0xFF;
            count++;
        }
        return count == 0 ? 0 : (int) (sum / count);
    }

    private static Bitmap loadPicture(String path) {
        if (path == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int side = Math.max(options.outWidth, options.outHeight);
        int sample = 1;
        while (side / sample > MAX_PICTURE_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    public interface Delegate {
        void onScanQRCodeSuccess(String result);

        void onCameraAmbientBrightnessChanged(boolean isDark);

        void onScanQRCodeOpenCameraError();
    }
}
