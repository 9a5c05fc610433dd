package com.gartebex.app.common.util;

import android.content.Context;
import android.content.DialogInterface;

import com.gartebex.app.common.R;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;

/**
 * Dialogs that are shown at once. See {@link DialogUtil} for ones returned unshown.
 */
public class DialogTool {

    /**
     * A list to pick one item from; the listener gets the dialog and the index and closes the
     * dialog itself.
     */
    public static QMUIDialog check(Context context, DialogInterface.OnClickListener listener, String[] items) {
        QMUIDialog dialog = new QMUIDialog.MenuDialogBuilder(context)
                .addItems(items, listener)
                .create(R.style.DialogTheme2);
        dialog.show();
        return dialog;
    }

    /**
     * A message with an OK button.
     */
    public static QMUIDialog info(Context context, String msg) {
        QMUIDialog dialog = new QMUIDialog.MessageDialogBuilder(context)
                .setTitle("提示")
                .setMessage(msg)
                .addAction("确定", (d, index) -> d.dismiss())
                .create(R.style.DialogTheme2);
        dialog.show();
        return dialog;
    }
}
