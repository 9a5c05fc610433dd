/*
 * Stores the three TextViews of a credit list row into CreditListAdapter.ViewHolder's fields, and
 * clears them again in unbind().
 */
package com.gartebex.app.common.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gartebex.app.common.R;

public class CreditListAdapter$ViewHolder_ViewBinding implements Unbinder {
    private CreditListAdapter.ViewHolder target;

    @UiThread
    public CreditListAdapter$ViewHolder_ViewBinding(CreditListAdapter.ViewHolder target, View source) {
        this.target = target;

        // Throws if the row view lacks one of these ids or the view has another type.
        target.creditType = Utils.findRequiredViewAsType(source, R.id.credit_type, "field 'creditType'", TextView.class);
        target.creditGrade = Utils.findRequiredViewAsType(source, R.id.credit_grade, "field 'creditGrade'", TextView.class);
        target.creditTime = Utils.findRequiredViewAsType(source, R.id.credit_time, "field 'creditTime'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CreditListAdapter.ViewHolder target = this.target;
        // A second unbind() finds the target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.creditType = null;
        target.creditGrade = null;
        target.creditTime = null;
    }
}
