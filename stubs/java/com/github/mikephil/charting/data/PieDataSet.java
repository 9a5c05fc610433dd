// Stand-in for MPAndroidChart's PieDataSet (com.github.mikephil.charting): the slices with their colours and drawing options.
package com.github.mikephil.charting.data;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class PieDataSet {

    private final List<PieEntry> entries;
    private final String label;
    private final List<Integer> colors = new ArrayList<>();
    private boolean drawValues = true;
    private float sliceSpace;
    private boolean automaticallyDisableSliceSpacing;
    private int valueLineColor = Color.BLACK;

    public PieDataSet(List<PieEntry> entries, String label) {
        this.entries = entries == null ? new ArrayList<>() : entries;
        this.label = label;
        colors.add(Color.rgb(140, 234, 255));
    }

    /**
     * Slice colours given as colour resource ids, resolved with the context.
     */
    public void setColors(int[] colorResIds, Context context) {
        colors.clear();
        for (int id : colorResIds) {
            colors.add(ContextCompat.getColor(context, id));
        }
    }

    public void setDrawValues(boolean enabled) {
        drawValues = enabled;
    }

    /**
     * Gap between slices, in dp.
     */
    public void setSliceSpace(float spaceDp) {
        // Clamped to 0 to 20 as in the library, but kept in dp here, while the library converts it
        // to pixels, so its getSliceSpace returns pixels.
        sliceSpace = Math.max(0f, Math.min(20f, spaceDp));
    }

    public void setAutomaticallyDisableSliceSpacing(boolean autoDisable) {
        automaticallyDisableSliceSpacing = autoDisable;
    }

    public void setValueLineColor(int color) {
        valueLineColor = color;
    }

    public List<PieEntry> getEntries() {
        return entries;
    }

    public String getLabel() {
        return label;
    }

    public int getColor(int index) {
        return colors.get(index % colors.size());
    }

    public boolean isDrawValuesEnabled() {
        return drawValues;
    }

    public float getSliceSpace() {
        return sliceSpace;
    }

    public boolean isAutomaticallyDisableSliceSpacingEnabled() {
        return automaticallyDisableSliceSpacing;
    }

    public int getValueLineColor() {
        return valueLineColor;
    }

    public float getYValueSum() {
        float sum = 0;
        for (PieEntry e : entries) {
            sum += Math.abs(e.getValue());
        }
        return sum;
    }
}
