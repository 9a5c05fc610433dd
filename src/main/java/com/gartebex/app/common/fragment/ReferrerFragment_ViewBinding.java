/*
 * Binds the six view fields of ReferrerFragment to views found by id in a root view, and nulls
 * them again on unbind. The constructor fills every field at once, so the fragment's listeners can
 * use them straight after. findRequiredViewAsType throws when a view is missing or of another
 * class, and its message names the field.
 */
package com.gartebex.app.common.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gartebex.app.common.R;

public class ReferrerFragment_ViewBinding implements Unbinder {
    private ReferrerFragment target;

    @UiThread
    public ReferrerFragment_ViewBinding(ReferrerFragment target, View source) {
        this.target = target;

        target.referrerIcon = Utils.findRequiredViewAsType(source, R.id.referrer_icon, "field 'referrerIcon'", ImageView.class);
        target.referrerSex = Utils.findRequiredViewAsType(source, R.id.referrer_sex, "field 'referrerSex'", ImageView.class);
        target.referrerName = Utils.findRequiredViewAsType(source, R.id.referrer_name, "field 'referrerName'", TextView.class);
        target.addReferrerInfo = Utils.findRequiredViewAsType(source, R.id.add_referrer_info, "field 'addReferrerInfo'", TextView.class);
        target.submitDoor = Utils.findRequiredViewAsType(source, R.id.submit_door, "field 'submitDoor'", Button.class);
        target.scanDoor = Utils.findRequiredViewAsType(source, R.id.scan_door, "field 'scanDoor'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ReferrerFragment target = this.target;
        // target is nulled before the fields, so a second unbind fails here instead of clearing
        // twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.referrerIcon = null;
        target.referrerSex = null;
        target.referrerName = null;
        target.addReferrerInfo = null;
        target.submitDoor = null;
        target.scanDoor = null;
    }
}
