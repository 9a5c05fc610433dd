/*
 * Hosts ProfileFragment under a header set up with blue and white colour resources. loadData puts
 * the first stored User and UserProfile rows from the app's database session into fields exposed
 * through getters. A non-zero result code set through setResultCode is passed to setResult just
 * before the screen finishes.
 */
package com.gartebex.app.common.activity;

import android.os.Bundle;

import com.gartebex.app.common.R;
import com.gartebex.app.common.entity.User;
import com.gartebex.app.common.entity.UserProfile;
import com.gartebex.app.common.fragment.ProfileFragment;
import com.gartebex.app.common.other.MyApplication;

import java.util.List;

public class ProfileActivity extends BaseHeaderBarActivity {

    public static final int ICON = 1;
    public static final int PROFILE = 2;
    private int resultCode = 0;
    private User user;
    private UserProfile userProfile;

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        initHeaderBar(R.color.blue, R.color.white, -1);
        addFragment(new ProfileFragment());
    }

    @Override
    public void loadData() {
        // Only the first row of each table is used; an empty table leaves the field null.
        List<User> userList = MyApplication.getInstances().getDaoSession().getUserDao().queryBuilder().listLazy();
        if (userList.size() > 0) {
            setUser(userList.get(0));
        }
        List<UserProfile> userProfileList = MyApplication.getInstances().getDaoSession().getUserProfileDao().queryBuilder().listLazy();
        if (userProfileList.size() > 0) {
            setUserProfile(userProfileList.get(0));
        }
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public UserProfile getUserProfile() {
        return userProfile;
    }

    public void setUserProfile(UserProfile userProfile) {
        this.userProfile = userProfile;
    }

    @Override
    public boolean beforeFinish() {
        // 0 means no result was set, so the default result is left untouched.
        if (resultCode != 0) {
            setResult(resultCode);
        }
        return super.beforeFinish();
    }

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }
}
