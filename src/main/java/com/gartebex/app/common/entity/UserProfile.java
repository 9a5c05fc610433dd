/*
 * Holds one user profile that greenDAO stores as a table row and Gson reads from or writes to JSON
 * under keys equal to the field names. The full constructor and clone build a complete copy. The
 * getters and setters read and change single fields without checks, so callers must keep any value
 * ranges.
 */
package com.gartebex.app.common.entity;

import com.google.gson.annotations.SerializedName;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * The logged-in user's profile. At most one row is stored. level runs 0-4; sex 1 is male, 0 female;
 * birthday is "yyyy-MM-dd".
 */
@Entity
public class UserProfile {
    @Id
    @SerializedName("id")
    private Long id;
    @SerializedName("tel")
    private String tel;
    @SerializedName("icon")
    private String icon;
    /**
     * A primitive, so a JSON reply without this key leaves it at 0 rather than null.
     */
    @SerializedName("level")
    private int level;
    @SerializedName("sex")
    private int sex;
    @SerializedName("birthday")
    private String birthday;
    @SerializedName("address")
    private String address;
    @SerializedName("description")
    private String description;

    /**
     * Arguments follow the field order, and clone passes its values in that order, so any change
     * here must be matched there.
     */
    public UserProfile(Long id, String tel, String icon, int level, int sex, String birthday, String address, String description) {
        this.id = id;
        this.tel = tel;
        this.icon = icon;
        this.level = level;
        this.sex = sex;
        this.birthday = birthday;
        this.address = address;
        this.description = description;
    }

    public UserProfile() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTel() {
        return this.tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getIcon() {
        return this.icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getLevel() {
        return this.level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getSex() {
        return this.sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getBirthday() {
        return this.birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getAddress() {
        return this.address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getDescription() {
        return this.description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * A copy with the same id, so that it can be passed to update.
     */
    @Override
    public UserProfile clone() {
        // Builds the copy through the constructor, not super.clone, so Cloneable is not needed.
        // String fields are immutable, so later setter calls on either object don't affect the
        // other.
        return new UserProfile(id, tel, icon, level, sex, birthday, address, description);
    }
}
