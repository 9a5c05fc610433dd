/*
 * Connects each view field of TimeDialog to its view by resource id and disconnects them again.
 * Binding fails at once if a view is missing or of the wrong type. Unbinding nulls every field and
 * may only happen once.
 */
package com.gartebex.app.common.custom;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gartebex.app.common.R;

public class TimeDialog_ViewBinding implements Unbinder {
    private TimeDialog target;

    @UiThread
    public TimeDialog_ViewBinding(TimeDialog target) {
        // Uses the dialog window's decor view as the root in which all ids are looked up.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public TimeDialog_ViewBinding(TimeDialog target, View source) {
        this.target = target;

        // Each lookup throws, naming the field, if the id is absent or the view cannot be cast to
        // the declared type.
        target.hasSelectedInfo = Utils.findRequiredViewAsType(source, R.id.has_selected_info, "field 'hasSelectedInfo'", TextView.class);
        target.buttonConfirm = Utils.findRequiredViewAsType(source, R.id.button_confirm, "field 'buttonConfirm'", Button.class);
        target.buttonClose = Utils.findRequiredViewAsType(source, R.id.button_close, "field 'buttonClose'", ImageView.class);
        target.chooseOut = Utils.findRequiredViewAsType(source, R.id.choose_out, "field 'chooseOut'", LinearLayout.class);
        target.titleView = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleView'", TextView.class);
        target.timeChooseWidget = Utils.findRequiredViewAsType(source, R.id.time_choose_widget, "field 'timeChooseWidget'", TimeChooseWidget.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TimeDialog target = this.target;
        // The target is dropped before the fields are nulled, so a second unbind throws instead of
        // silently succeeding.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.hasSelectedInfo = null;
        target.buttonConfirm = null;
        target.buttonClose = null;
        target.chooseOut = null;
        target.titleView = null;
        target.timeChooseWidget = null;
    }
}
