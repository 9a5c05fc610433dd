/*
 * Shows an overlay that switches between a loading panel (animated GIF, message, optional cancel
 * button) and an error panel (message, retry and back buttons), and sends button presses to a
 * Config given by the caller. Two XML attributes choose whether it can be cancelled and which GIF
 * plays. Callers show progress with loading(...), switch to the error panel with error(msg), and
 * hide the view with loading(false) or show(false). setConfig must be called before any button is
 * pressed, because the click handlers read config at click time without a check.
 */
package com.gartebex.app.common.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cunoraz.gifview.library.GifView;
import com.gartebex.app.common.R;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

public class LoadingView extends FrameLayout {
    public GifView loadingImage;
    public TextView loadingInfo;
    public TextView btnCancel;
    public LinearLayout loading;
    public TextView errorInfo;
    public QMUIRoundButton btnRetry;
    public QMUIRoundButton btnBack;
    public LinearLayout error;
    private boolean cancelable;
    private int gifId;
    private Config config;


    public LoadingView(Context context) {
        this(context, null);


    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // cancelable defaults to false and the GIF to R.drawable.loading_circle when the
        // attributes are absent. The TypedArray is recycled before init() runs.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.LoadingView);
        cancelable = typedArray.getBoolean(R.styleable.LoadingView_cancelable, false);
        gifId = typedArray.getResourceId(R.styleable.LoadingView_loading_gif, R.drawable.loading_circle);
        typedArray.recycle();

        init();
    }

    private void init() {
        LoadingView loadingView = this;
        View view = inflate(getContext(), R.layout.loading_view, this);
        loadingImage = view.findViewById(R.id.loading_image);
        loadingInfo = view.findViewById(R.id.loading_info);
        btnCancel = view.findViewById(R.id.btn_cancel);
        loading = view.findViewById(R.id.loading);
        errorInfo = view.findViewById(R.id.error_info);
        btnRetry = view.findViewById(R.id.btn_retry);
        btnBack = view.findViewById(R.id.btn_back);
        error = view.findViewById(R.id.error);
        // This must run after the views are found, because setCancelable sets the visibility of
        // btnCancel and btnBack from the attribute value.
        setCancelable(cancelable);
        loadingImage.setGifResource(gifId);
        // The lambdas read loadingView.config when a button is clicked, not now, so the Config
        // passed to setConfig later is the one called.
        btnRetry.setOnClickListener(view1 -> {
            loadingView.config.onRetry();
        });
        btnBack.setOnClickListener(view1 -> {
            loadingView.config.onBack();
        });
    }

    public void loading(String info) {
        loadingInfo.setText(info);

        loading(true);
    }

    /**
     * The inner panels only move between VISIBLE and INVISIBLE, so a panel that is GONE stays
     * GONE. Hiding leaves the error panel as it was.
     */
    public void loading(boolean loading) {
        if (loading) {
            setVisibility(VISIBLE);

            if (error.getVisibility() == VISIBLE) {
                error.setVisibility(INVISIBLE);
            }
            if (this.loading.getVisibility() == INVISIBLE) {
                this.loading.setVisibility(VISIBLE);
            }
        } else {
            setVisibility(INVISIBLE);
            if (this.loading.getVisibility() == VISIBLE) {
                this.loading.setVisibility(INVISIBLE);
            }
        }
    }

    /**
     * Only the two panels change, not this view's own visibility, so the error shows only while
     * the view is already showing, as after loading(...).
     */
    public void error(String msg) {
        loading.setVisibility(INVISIBLE);
        error.setVisibility(VISIBLE);
        errorInfo.setText(msg);
    }

    public void setConfig(Config config) {
        this.config = config;
    }

    public boolean isCancelable() {
        return cancelable;
    }

    /**
     * The cancel listener is installed only when cancelable is turned on. Turning it off hides
     * both the cancel and back buttons with GONE, so they take no space.
     */
    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;

        btnCancel.setVisibility(cancelable ? VISIBLE : GONE);
        if (cancelable) {
            btnCancel.setVisibility(VISIBLE);

            btnCancel.setOnClickListener(view -> {
                this.config.onCancel();
            });
            btnBack.setVisibility(VISIBLE);
        } else {
            btnCancel.setVisibility(GONE);
            btnBack.setVisibility(GONE);
        }
    }

    public void show(boolean show) {
        setVisibility(show ? VISIBLE : INVISIBLE);
    }

    /**
     * Only this view's own flag is checked, so a hidden parent still gives true.
     */
    public boolean isShowing() {
        return getVisibility() == VISIBLE;
    }

    public interface Config {
        void onCancel();

        void onRetry();

        void onBack();
    }
}
