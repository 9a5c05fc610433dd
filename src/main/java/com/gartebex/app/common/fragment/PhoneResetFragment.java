/*
 * Shows whether a phone number is bound and leads on to changing it. init reads the tel extra from
 * the PhoneResetActivity intent; initView shows either the number with a change label or a yellow
 * not-bound message with a bind label. Either way, the button pushes a PhoneResetVerifyFragment.
 */
package com.gartebex.app.common.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import com.gartebex.app.common.R;
import com.gartebex.app.common.R2;
import com.gartebex.app.common.activity.PhoneResetActivity;

/**
 * 手机修改
 *
 */
public class PhoneResetFragment extends BaseHeaderBarFragment {

    @BindView(R2.id.text_user_tel)
    TextView textUserTel;//        用户手机
    @BindView(R2.id.text_user_tel_status)
    TextView textUserTelStatus;//    手机验证状态
    @BindView(R2.id.button_bind)
    Button buttonBind;//    按钮


    private PhoneResetActivity activity;
    private String tel;

    @Override
    public int getHeaderTitle() {
        return R.string.bind_phone_number;
    }

    @Override
    public int getContentViewId() {
        return R.layout.fragment_phone_reset;
    }

    @Override
    public void init() {
        activity = (PhoneResetActivity) getActivity();
        Intent intent = activity.getIntent();
        // A null extra, including a missing one, selects the not-bound branch in initView; an
        // empty string still counts as bound.
        tel = intent.getStringExtra("tel");
    }

    @Override
    public void initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.initView(inflater, container, savedInstanceState);
        if (tel != null) {
            textUserTelStatus.setText(R.string.your_bind_tel_is_symbol);
            textUserTel.setText(tel);
            buttonBind.setText(R.string.change_bind);
        } else {
            textUserTelStatus.setTextColor(getColorByRes(R.color.yellow));
            textUserTelStatus.setText(R.string.you_has_not_bind_phone);
            buttonBind.setText(R.string.bind_now);
        }
        // Both branches open the same verification fragment, so binding and changing use one flow.
        buttonBind.setOnClickListener(v ->
                activity.addFragment(new PhoneResetVerifyFragment()));
    }
}
