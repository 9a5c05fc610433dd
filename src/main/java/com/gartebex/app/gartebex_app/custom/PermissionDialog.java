/*
 * Dialog base that shows the permission request layout and sends a tap on its confirm button to
 * onConfirm. Each subclass supplies what confirming does.
 */
package com.gartebex.app.gartebex_app.custom;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.widget.TextView;

import com.gartebex.app.gartebex_app.R;

public abstract class PermissionDialog extends Dialog {
    private TextView btnConfirm;

    public PermissionDialog(@NonNull Context context) {
        super(context);
    }

    public PermissionDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    protected PermissionDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.permission_request);
        btnConfirm = (TextView) findViewById(R.id.btn_confirm);
        // The listener calls only onConfirm and does not dismiss the dialog, so closing it is up
        // to the subclass.
        btnConfirm.setOnClickListener(view -> onConfirm());
    }

    /**
     * Runs on the UI thread each time the confirm button is tapped. It may run more than once if
     * the dialog stays open.
     */
    public abstract void onConfirm();
}
