/*
 * Binds the status icon, status text and time views of an order-track row into
 * OrderTrackListAdapter.ViewHolder, and nulls those fields again in unbind().
 */
package com.gartebex.app.common.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gartebex.app.common.R;

public class OrderTrackListAdapter$ViewHolder_ViewBinding implements Unbinder {
    private OrderTrackListAdapter.ViewHolder target;

    @UiThread
    public OrderTrackListAdapter$ViewHolder_ViewBinding(OrderTrackListAdapter.ViewHolder target, View source) {
        this.target = target;

        // The required lookup throws when the id is missing or the found view is not an ImageView
        // or TextView as stated.
        target.statusImage = Utils.findRequiredViewAsType(source, R.id.status_image, "field 'statusImage'", ImageView.class);
        target.statusInfo = Utils.findRequiredViewAsType(source, R.id.status_info, "field 'statusInfo'", TextView.class);
        target.statusTime = Utils.findRequiredViewAsType(source, R.id.status_time, "field 'statusTime'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        OrderTrackListAdapter.ViewHolder target = this.target;
        // Makes unbind() usable once; later calls throw.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.statusImage = null;
        target.statusInfo = null;
        target.statusTime = null;
    }
}
