package com.gartebex.app.common.entity;

import com.google.gson.annotations.SerializedName;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * The logged-in user. At most one row is stored.
 */
@Entity
public class User {
    @Id
    @SerializedName("id")
    private long id;
    @SerializedName("username")
    private String username;

    public User(long id, String username) {
        this.id = id;
        this.username = username;
    }

    public User() {
    }

    public long getId() {
        return this.id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getUsername() {
        return this.username;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
