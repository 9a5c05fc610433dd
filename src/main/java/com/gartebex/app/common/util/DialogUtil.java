package com.gartebex.app.common.util;

import android.content.Context;

import com.gartebex.app.common.R;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

/**
 * Message dialogs returned unshown, so the caller can set cancelable and then show them. See
 * {@link DialogTool} for ones shown at once.
 */
public class DialogUtil {

    /**
     * A message with an OK button that calls the listener.
     */
    public static QMUIDialog info(Context context, String msg, QMUIDialogAction.ActionListener listener) {
        return new QMUIDialog.MessageDialogBuilder(context)
                .setTitle("提示")
                .setMessage(msg)
                .addAction("确定", listener)
                .create(R.style.DialogTheme2);
    }

    /**
     * A titled message with an OK button that closes it.
     */
    public static QMUIDialog info(Context context, String title, String msg) {
        return new QMUIDialog.MessageDialogBuilder(context)
                .setTitle(title)
                .setMessage(msg)
                .addAction("确定", (dialog, index) -> dialog.dismiss())
                .create(R.style.DialogTheme2);
    }

    /**
     * A titled question with cancel and confirm buttons; each listener closes the dialog itself.
     */
    public static QMUIDialog confirm(Context context, String title, String msg,
                                     QMUIDialogAction.ActionListener onConfirm,
                                     QMUIDialogAction.ActionListener onCancel) {
        return new QMUIDialog.MessageDialogBuilder(context)
                .setTitle(title)
                .setMessage(msg)
                .addAction("取消", onCancel)
                .addAction("确定", onConfirm)
                .create(R.style.DialogTheme2);
    }
}
