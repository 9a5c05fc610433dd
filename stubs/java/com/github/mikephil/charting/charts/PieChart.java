// Stand-in for MPAndroidChart's PieChart (com.github.mikephil.charting): draws the data set's slices, hole, centre text and legend on a Canvas.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The description is never drawn here, unlike MPAndroidChart, which draws an enabled description's
 * text in a corner of the chart.
 */
public class PieChart extends View {

    private final Description description = new Description();
    private final Legend legend = new Legend();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    private PieData data;
    private boolean drawEntryLabels = true;
    private float extraLeft;
    private float extraTop;
    private float extraRight;
    private float extraBottom;
    private float holeRadiusPercent = 50f;
    private float transparentCircleRadiusPercent = 55f;
    private int transparentCircleAlpha = 100;
    private boolean usePercentValues;
    private boolean drawCenterText = true;
    private boolean drawHole = true;
    private float rotationAngle = 270f;
    private boolean rotationEnabled = true;
    private int centerTextColor = Color.BLACK;
    private int entryLabelColor = Color.WHITE;
    private String noDataText = "No chart data available.";
    private CharSequence centerText = "";
    private float phaseY = 1f;
    private ValueAnimator animator;
    private float touchStartAngle;

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PieChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setData(PieData data) {
        this.data = data;
    }

    public PieData getData() {
        return data;
    }

    public CharSequence getCenterText() {
        return centerText;
    }

    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    public void setDrawEntryLabels(boolean enabled) {
        drawEntryLabels = enabled;
    }

    /**
     * Extra space around the chart, in dp.
     */
    public void setExtraOffsets(float left, float top, float right, float bottom) {
        extraLeft = left;
        extraTop = top;
        extraRight = right;
        extraBottom = bottom;
    }

    /**
     * Hole radius in percent of the pie radius.
     */
    public void setHoleRadius(float percent) {
        holeRadiusPercent = percent;
    }

    public void setTransparentCircleRadius(float percent) {
        transparentCircleRadiusPercent = percent;
    }

    public void setTransparentCircleAlpha(int alpha) {
        transparentCircleAlpha = alpha;
    }

    public void setUsePercentValues(boolean enabled) {
        usePercentValues = enabled;
    }

    public void setDrawCenterText(boolean enabled) {
        drawCenterText = enabled;
    }

    public void setDrawHoleEnabled(boolean enabled) {
        drawHole = enabled;
    }

    /**
     * Angle in degrees, clockwise from 3 o'clock, where the first slice starts.
     */
    public void setRotationAngle(float angle) {
        rotationAngle = angle % 360f;
    }

    public void setRotationEnabled(boolean enabled) {
        rotationEnabled = enabled;
    }

    public void setCenterTextColor(int color) {
        centerTextColor = color;
    }

    public void setEntryLabelColor(int color) {
        entryLabelColor = color;
    }

    public void setNoDataText(String text) {
        noDataText = text;
    }

    public void setCenterText(CharSequence text) {
        centerText = text == null ? "" : text;
        invalidate();
    }

    /**
     * Grows the slices round from nothing, over the longer of the two durations.
     */
    public void animateXY(int durationMillisX, int durationMillisY) {
        // Only one phase, phaseY, is animated, over the longer of the two durations;
        // MPAndroidChart animates its X and Y phases separately, each with its own duration.
        if (animator != null) {
            animator.cancel();
        }
        phaseY = 0f;
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(Math.max(1, Math.max(durationMillisX, durationMillisY)));
        animator.addUpdateListener(a -> {
            phaseY = (Float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (animator != null) {
            animator.cancel();
            animator = null;
            phaseY = 1f;
        }
        super.onDetachedFromWindow();
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        PieDataSet set = data == null ? null : data.getDataSet();
        if (set == null || set.getEntries().isEmpty() || set.getYValueSum() <= 0f) {
            if (noDataText != null && noDataText.length() > 0) {
                textPaint.setColor(Color.rgb(247, 189, 51));
                textPaint.setTextSize(dp(12));
                textPaint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(noDataText, getWidth() / 2f, getHeight() / 2f, textPaint);
            }
            return;
        }

        float left = getPaddingLeft() + dp(extraLeft);
        float top = getPaddingTop() + dp(extraTop);
        float right = getWidth() - getPaddingRight() - dp(extraRight);
        float bottom = getHeight() - getPaddingBottom() - dp(extraBottom);

        List<float[]> legendRows = new ArrayList<>();
        float legendHeight = layoutLegend(set, right - left, legendRows);
        bottom -= legendHeight;

        float radius = Math.max(0f, Math.min(right - left, bottom - top) / 2f);
        float cx = (left + right) / 2f;
        float cy = (top + bottom) / 2f;
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);

        drawSlices(canvas, set, cx, cy, radius);
        if (drawHole) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.WHITE);
            paint.setAlpha(transparentCircleAlpha);
            canvas.drawCircle(cx, cy, radius * transparentCircleRadiusPercent / 100f, paint);
            paint.setAlpha(255);
            canvas.drawCircle(cx, cy, radius * holeRadiusPercent / 100f, paint);
        }
        drawLabelsAndValues(canvas, set, cx, cy, radius);
        if (drawCenterText && centerText.length() > 0) {
            drawCenterText(canvas, cx, cy, radius);
        }
        drawLegend(canvas, set, left, right, bottom, legendRows);
    }

    private void drawSlices(Canvas canvas, PieDataSet set, float cx, float cy, float radius) {
        List<PieEntry> entries = set.getEntries();
        float sum = set.getYValueSum();
        float spacePx = dp(set.getSliceSpace());
        int visible = 0;
        for (PieEntry e : entries) {
            if (Math.abs(e.getValue()) > 0f) {
                visible++;
            }
        }
        float angle = rotationAngle;
        paint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < entries.size(); i++) {
            float sweep = Math.abs(entries.get(i).getValue()) / sum * 360f * phaseY;
            if (sweep <= 0f) {
                continue;
            }
            float spaceAngle = visible > 1 && radius > 0 ? (float) Math.toDegrees(spacePx / radius) : 0f;
            if (set.isAutomaticallyDisableSliceSpacingEnabled() && spaceAngle * 2 >= sweep) {
                spaceAngle = 0f;
            }
            paint.setColor(set.getColor(i));
            canvas.drawArc(oval, angle + spaceAngle / 2f, Math.max(0f, sweep - spaceAngle), true, paint);
            angle += sweep;
        }
    }

    private void drawLabelsAndValues(Canvas canvas, PieDataSet set, float cx, float cy, float radius) {
        boolean values = set.isDrawValuesEnabled();
        if (!drawEntryLabels && !values) {
            return;
        }
        List<PieEntry> entries = set.getEntries();
        float sum = set.getYValueSum();
        float labelRadius = drawHole ? radius * (1f + holeRadiusPercent / 100f) / 2f : radius * 0.6f;
        textPaint.setTextSize(dp(12));
        textPaint.setTextAlign(Paint.Align.CENTER);
        float angle = rotationAngle;
        for (int i = 0; i < entries.size(); i++) {
            PieEntry e = entries.get(i);
            float sweep = Math.abs(e.getValue()) / sum * 360f * phaseY;
            if (sweep <= 0f) {
                continue;
            }
            double mid = Math.toRadians(angle + sweep / 2f);
            float x = cx + (float) (labelRadius * Math.cos(mid));
            float y = cy + (float) (labelRadius * Math.sin(mid));
            if (drawEntryLabels && e.getLabel() != null) {
                textPaint.setColor(entryLabelColor);
                canvas.drawText(e.getLabel(), x, y, textPaint);
                y += textPaint.getTextSize() * 1.2f;
            }
            if (values) {
                float value = usePercentValues ? Math.abs(e.getValue()) / sum * 100f : e.getValue();
                // Value text takes the data set's value-line colour here; MPAndroidChart draws pie
                // values in the data set's value text colour.
                textPaint.setColor(set.getValueLineColor());
                canvas.drawText(String.format(Locale.US, usePercentValues ? "%.1f %%" : "%.1f", value), x, y, textPaint);
            }
            angle += sweep;
        }
    }

    private void drawCenterText(Canvas canvas, float cx, float cy, float radius) {
        float inner = drawHole ? radius * holeRadiusPercent / 100f : radius;
        int width = (int) (inner * 2f * 0.8f);
        if (width <= 0) {
            return;
        }
        textPaint.setColor(centerTextColor);
        textPaint.setTextSize(dp(12));
        textPaint.setTextAlign(Paint.Align.LEFT);
        StaticLayout layout = new StaticLayout(centerText, textPaint, width, Layout.Alignment.ALIGN_CENTER, 1f, 0f, false);
        canvas.save();
        canvas.translate(cx - width / 2f, cy - layout.getHeight() / 2f);
        layout.draw(canvas);
        canvas.restore();
    }

    /**
     * Splits the legend items into rows that fit the width; each row is {first index, last index + 1, row width}.
     * Returns the height the legend needs.
     */
    private float layoutLegend(PieDataSet set, float width, List<float[]> rows) {
        List<PieEntry> entries = set.getEntries();
        textPaint.setTextSize(dp(legend.getTextSize()));
        float formSize = dp(8);
        float gap = dp(6);
        float itemSpace = dp(12);
        int start = 0;
        float rowWidth = 0f;
        for (int i = 0; i < entries.size(); i++) {
            String label = entries.get(i).getLabel() == null ? "" : entries.get(i).getLabel();
            float itemWidth = formSize + gap + textPaint.measureText(label);
            float add = (i == start ? 0f : itemSpace) + itemWidth;
            if (i > start && rowWidth + add > width) {
                rows.add(new float[]{start, i, rowWidth});
                start = i;
                rowWidth = itemWidth;
            } else {
                rowWidth += add;
            }
        }
        if (start < entries.size()) {
            rows.add(new float[]{start, entries.size(), rowWidth});
        }
        float lineHeight = textPaint.getFontSpacing();
        return rows.isEmpty() ? 0f : rows.size() * lineHeight + dp(4);
    }

    private void drawLegend(Canvas canvas, PieDataSet set, float left, float right, float top, List<float[]> rows) {
        List<PieEntry> entries = set.getEntries();
        textPaint.setTextSize(dp(legend.getTextSize()));
        textPaint.setTextAlign(Paint.Align.LEFT);
        textPaint.setColor(Color.BLACK);
        float formSize = dp(8);
        float gap = dp(6);
        float itemSpace = dp(12);
        float lineHeight = textPaint.getFontSpacing();
        float y = top + dp(4);
        paint.setStyle(Paint.Style.FILL);
        for (float[] row : rows) {
            float x;
            switch (legend.getHorizontalAlignment()) {
                case CENTER:
                    x = (left + right - row[2]) / 2f;
                    break;
                case RIGHT:
                    x = right - row[2];
                    break;
                default:
                    x = left;
                    break;
            }
            float baseline = y + lineHeight - textPaint.descent();
            float formCenterY = y + lineHeight / 2f;
            for (int i = (int) row[0]; i < (int) row[1]; i++) {
                if (i > (int) row[0]) {
                    x += itemSpace;
                }
                paint.setColor(set.getColor(i));
                // Every form other than CIRCLE is drawn as a square here; MPAndroidChart draws
                // LINE as a line and draws no form for NONE or EMPTY.
                if (legend.getForm() == Legend.LegendForm.CIRCLE) {
                    canvas.drawCircle(x + formSize / 2f, formCenterY, formSize / 2f, paint);
                } else {
                    canvas.drawRect(x, formCenterY - formSize / 2f, x + formSize, formCenterY + formSize / 2f, paint);
                }
                x += formSize + gap;
                String label = entries.get(i).getLabel() == null ? "" : entries.get(i).getLabel();
                canvas.drawText(label, x, baseline, textPaint);
                x += textPaint.measureText(label);
            }
            y += lineHeight;
        }
    }

    /**
     * Dragging only rotates the pie here; MPAndroidChart also highlights the tapped slice and, by
     * default, keeps rotating after a fling, slowing down.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!rotationEnabled || data == null) {
            return super.onTouchEvent(event);
        }
        float angle = (float) Math.toDegrees(Math.atan2(event.getY() - getHeight() / 2f, event.getX() - getWidth() / 2f));
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touchStartAngle = angle - rotationAngle;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                setRotationAngle(angle - touchStartAngle);
                invalidate();
                return true;
            default:
                return true;
        }
    }
}
