/*
 * Shows two switches tied to stored settings. initView reads each boolean from ConfigTool and
 * checks the switch, then attaches a listener that writes each toggle straight back, so there is
 * no separate save step.
 */
package com.gartebex.app.gartebex_app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Switch;

import butterknife.BindView;

import com.gartebex.app.common.fragment.BaseHeaderBarFragment;
import com.gartebex.app.common.tool.ConfigTool;
import com.gartebex.app.gartebex_app.R;

/**
 * Message notification settings: the sound and vibration switches that SoundUtil reads.
 */
public class MessageNotifySettingsFragment extends BaseHeaderBarFragment {

  @BindView(R.id.sound_switch)
  Switch soundSwitch;

  @BindView(R.id.vibration_switch)
  Switch vibrationSwitch;

  @Override
  public void initView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {
    super.initView(inflater, viewGroup, savedInstanceState);
    setHeaderTitle("消息通知");

    // An unsaved key reads as true, so both switches start on.
    soundSwitch.setChecked(ConfigTool.getBooleanProperty(getContext(), ConfigTool.SOUND));
    vibrationSwitch.setChecked(ConfigTool.getBooleanProperty(getContext(), ConfigTool.VIBRATION));

    // Listeners are attached after setChecked, so loading the stored values does not trigger a
    // write back.
    soundSwitch.setOnCheckedChangeListener(
        (buttonView, isChecked) ->
            ConfigTool.setBooleanProperty(getContext(), ConfigTool.SOUND, isChecked));
    vibrationSwitch.setOnCheckedChangeListener(
        (buttonView, isChecked) ->
            ConfigTool.setBooleanProperty(getContext(), ConfigTool.VIBRATION, isChecked));
  }

  @Override
  public int getContentViewId() {
    // The layout must contain sound_switch and vibration_switch, or binding throws.
    return R.layout.fragment_message_notify_settings;
  }
}
