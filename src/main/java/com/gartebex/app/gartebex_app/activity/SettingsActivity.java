package com.gartebex.app.gartebex_app.activity;

import android.os.Bundle;

import com.gartebex.app.common.activity.BaseHeaderBarActivity;
import com.gartebex.app.gartebex_app.fragment.SettingsFragment;

/**
 * 设置: hosts SettingsFragment under the blue header bar. The settings pages it opens are
 * stacked through addFragment.
 */
public class SettingsActivity extends BaseHeaderBarActivity {

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setBlueHeaderBar();
        addFragment(new SettingsFragment());
    }
}
