/*
 * Dialog-style PIN pad: digits tapped on the on-screen keyboard fill a row of EditText boxes from
 * left to right, and the delete key clears the last filled box. Once the last box is filled, the
 * digits are joined and returned to the caller. current is the index of the box the next digit
 * goes into and is shared by both handlers. The title and an optional info line come from intent
 * extras.
 */
package com.gartebex.app.common.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.gartebex.app.common.R;

public class PasswordInputActivity extends BaseActivity {
    public static final String TITLE = "title";
    public static final String INFO = "info";
    public static final String TITLE_WITHDRAW = "提 现";
    public static final String TITLE_RESET_PASSWORD = "重置密码";
    public static final String INFO_PASSWORD = "请输入密码";
    public static final String TITLE_ORDER_PAY = "订单支付";
    public static final String INFO_PAY = "请输入支付密码";
    /**
     * Ranges from 0 to the box count minus one and never advances past the last box.
     */
    private int current = 0;
    @BindView(R.id.dialog_title)
    TextView dialogTitle;
    @BindView(R.id.cancel_input_door)
    ImageView cancelInputDoor;
    @BindView(R.id.dialog_info)
    TextView dialogInfo;
    @BindView(R.id.input_edit_code)
    LinearLayout inputEditCode;
    @BindView(R.id.key_delete)
    ImageView keyDelete;
    @BindView(R.id.keyboard)
    LinearLayout keyboard;

    @Override
    public int getLayoutId() {
        return R.layout.activity_password_input;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        String title = getIntent().getStringExtra(TITLE);
        String info = getIntent().getStringExtra(INFO);
        if (title != null) {
            dialogTitle.setText(title);
        }
        if (info != null) {
            dialogInfo.setVisibility(View.VISIBLE);
            dialogInfo.setText(info);
        }
        // The window takes the full width and is only as tall as its content.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        // 为数字键盘添加点击事件
        for (int i = 0; i < 3; i++) {
            LinearLayout layout = (LinearLayout) keyboard.getChildAt(i);
            for (int j = 0; j < layout.getChildCount(); j++) {
                // Rows 0 to 2 bind every child as a digit key; in row 3 only child 1 is bound
                // here.
                layout.getChildAt(j).setOnClickListener(v -> onNumberClick((TextView) v));
            }
        }
        // 单独为0添加事件
        LinearLayout layout = (LinearLayout) keyboard.getChildAt(3);
        TextView textView = (TextView) layout.getChildAt(1);
        textView.setOnClickListener(v -> onNumberClick(textView));
        // 删除按键的点击事件
        keyDelete.setOnClickListener(v -> {
            // Clears the box before current, or box 0 when nothing is filled; e.g. after three
            // digits current is 3, so box 2 is emptied and current drops to 2.
            int index = current - 1 >= 0 ? current - 1 : 0;
            EditText children = (EditText) inputEditCode.getChildAt(index);
            children.setText("");
            if (current > 0) {
                --current;
            }
        });
        // 取消按钮事件
        cancelInputDoor.setOnClickListener(v -> finish());
    }

    private void onNumberClick(TextView v) {
        EditText editText = (EditText) inputEditCode.getChildAt(current);
        editText.setText(v.getText().toString());
        // With six boxes, the sixth digit leaves current at 5 and takes the else branch instead of
        // advancing.
        if (current + 1 < inputEditCode.getChildCount()) {
            ++current;
        } else {
            String pwd = "";
            for (int i = 0; i < inputEditCode.getChildCount(); i++) {
                pwd += ((EditText) inputEditCode.getChildAt(i)).getText().toString();
            }
            // Returns result code 1 with the joined digits under the password extra.
            setResult(1, new Intent().putExtra("password", pwd));
            finish();
        }
    }

    @Override
    public void finish() {
        // Every close, including cancel and the result path, passes through here and requests no
        // transition animation.
        overridePendingTransition(0, 0);
        super.finish();
    }
}
