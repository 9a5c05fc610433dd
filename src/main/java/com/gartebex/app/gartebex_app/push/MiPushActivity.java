/*
 * Runs when a tapped push notification opens it. It passes the intent's "body" extra to
 * PushUtil.handle, then starts MainActivity in a new task and closes itself.
 */
package com.gartebex.app.gartebex_app.push;

import android.content.Intent;

import com.gartebex.app.common.util.PushUtil;
import com.gartebex.app.gartebex_app.activity.MainActivity;
import com.umeng.message.UmengNotifyClickActivity;

public class MiPushActivity extends UmengNotifyClickActivity {

	@Override
	public void onMessage(Intent intent) {
		super.onMessage(intent);
		PushUtil.handle(getApplicationContext(), intent.getStringExtra("body"));
		Intent intentMain = new Intent(this, MainActivity.class);
		intentMain.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intentMain);
		finish();
	}
}
