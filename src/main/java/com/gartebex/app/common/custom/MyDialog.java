package com.gartebex.app.common.custom;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.gartebex.app.common.R;

/**
 * A dialog showing the given view at the given gravity; at the bottom it slides in.
 */
public class MyDialog extends Dialog {
    private View view;

    public MyDialog(@NonNull Context context, View view, int gravity) {
        this(context, view, gravity, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * @param width  px, or ViewGroup.LayoutParams.MATCH_PARENT (-1) / WRAP_CONTENT (-2)
     * @param height the same
     */
    public MyDialog(@NonNull Context context, View view, int gravity, int width, int height) {
        super(context, R.style.MyDialog);
        this.view = view;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(view);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(gravity);
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = width;
            params.height = height;
            window.setAttributes(params);
            if (gravity == Gravity.BOTTOM) {
                window.setWindowAnimations(R.style.SlideBottom);
            }
        }
    }

    public View getView() {
        return view;
    }
}
