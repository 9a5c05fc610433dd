package com.gartebex.app.common.entity;

import com.google.gson.annotations.SerializedName;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * A chat message. The types are "user", "shop_user", "shop", "repair" or "gartebex"; time is
 * "yyyy-MM-dd HH:mm:ss"; status 1 means read, 0 unread.
 */
@Entity
public class MessageEntity {
    @Id(autoincrement = true)
    private Long id;
    @SerializedName("s_id")
    private int senderId;
    @SerializedName("s_type")
    private String senderType;
    @SerializedName("r_id")
    private int receiverId;
    @SerializedName("r_type")
    private String receiverType;
    @SerializedName("content")
    private String content;
    @SerializedName("time")
    private String time;
    @SerializedName("status")
    private int status;

    public MessageEntity(Long id, int senderId, String senderType, int receiverId, String receiverType, String content, String time, int status) {
        this.id = id;
        this.senderId = senderId;
        this.senderType = senderType;
        this.receiverId = receiverId;
        this.receiverType = receiverType;
        this.content = content;
        this.time = time;
        this.status = status;
    }

    public MessageEntity() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getSenderId() {
        return this.senderId;
    }

    public void setSenderId(int senderId) {
        this.senderId = senderId;
    }

    public String getSenderType() {
        return this.senderType;
    }

    public void setSenderType(String senderType) {
        this.senderType = senderType;
    }

    public int getReceiverId() {
        return this.receiverId;
    }

    public void setReceiverId(int receiverId) {
        this.receiverId = receiverId;
    }

    public String getReceiverType() {
        return this.receiverType;
    }

    public void setReceiverType(String receiverType) {
        this.receiverType = receiverType;
    }

    public String getContent() {
        return this.content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTime() {
        return this.time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getStatus() {
        return this.status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
