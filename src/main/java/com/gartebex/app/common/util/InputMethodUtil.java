/*
 * Shows and hides the soft keyboard through the system InputMethodManager. It either toggles the
 * keyboard without a target view, or shows it for a given view and hides it from that view's
 * window.
 */
package com.gartebex.app.common.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * @describe 输入法操作工具类
 */

public class InputMethodUtil {
    /**
     * @describe 显示系统默认输入法
     */
    public static void show(Context context) {
        InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Toggle shows the keyboard when hidden; HIDE_IMPLICIT_ONLY keeps an explicitly shown keyboard open.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    /**
     * @describe 显示指定的键盘
     */
    public static void show(Context context, View editView) {
        InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);

        // Focus moves to the view first because the input method serves the focused view, and
        // SHOW_FORCED keeps the keyboard open until it is hidden explicitly.
        editView.requestFocus();
        imm.showSoftInput(editView,
                InputMethodManager.SHOW_FORCED);
    }

    /**
     * @describe 隐藏系统默认输入法
     */
    public static void hide(Context context, View editView) {
        InputMethodManager inputMethodMan = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the view's window token, so the view must be attached to a window for the hide to
        // take effect.
        inputMethodMan.hideSoftInputFromWindow(editView.getWindowToken(), 0);
    }
}
