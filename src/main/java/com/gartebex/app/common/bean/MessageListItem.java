package com.gartebex.app.common.bean;

import com.gartebex.app.common.entity.MessageEntity;

/**
 * One conversation in the message list: its latest message, the other side's name and icon, and
 * the unread count. reverse means the other side is the message's receiver.
 */
public class MessageListItem {
    MessageEntity messageEntity;
    String icon;
    String name;
    long hasNotReadCount;
    boolean reverse;

    public MessageEntity getMessageEntity() {
        return messageEntity;
    }

    public void setMessageEntity(MessageEntity messageEntity) {
        this.messageEntity = messageEntity;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getHasNotReadCount() {
        return hasNotReadCount;
    }

    public void setHasNotReadCount(long hasNotReadCount) {
        this.hasNotReadCount = hasNotReadCount;
    }

    public boolean isReverse() {
        return reverse;
    }

    public void setReverse(boolean reverse) {
        this.reverse = reverse;
    }
}
