/*
 * Lets a whole LinearLayout row act as the tap target for a check box or radio button inside it.
 * All four constructors install the same click handler.
 */
package com.gartebex.app.common.custom;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;

public class MyCheckBox extends LinearLayout {
    public MyCheckBox(Context context) {
        super(context);

        init();
    }

    public MyCheckBox(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    public MyCheckBox(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();
    }

    public MyCheckBox(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        init();
    }

    private void init() {
        // Only direct children are searched, and the loop stops at the first CheckBox or
        // RadioButton, so any later one never gets the click. With neither present, the tap does
        // nothing.
        setOnClickListener(view -> {
            for (int i = 0; i < getChildCount(); i++) {
                View x = getChildAt(i);
                if (x instanceof CheckBox || x instanceof RadioButton) {
                    x.performClick();
                    break;
                }
            }
        });
    }
}
