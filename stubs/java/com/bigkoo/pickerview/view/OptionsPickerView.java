// Stand-in for Android-PickerView's OptionsPickerView (com.bigkoo.pickerview): one wheel of choices; confirm returns the picked index.
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.os.Build;
import android.util.TypedValue;
import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

import java.util.ArrayList;
import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {

    private final OnOptionsSelectListener listener;
    private final int contentTextSize;
    private final int selectOption;
    private List<T> items = new ArrayList<>();
    private NumberPicker wheel;

    /**
     * Made by OptionsPickerBuilder.build().
     */
    public OptionsPickerView(Context context, OnOptionsSelectListener listener, String titleText, int titleColor,
                             int contentTextSize, int selectOption) {
        super(context, titleText, titleColor);
        this.listener = listener;
        this.contentTextSize = contentTextSize;
        this.selectOption = selectOption;
    }

    public void setPicker(List<T> items) {
        this.items = items == null ? new ArrayList<>() : new ArrayList<>(items);
        if (wheel != null) {
            fillWheel();
        }
    }

    @Override
    protected View createWheels() {
        wheel = new NumberPicker(context);
        wheel.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        wheel.setWrapSelectorWheel(false);
        if (Build.VERSION.SDK_INT >= 29 && contentTextSize > 0) {
            wheel.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, contentTextSize,
                    context.getResources().getDisplayMetrics()));
        }
        fillWheel();
        return wheel;
    }

    private void fillWheel() {
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        if (items.isEmpty()) {
            wheel.setMaxValue(0);
            wheel.setDisplayedValues(new String[]{""});
            return;
        }
        String[] labels = new String[items.size()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = String.valueOf(items.get(i));
        }
        wheel.setMaxValue(labels.length - 1);
        wheel.setDisplayedValues(labels);
        wheel.setWrapSelectorWheel(false);
        wheel.setValue(Math.max(0, Math.min(selectOption, labels.length - 1)));
    }

    @Override
    protected void returnData(View v) {
        if (listener != null && !items.isEmpty()) {
            listener.onOptionsSelect(wheel.getValue(), 0, 0, v);
        }
    }
}
