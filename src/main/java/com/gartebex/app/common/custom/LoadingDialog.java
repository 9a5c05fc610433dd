/*
 * An abstract dialog using FullScreenDialogStyle that cannot be dismissed by the back key or an
 * outside touch. It shows a LoadingView whose configuration the subclass supplies through
 * getConfig. onCreate inflates dialog_loading, applies that config and sets the view as content,
 * so getLoadingView returns null until the dialog has been created.
 */
package com.gartebex.app.common.custom;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.gartebex.app.common.R;

public abstract class LoadingDialog extends Dialog {

    private LoadingView loadingView;

    public LoadingDialog(Context context) {
        super(context, R.style.FullScreenDialogStyle);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadingView = (LoadingView) getLayoutInflater().inflate(R.layout.dialog_loading, null);
        loadingView.setConfig(getConfig());
        loadingView.setCancelable(true);
        setContentView(loadingView);
    }

    public abstract LoadingView.Config getConfig();

    public LoadingView getLoadingView() {
        return loadingView;
    }
}
