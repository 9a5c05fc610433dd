/*
 * Coin screen: shows a blue header bar and places a CoinFragment in the activity content.
 */
package com.gartebex.app.common.activity;

import android.os.Bundle;

import com.gartebex.app.common.fragment.CoinFragment;

public class CoinActivity extends BaseHeaderBarActivity {

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setBlueHeaderBar();
        addFragment(new CoinFragment());
    }
}
