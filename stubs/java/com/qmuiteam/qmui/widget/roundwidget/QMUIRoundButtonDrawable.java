// Stand-in for QMUI's QMUIRoundButtonDrawable (com.qmuiteam.qmui): a GradientDrawable with fill, stroke and radius.
package com.qmuiteam.qmui.widget.roundwidget;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.Nullable;

public class QMUIRoundButtonDrawable extends GradientDrawable {

    /**
     * When true the corner radius follows the bounds: half the shorter side, a pill shape.
     */
    private boolean radiusAdjustBounds = true;

    /**
     * Hands the ColorStateList straight to GradientDrawable; QMUI's drawable first checks the API
     * level and resolves the state's color on older systems.
     */
    public void setBgData(@Nullable ColorStateList colors) {
        if (colors == null) {
            setColor(Color.TRANSPARENT);
        } else {
            setColor(colors);
        }
    }

    public void setStrokeData(int width, @Nullable ColorStateList colors) {
        if (width <= 0 || colors == null) {
            setStroke(0, Color.TRANSPARENT);
        } else {
            setStroke(width, colors);
        }
    }

    public void setIsRadiusAdjustBounds(boolean isRadiusAdjustBounds) {
        radiusAdjustBounds = isRadiusAdjustBounds;
        if (isRadiusAdjustBounds) {
            adjustRadius(getBounds());
        }
    }

    @Override
    protected void onBoundsChange(Rect r) {
        super.onBoundsChange(r);
        if (radiusAdjustBounds) {
            adjustRadius(r);
        }
    }

    private void adjustRadius(Rect r) {
        if (!r.isEmpty()) {
            setCornerRadius(Math.min(r.width(), r.height()) / 2f);
        }
    }
}
