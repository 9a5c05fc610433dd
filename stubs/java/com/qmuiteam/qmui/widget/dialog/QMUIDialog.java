// Stand-in for QMUI's QMUIDialog (com.qmuiteam.qmui): an android.app.Dialog with message, edit-text and menu builders.
package com.qmuiteam.qmui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class QMUIDialog extends Dialog {

    /**
     * Uses the platform's default dialog theme; QMUI's one-argument constructor applies QMUI's own
     * dialog style.
     */
    public QMUIDialog(Context context) {
        super(context);
    }

    public QMUIDialog(Context context, int styleRes) {
        super(context, styleRes);
    }

    /**
     * A dialog with a title, a message and actions.
     */
    public static class MessageDialogBuilder extends QMUIDialogBuilder<MessageDialogBuilder> {
        private CharSequence mMessage;

        public MessageDialogBuilder(Context context) {
            super(context);
        }

        public MessageDialogBuilder setMessage(CharSequence message) {
            mMessage = message;
            return this;
        }

        @Override
        protected View onCreateContent(QMUIDialog dialog, Context context) {
            if (mMessage == null || mMessage.length() == 0) {
                return null;
            }
            TextView message = new TextView(context);
            message.setText(mMessage);
            message.setTextColor(0xFF666666);
            message.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            message.setLineSpacing(dp(2), 1f);
            message.setPadding(dp(24), dp(mTitle == null ? 20 : 12), dp(24), dp(12));
            ScrollView scroll = new ScrollView(context);
            scroll.addView(message);
            return scroll;
        }
    }

    /**
     * A dialog with a title, one text field and actions. The field exists from construction on.
     */
    public static class EditTextDialogBuilder extends QMUIDialogBuilder<EditTextDialogBuilder> {
        private final EditText mEditText;

        public EditTextDialogBuilder(Context context) {
            super(context);
            mEditText = new EditText(context);
            mEditText.setSingleLine(true);
            mEditText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        }

        public EditTextDialogBuilder setPlaceholder(String placeholder) {
            mEditText.setHint(placeholder);
            return this;
        }

        public EditTextDialogBuilder setDefaultText(CharSequence defaultText) {
            mEditText.setText(defaultText);
            if (defaultText != null) {
                mEditText.setSelection(mEditText.getText().length());
            }
            return this;
        }

        public EditTextDialogBuilder setInputType(int inputType) {
            mEditText.setInputType(inputType);
            return this;
        }

        public EditText getEditText() {
            return mEditText;
        }

        @Override
        protected View onCreateContent(QMUIDialog dialog, Context context) {
            if (mEditText.getParent() instanceof ViewGroup) {
                ((ViewGroup) mEditText.getParent()).removeView(mEditText);
            }
            LinearLayout box = new LinearLayout(context);
            box.setPadding(dp(24), dp(12), dp(24), dp(8));
            box.addView(mEditText, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return box;
        }
    }

    /**
     * A dialog listing items; a tap calls the listener with the dialog and the item's index.
     */
    public static class MenuDialogBuilder extends QMUIDialogBuilder<MenuDialogBuilder> {
        private final List<CharSequence> mItems = new ArrayList<>();
        private final List<DialogInterface.OnClickListener> mListeners = new ArrayList<>();

        public MenuDialogBuilder(Context context) {
            super(context);
        }

        public MenuDialogBuilder addItems(CharSequence[] items, DialogInterface.OnClickListener listener) {
            for (CharSequence item : items) {
                mItems.add(item);
                mListeners.add(listener);
            }
            return this;
        }

        @Override
        protected View onCreateContent(final QMUIDialog dialog, Context context) {
            LinearLayout list = new LinearLayout(context);
            list.setOrientation(LinearLayout.VERTICAL);
            list.setPadding(0, dp(8), 0, dp(8));
            for (int i = 0; i < mItems.size(); i++) {
                final int which = i;
                TextView item = new TextView(context);
                item.setText(mItems.get(i));
                item.setTextColor(Color.BLACK);
                item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                item.setPadding(dp(24), dp(14), dp(24), dp(14));
                item.setClickable(true);
                item.setOnClickListener(v -> {
                    DialogInterface.OnClickListener listener = mListeners.get(which);
                    if (listener != null) {
                        listener.onClick(dialog, which);
                    }
                });
                list.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            ScrollView scroll = new ScrollView(context);
            scroll.addView(list);
            return scroll;
        }
    }
}
