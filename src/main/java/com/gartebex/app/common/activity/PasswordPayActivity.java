/*
 * Payment password screen: shows a blue header bar and places a PasswordPayFragment in the
 * activity content.
 */
package com.gartebex.app.common.activity;

import android.os.Bundle;

import com.gartebex.app.common.fragment.PasswordPayFragment;

public class PasswordPayActivity extends BaseHeaderBarActivity {

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setBlueHeaderBar();
        addFragment(new PasswordPayFragment());
    }
}
