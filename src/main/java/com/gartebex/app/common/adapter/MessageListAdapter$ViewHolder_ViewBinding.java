/*
 * Connects the five views of a message list row to MessageListAdapter.ViewHolder's fields. It
 * looks each one up by id in the row view when constructed, and sets every field back to null on
 * unbind(). The sender icon is an ImageView, while the name, content, time and badge are all
 * TextViews.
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

public class MessageListAdapter$ViewHolder_ViewBinding implements Unbinder {
    private MessageListAdapter.ViewHolder target;

    @UiThread
    public MessageListAdapter$ViewHolder_ViewBinding(MessageListAdapter.ViewHolder target, View source) {
        this.target = target;

        // If any id is missing from the row layout or has a different view class, this throws, so
        // the holder never ends up partly bound.
        target.senderIcon = Utils.findRequiredViewAsType(source, R.id.sender_icon, "field 'senderIcon'", ImageView.class);
        target.senderName = Utils.findRequiredViewAsType(source, R.id.sender_name, "field 'senderName'", TextView.class);
        target.messageContent = Utils.findRequiredViewAsType(source, R.id.message_content, "field 'messageContent'", TextView.class);
        target.messageTime = Utils.findRequiredViewAsType(source, R.id.message_time, "field 'messageTime'", TextView.class);
        target.messageBadge = Utils.findRequiredViewAsType(source, R.id.message_badge, "field 'messageBadge'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MessageListAdapter.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the stored target first means any later unbind() call throws instead of running
        // again.
        this.target = null;

        target.senderIcon = null;
        target.senderName = null;
        target.messageContent = null;
        target.messageTime = null;
        target.messageBadge = null;
    }
}
