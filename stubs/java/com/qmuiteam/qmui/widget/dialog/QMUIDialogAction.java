// Stand-in for QMUI's QMUIDialogAction (com.qmuiteam.qmui): a dialog button that calls its listener with (dialog, index).
package com.qmuiteam.qmui.widget.dialog;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.Button;

import com.qmuiteam.qmui.util.QMUIDisplayHelper;

public class QMUIDialogAction {

    public static final int ACTION_PROP_POSITIVE = 0;
    public static final int ACTION_PROP_NEUTRAL = 1;
    public static final int ACTION_PROP_NEGATIVE = 2;

    /**
     * Fixed colours; QMUI's class takes its action colours from its dialog theme.
     */
    private static final int POSITIVE_COLOR = 0xFF2196F3;
    private static final int NEUTRAL_COLOR = 0xFF2196F3;
    private static final int NEGATIVE_COLOR = 0xFFFA3A3A;

    private final Context context;
    private final int iconRes;
    private final CharSequence text;
    private final int prop;
    private final ActionListener listener;

    public QMUIDialogAction(Context context, int iconRes, CharSequence text, int prop, ActionListener listener) {
        this.context = context;
        this.iconRes = iconRes;
        this.text = text;
        this.prop = prop;
        this.listener = listener;
    }

    /**
     * The button for this action; a click calls the listener with the dialog and this action's index.
     */
    Button buildActionView(final QMUIDialog dialog, final int index) {
        Button button = new Button(context);
        button.setText(text);
        button.setAllCaps(false);
        button.setBackground(null);
        button.setGravity(Gravity.CENTER);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        button.setMinWidth(QMUIDisplayHelper.dp2px(context, 64));
        button.setMinimumWidth(QMUIDisplayHelper.dp2px(context, 64));
        int color = prop == ACTION_PROP_NEGATIVE ? NEGATIVE_COLOR
                : prop == ACTION_PROP_POSITIVE ? POSITIVE_COLOR : NEUTRAL_COLOR;
        button.setTextColor(color);
        if (iconRes != 0) {
            button.setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0);
        }
        button.setOnClickListener(v -> {
            if (listener != null) {
                listener.onClick(dialog, index);
            }
        });
        return button;
    }

    public interface ActionListener {
        void onClick(QMUIDialog dialog, int index);
    }
}
