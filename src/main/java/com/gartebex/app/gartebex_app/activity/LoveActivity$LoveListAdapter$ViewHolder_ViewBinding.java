/*
 * Fills the four view fields of one collection list row's ViewHolder and later clears them. The
 * constructor looks each view up by id under the row's root view and stores it in the matching
 * holder field. unbind empties the same fields.
 */
package com.gartebex.app.gartebex_app.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gartebex.app.gartebex_app.R;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;

public class LoveActivity$LoveListAdapter$ViewHolder_ViewBinding implements Unbinder {
    private LoveActivity.LoveListAdapter.ViewHolder target;

    @UiThread
    public LoveActivity$LoveListAdapter$ViewHolder_ViewBinding(LoveActivity.LoveListAdapter.ViewHolder target, View source) {
        this.target = target;

        target.loveIcon = Utils.findRequiredViewAsType(source, R.id.love_icon, "field 'loveIcon'", QMUIRadiusImageView.class);
        target.loveTime = Utils.findRequiredViewAsType(source, R.id.love_time, "field 'loveTime'", TextView.class);
        target.loveTitle = Utils.findRequiredViewAsType(source, R.id.love_title, "field 'loveTitle'", TextView.class);
        target.loveNote = Utils.findRequiredViewAsType(source, R.id.love_note, "field 'loveNote'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Clearing target before nulling the fields makes unbind one-shot: a second call finds
        // null and throws, and the holder no longer keeps the row's views.
        LoveActivity.LoveListAdapter.ViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.loveIcon = null;
        target.loveTime = null;
        target.loveTitle = null;
        target.loveNote = null;
    }
}
