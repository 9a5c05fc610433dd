/*
 * Chat settings screen: after the base header setup it shows a blue header bar, inflates the
 * settings layout into the activity content area and keeps references to its two rows.
 */
package com.gartebex.app.common.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.gartebex.app.common.R;

public class ChatSettingActivity extends BaseHeaderBarActivity {

    private LinearLayout clearDoor, shieldingDoor;

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setBlueHeaderBar();
        View v = getLayoutInflater().inflate(R.layout.activity_chat_setting, getActivityContent(), true);
        clearDoor = v.findViewById(R.id.clear_door);
        shieldingDoor = v.findViewById(R.id.shielding_door);
    }
}
