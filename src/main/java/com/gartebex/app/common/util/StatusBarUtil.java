/*
 * Styles the status bar through QMUIStatusBarHelper. The colored variant first makes the bar
 * translucent and then sets fitsSystemWindows on the content's first child, so the layout is
 * padded below the bar. It then paints the bar with a color resource. setBackWhiteFontBlack uses
 * that variant with white and switches to light mode so the status bar icons are drawn dark.
 */
package com.gartebex.app.common.util;

import android.app.Activity;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.gartebex.app.common.R;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;

public class StatusBarUtil {

    /*
     * fitsSystemWindows 设置为 true 时，View 会自动为状态栏预留出空间，
     * 内容贴着状态栏下方显示，不会被状态栏遮挡。
     */

    // 透明状态栏
    public static void transparencyBar(Activity activity) {
        QMUIStatusBarHelper.translucent(activity); // 透明状态栏
    }

    public static int getStatusBarHeihgt(Context activity) {
        // Returns the status bar height as reported by QMUI.
        return QMUIStatusBarHelper.getStatusbarHeight(activity);
    }

    // 统一style,前景色为深色
    public static void setBackWhiteFontBlack(Activity activity) {
        transparencyBar(activity, R.color.white);
        QMUIStatusBarHelper.setStatusBarLightMode(activity);
    }

    // 透明状态栏，内容预留状态栏空间，并设置状态栏颜色
    public static void transparencyBar(Activity activity, int statusBarColor) {
        QMUIStatusBarHelper.translucent(activity); // 透明状态栏,不占位
        ViewGroup mContentView = activity.findViewById(Window.ID_ANDROID_CONTENT);
        // Child 0 of the content frame is the layout set through setContentView, so this must run
        // after setContentView has been called.
        View mChildView = mContentView.getChildAt(0);
        // 避免子view被状态栏挡住
        mChildView.setFitsSystemWindows(true);
        Window window = activity.getWindow();
        // statusBarColor is a color resource id, not a color value; ContextCompat resolves it.
        window.setStatusBarColor(ContextCompat.getColor(activity, statusBarColor));
    }

}
