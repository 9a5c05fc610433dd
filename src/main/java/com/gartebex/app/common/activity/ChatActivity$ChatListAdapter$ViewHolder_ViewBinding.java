/*
 * Attaches a chat row holder's avatar, message text and time views, found by id in the inflated
 * row, and detaches them again on unbind. The constructor stores the holder in target, and unbind
 * needs it there.
 */
package com.gartebex.app.common.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gartebex.app.common.R;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;

public class ChatActivity$ChatListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ChatActivity.ChatListAdapter.ViewHolder target;

  @UiThread
  public ChatActivity$ChatListAdapter$ViewHolder_ViewBinding(
      ChatActivity.ChatListAdapter.ViewHolder target, View source) {
    this.target = target;

    target.senderIcon = Utils.findRequiredViewAsType(source, R.id.user_icon, "field 'senderIcon'", QMUIRadiusImageView.class);
    target.messageContent = Utils.findRequiredViewAsType(source, R.id.message_content, "field 'messageContent'", TextView.class);
    target.messageTime = Utils.findRequiredViewAsType(source, R.id.message_time, "field 'messageTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatActivity.ChatListAdapter.ViewHolder target = this.target;
    // A second unbind call throws because the first one nulls target. Clearing the holder's fields
    // lets the views be released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.senderIcon = null;
    target.messageContent = null;
    target.messageTime = null;
  }
}
