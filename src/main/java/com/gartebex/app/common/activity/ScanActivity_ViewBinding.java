/*
 * Connects ScanActivity's view fields to the views in its layout, and later clears them. A
 * constructor looks up each view by id and stores it into the activity's fields. unbind() then
 * sets those fields back to null. Each instance may be unbound only once.
 */
package com.gartebex.app.common.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.gartebex.app.common.R;

public class ScanActivity_ViewBinding implements Unbinder {
    private ScanActivity target;

    @UiThread
    public ScanActivity_ViewBinding(ScanActivity target) {
        // With no source view given, the lookup starts from the window's decor view, which holds
        // the whole activity layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ScanActivity_ViewBinding(ScanActivity target, View source) {
        this.target = target;

        // Each findRequiredViewAsType call throws if the id is absent from source or the view is
        // not of the given class, so binding fails at once instead of leaving a null field.
        target.goBack = Utils.findRequiredViewAsType(source, R.id.go_back, "field 'goBack'", ImageView.class);
        target.headerTitle = Utils.findRequiredViewAsType(source, R.id.header_title, "field 'headerTitle'", TextView.class);
        target.menuText = Utils.findRequiredViewAsType(source, R.id.menu_text, "field 'menuText'", TextView.class);
        target.flashlight = Utils.findRequiredViewAsType(source, R.id.flashlight, "field 'flashlight'", ImageView.class);
        target.zxingView = Utils.findRequiredViewAsType(source, R.id.zxingview, "field 'zxingView'", ZXingView.class);
        target.scanResult = Utils.findRequiredViewAsType(source, R.id.scan_result, "field 'scanResult'", LinearLayout.class);
        target.scanResultText = Utils.findRequiredViewAsType(source, R.id.scan_result_text, "field 'scanResultText'", TextView.class);
        target.scanAgain = Utils.findRequiredViewAsType(source, R.id.scan_again, "field 'scanAgain'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ScanActivity target = this.target;
        // Nulling the target before clearing the fields makes a second unbind() call fail with
        // this exception rather than clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.goBack = null;
        target.headerTitle = null;
        target.menuText = null;
        target.flashlight = null;
        target.zxingView = null;
        target.scanResult = null;
        target.scanResultText = null;
        target.scanAgain = null;
    }
}
