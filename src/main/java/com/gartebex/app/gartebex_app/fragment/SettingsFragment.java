/*
 * Settings menu shown inside SettingsActivity, where each row either pushes a sub-fragment through
 * the host's addFragment or starts an activity. Login state is read from MyApplication when the
 * view is built, to hide the referrer row. It is read again on each click of the rows that need a
 * user.
 */
package com.gartebex.app.gartebex_app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.gartebex.app.common.activity.PasswordActivity;
import com.gartebex.app.common.activity.ReferrerActivity;
import com.gartebex.app.common.fragment.BaseHeaderBarFragment;
import com.gartebex.app.common.other.MyApplication;
import com.gartebex.app.gartebex_app.R;
import com.gartebex.app.gartebex_app.activity.SettingsActivity;

public class SettingsFragment extends BaseHeaderBarFragment {

  @BindView(R.id.message_notify_door)
  LinearLayout messageNotifyDoor;

  @BindView(R.id.account_and_safe_door)
  LinearLayout accountAndSafeDoor;

  @BindView(R.id.about_door)
  LinearLayout aboutDoor;

  @BindView(R.id.help_and_suggest_door)
  LinearLayout helpAndSuggestDoor;

  @BindView(R.id.destory_account_door)
  LinearLayout destroyAccountDoor;

  @BindView(R.id.my_referrer_door)
  LinearLayout myReferrerDoor;

  private SettingsActivity activity;

  @Override
  public void init() {
    // The host must be a SettingsActivity or the cast fails, and every row's listener uses this
    // reference.
    activity = (SettingsActivity) getActivity();
  }

  @Override
  public void initView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {
    super.initView(inflater, viewGroup, savedInstanceState);

    if (MyApplication.getInstances().getUser() == null) {
      // INVISIBLE keeps the row's space in the layout, and an invisible view receives no taps, so
      // the listener set on it below is not reached.
      myReferrerDoor.setVisibility(View.INVISIBLE);
    }

    messageNotifyDoor.setOnClickListener(
        v -> activity.addFragment(new MessageNotifySettingsFragment()));

    accountAndSafeDoor.setOnClickListener(
        v -> {
          // Checked at click time rather than build time, so logging in or out after the view
          // exists is respected. Logged-out users get a toast and no screen.
          if (MyApplication.getInstances().getUser() == null) {
            toast("您还没有登录");
          } else {
            activity.addFragment(new AccountAndSafeFragment());
          }
        });

    // Open to everyone, like the notification row.
    aboutDoor.setOnClickListener(v -> activity.addFragment(new AboutFragment()));

    helpAndSuggestDoor.setOnClickListener(
        v -> {
          if (MyApplication.getInstances().getUser() == null) {
            toast("您还没有登录");
          } else {
            activity.addFragment(new HelpAndSuggestFragment());
          }
        });

    // This entry opens the password screen with no login check; PasswordResetFragment needs
    // PasswordActivity as its host, which shows the recover screen when no user is signed in.
    destroyAccountDoor.setOnClickListener(v -> startActivity(new Intent(activity, PasswordActivity.class)));

    // Opens the referrer screen; the row is reachable only when it is visible, which means a user
    // existed when the view was built.
    myReferrerDoor.setOnClickListener(
        v -> startActivity(new Intent(activity, ReferrerActivity.class)));
  }

  @Override
  public int getContentViewId() {
    return R.layout.fragment_settings;
  }

  @Override
  public int getHeaderTitle() {
    // String resource id used for the header bar title.
    return R.string.settings;
  }
}
