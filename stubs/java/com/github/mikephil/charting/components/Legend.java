// Stand-in for MPAndroidChart's Legend (com.github.mikephil.charting): the colour key drawn under the chart.
package com.github.mikephil.charting.components;

public class Legend {

    public enum LegendHorizontalAlignment {
        LEFT, CENTER, RIGHT
    }

    public enum LegendForm {
        SQUARE, CIRCLE
    }

    private LegendHorizontalAlignment horizontalAlignment = LegendHorizontalAlignment.LEFT;
    private LegendForm form = LegendForm.SQUARE;
    private float textSizeDp = 10f;

    public void setHorizontalAlignment(LegendHorizontalAlignment alignment) {
        horizontalAlignment = alignment;
    }

    public void setForm(LegendForm form) {
        this.form = form;
    }

    /**
     * Text size in dp.
     */
    public void setTextSize(float size) {
        // Clamped to 6 to 24 as in the library, but kept in dp; the library stores pixels.
        textSizeDp = Math.max(6f, Math.min(24f, size));
    }

    public LegendHorizontalAlignment getHorizontalAlignment() {
        return horizontalAlignment;
    }

    public LegendForm getForm() {
        return form;
    }

    public float getTextSize() {
        return textSizeDp;
    }
}
