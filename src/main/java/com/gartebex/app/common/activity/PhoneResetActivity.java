/*
 * Shows PhoneResetFragment under a blue header bar, after BaseHeaderBarActivity's own initView has
 * run.
 */
package com.gartebex.app.common.activity;

import android.os.Bundle;

import com.gartebex.app.common.fragment.PhoneResetFragment;

public class PhoneResetActivity extends BaseHeaderBarActivity {

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setBlueHeaderBar();
        addFragment(new PhoneResetFragment());
    }

}
