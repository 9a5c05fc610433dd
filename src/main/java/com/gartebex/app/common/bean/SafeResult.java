package com.gartebex.app.common.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Account security summary: bound phone, third-party accounts and whether the login and pay
 * passwords are set.
 */
public class SafeResult {
    @SerializedName("tel")
    String tel;
    @SerializedName("auth_list")
    List<Auth> authList;
    @SerializedName("has_password")
    boolean hasPassword;
    @SerializedName("has_password_pay")
    boolean hasPasswordPay;

    public String getTel() {
        return tel;
    }

    public List<Auth> getAuthList() {
        return authList;
    }

    public boolean isHasPassword() {
        return hasPassword;
    }

    public boolean isHasPasswordPay() {
        return hasPasswordPay;
    }

    public void setHasPassword(boolean hasPassword) {
        this.hasPassword = hasPassword;
    }

    public void setHasPasswordPay(boolean hasPasswordPay) {
        this.hasPasswordPay = hasPasswordPay;
    }
}
