/*
 * Password screen with a blue header bar; it shows PasswordResetFragment when the application
 * holds a user and PasswordRecoverFragment when it does not.
 */
package com.gartebex.app.common.activity;

import android.os.Bundle;

import com.gartebex.app.common.fragment.PasswordRecoverFragment;
import com.gartebex.app.common.fragment.PasswordResetFragment;
import com.gartebex.app.common.other.MyApplication;

public class PasswordActivity extends BaseHeaderBarActivity {

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setBlueHeaderBar();
        addFragment(MyApplication.getInstances().getUser() != null ? new PasswordResetFragment()
                : new PasswordRecoverFragment());
    }
}
