/*
 * Butter Knife view binding for ChatActivity: the constructor looks up each of the chat screen's
 * views by ID in a source view and stores it in the matching ChatActivity field, and unbind clears
 * those fields again. The one-argument constructor uses the activity window's decor view as the
 * source, so the content must already be set. A binding can be used only once: after unbind the
 * target is gone, and a second unbind throws.
 */
package com.gartebex.app.common.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gartebex.app.common.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ChatActivity_ViewBinding implements Unbinder {
  private ChatActivity target;

  @UiThread
  public ChatActivity_ViewBinding(ChatActivity target) {
    // Delegates with the decor view, the root of the whole window, so every ID below is searched
    // across the activity's full hierarchy.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChatActivity_ViewBinding(ChatActivity target, View source) {
    this.target = target;
    // Each lookup is required: a missing ID or a view of another class makes the call throw, with
    // the field name in its message.
    target.btnGoBack = Utils.findRequiredViewAsType(source, R.id.go_back, "field 'btnGoBack'", ImageView.class);
    target.headerTitle = Utils.findRequiredViewAsType(source, R.id.header_title, "field 'headerTitle'", TextView.class);
    target.menuIcon = Utils.findRequiredViewAsType(source, R.id.menu_icon, "field 'menuIcon'", ImageView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.messageContentEdit = Utils.findRequiredViewAsType(source, R.id.message_content_edit, "field 'messageContentEdit'", EditText.class);
    target.sendButton = Utils.findRequiredViewAsType(source, R.id.send_button, "field 'sendButton'", Button.class);
    target.facesChoose = Utils.findRequiredViewAsType(source, R.id.faces_choose, "field 'facesChoose'", ImageView.class);
    target.facesGridView = Utils.findRequiredViewAsType(source, R.id.faces_grid_view, "field 'facesGridView'", GridView.class);
    target.senderTypeIcon = Utils.findRequiredViewAsType(source, R.id.sender_type, "field 'senderTypeIcon'", ImageView.class);
    target.bottom = Utils.findRequiredViewAsType(source, R.id.bottom, "field 'bottom'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is cleared before the fields so that a repeated unbind hits the check
    // above.
    this.target = null;

    // Nulling the fields drops the activity's references to its views.
    target.btnGoBack = null;
    target.headerTitle = null;
    target.menuIcon = null;
    target.refreshLayout = null;
    target.recyclerView = null;
    target.messageContentEdit = null;
    target.sendButton = null;
    target.facesChoose = null;
    target.facesGridView = null;
    target.senderTypeIcon = null;
    target.bottom = null;
  }
}
