package com.gartebex.app.common.bean;

import com.gartebex.app.common.entity.Token;
import com.gartebex.app.common.entity.User;
import com.gartebex.app.common.entity.UserProfile;
import com.google.gson.annotations.SerializedName;

/**
 * Response of a login request: the rows to store for the new session.
 */
public class LoginResult {
    @SerializedName("token")
    Token token;
    @SerializedName("user")
    User user;
    @SerializedName("user_profile")
    UserProfile userProfile;

    public Token getToken() {
        return token;
    }

    public User getUser() {
        return user;
    }

    public UserProfile getUserProfile() {
        return userProfile;
    }
}
