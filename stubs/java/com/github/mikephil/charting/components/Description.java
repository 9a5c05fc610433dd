// Stand-in for MPAndroidChart's Description (com.github.mikephil.charting): the chart's description label, on or off.
package com.github.mikephil.charting.components;

public class Description {

    private boolean enabled = true;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
