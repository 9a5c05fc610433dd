// Stand-in for BGAQRCode's ScanBoxView (cn.bingoogolapple.qrcode.core): the scan frame over the preview, with a tip text under it.
package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.TypedValue;
import android.view.View;

public class ScanBoxView extends View {

    private static final int MASK_COLOR = 0x33000000;
    private static final int CORNER_COLOR = 0xFF2196F3;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final Rect frame = new Rect();
    private String tipText = "将二维码/条码放入框内，即可自动扫描";

    public ScanBoxView(Context context) {
        super(context);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics()));
    }

    public String getTipText() {
        return tipText;
    }

    public void setTipText(String tipText) {
        this.tipText = tipText == null ? "" : tipText;
        invalidate();
    }

    /**
     * The scan frame in this view's coordinates: a centred square of 60% of the width.
     */
    Rect getFramingRect() {
        int size = (int) (Math.min(getWidth(), getHeight()) * 0.6f);
        int left = (getWidth() - size) / 2;
        int top = (getHeight() - size) / 3;
        frame.set(left, top, left + size, top + size);
        return frame;
    }

    /**
     * Draws a still mask, frame, corners and tip; the library's ScanBoxView also moves a scan line
     * over the box, which this stub never draws.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        Rect box = getFramingRect();
        int width = getWidth();
        int height = getHeight();

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(MASK_COLOR);
        canvas.drawRect(0, 0, width, box.top, paint);
        canvas.drawRect(0, box.top, box.left, box.bottom, paint);
        canvas.drawRect(box.right, box.top, width, box.bottom, paint);
        canvas.drawRect(0, box.bottom, width, height, paint);

        float density = getResources().getDisplayMetrics().density;
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(density);
        canvas.drawRect(box, paint);

        paint.setColor(CORNER_COLOR);
        paint.setStrokeWidth(3 * density);
        float len = 20 * density;
        canvas.drawLine(box.left, box.top, box.left + len, box.top, paint);
        canvas.drawLine(box.left, box.top, box.left, box.top + len, paint);
        canvas.drawLine(box.right, box.top, box.right - len, box.top, paint);
        canvas.drawLine(box.right, box.top, box.right, box.top + len, paint);
        canvas.drawLine(box.left, box.bottom, box.left + len, box.bottom, paint);
        canvas.drawLine(box.left, box.bottom, box.left, box.bottom - len, paint);
        canvas.drawLine(box.right, box.bottom, box.right - len, box.bottom, paint);
        canvas.drawLine(box.right, box.bottom, box.right, box.bottom - len, paint);

        if (tipText.length() > 0 && box.width() > 0) {
            StaticLayout layout = new StaticLayout(tipText, textPaint, box.width(), Layout.Alignment.ALIGN_CENTER, 1f, 0f, false);
            canvas.save();
            canvas.translate(box.left, box.bottom + 16 * density);
            layout.draw(canvas);
            canvas.restore();
        }
    }
}
