// Stand-in for QMUI's QMUIDisplayHelper (com.qmuiteam.qmui): dp to px from the display metrics.
package com.qmuiteam.qmui.util;

import android.content.Context;
import android.util.DisplayMetrics;

public class QMUIDisplayHelper {

    public static int dp2px(Context context, int dp) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return (int) (dp * metrics.density + 0.5f);
    }
}
