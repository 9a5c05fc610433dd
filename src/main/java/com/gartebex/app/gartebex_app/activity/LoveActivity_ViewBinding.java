/*
 * Connects LoveActivity's eight header, search and list views to its fields and releases them
 * again. Construction looks every id up under a root view and stores the typed view in the
 * matching field, failing with an exception if a view is absent or of another type. unbind empties
 * the same fields and works only once per binding.
 */
package com.gartebex.app.gartebex_app.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gartebex.app.common.custom.LoadingView;
import com.gartebex.app.common.custom.RefreshLoadMoreView;
import com.gartebex.app.gartebex_app.R;

public class LoveActivity_ViewBinding implements Unbinder {
    private LoveActivity target;

    @UiThread
    public LoveActivity_ViewBinding(LoveActivity target) {
        // Searches from the window's decor view, so the activity's layout must already be set or
        // the lookups fail.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public LoveActivity_ViewBinding(LoveActivity target, View source) {
        this.target = target;

        target.goBack = Utils.findRequiredViewAsType(source, R.id.go_back, "field 'goBack'", ImageView.class);
        target.headerTitle = Utils.findRequiredViewAsType(source, R.id.header_title, "field 'headerTitle'", TextView.class);
        target.menuIcon = Utils.findRequiredViewAsType(source, R.id.menu_icon, "field 'menuIcon'", ImageView.class);
        target.searchDoor = Utils.findRequiredViewAsType(source, R.id.search_door, "field 'searchDoor'", LinearLayout.class);
        target.cancelSearchDoor = Utils.findRequiredViewAsType(source, R.id.cancel_search_door, "field 'cancelSearchDoor'", TextView.class);
        target.editKey = Utils.findRequiredViewAsType(source, R.id.edit_key, "field 'editKey'", EditText.class);
        target.refreshLoadMoreView = Utils.findRequiredViewAsType(source, R.id.refresh_load_more, "field 'refreshLoadMoreView'", RefreshLoadMoreView.class);
        target.loadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'loadingView'", LoadingView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LoveActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Nulling target before the fields is what makes a repeated unbind throw instead of
        // silently doing nothing.
        this.target = null;

        target.goBack = null;
        target.headerTitle = null;
        target.menuIcon = null;
        target.searchDoor = null;
        target.cancelSearchDoor = null;
        target.editKey = null;
        target.refreshLoadMoreView = null;
        target.loadingView = null;
    }
}
