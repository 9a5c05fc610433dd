package com.gartebex.app.gartebex_app;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gartebex.app.AppTestCase;

import org.robolectric.shadows.ShadowDialog;

/** Finds dialogs and taps texts; several dialogs (new version, coupons) may open at the start. */
public abstract class ScreenTestCase extends AppTestCase {

    /** Taps the view under root whose text is the given one. */
    protected static void clickText(View root, String text) {
        View view = find(root, text);
        if (view == null) {
            throw new AssertionError(text + " not in " + texts(root));
        }
        view.performClick();
    }

    protected static View find(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = find(((ViewGroup) root).getChildAt(i), text);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }
}
