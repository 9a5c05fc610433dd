/*
 * Screen that runs the parent's view setup, switches to the blue header bar, then shows a
 * BalanceFragment as its first fragment.
 */
package com.gartebex.app.common.activity;

import android.os.Bundle;

import com.gartebex.app.common.fragment.BalanceFragment;

/**
 * 余额
 */
public class BalanceActivity extends BaseHeaderBarActivity {

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        this.setBlueHeaderBar();
        this.addFragment(new BalanceFragment());
    }
}
