/*
 * Lets the user ask for a refund on one order. The order id comes from the "o_id" extra during
 * init, and the reason is either a fixed choice from a lazily built popup list or free text that
 * is only shown and checked when the last choice is picked. On submit, OrderRtService.refund is
 * called with the id and the reason. On status 200 the activity sets result code 1, shows a dialog
 * that cannot be cancelled, and finishes when that dialog is dismissed; any other status goes to
 * error().
 */
package com.gartebex.app.gartebex_app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.gartebex.app.common.activity.BaseActivity;
import com.gartebex.app.common.bean.Result;
import com.gartebex.app.common.tool.Options;
import com.gartebex.app.common.tool.Request;
import com.gartebex.app.common.util.StatusBarUtil;
import com.gartebex.app.gartebex_app.R;
import com.gartebex.app.gartebex_app.service.OrderRtService;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.popup.QMUIListPopup;

import java.util.ArrayList;
import java.util.Collections;

import retrofit2.Call;

public class RefundActivity extends BaseActivity {
    /**
     * Defaults to 0 when the caller passed no "o_id" extra; that value is still sent to the
     * server.
     */
    int oderId;

    @BindView(R.id.go_back)
    ImageView goBack;
    @BindView(R.id.header_title)
    TextView headerTitle;
    @BindView(R.id.spinner_reason)
    LinearLayout spinnerReason;
    @BindView(R.id.reason_text)
    TextView reasonText;
    @BindView(R.id.button_submit)
    Button buttonSubmit;
    @BindView(R.id.edit_reason)
    EditText editReason;
    QMUIDialog dialog;

    /**
     * The last entry is the free-text option. Both the popup callback and the submit check compare
     * against reasons.length - 1, so it must stay last.
     */
    private final String[] reasons = {"临时有事", "不想订了", "其他"};

    private QMUIListPopup mListPopup;
    /**
     * Index into reasons. It starts at 0 to match the text set in initView, so submitting without
     * opening the popup sends the first reason.
     */
    private int currentReason = 0;
    /**
     * Each instance gets its own tag, which is registered with the refund call through addRequest.
     */
    final String TAG_REFUND = getRandomTag();

    @Override
    public void init() {
        oderId = getIntent().getIntExtra("o_id", 0);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        StatusBarUtil.setBackWhiteFontBlack(this);
        goBack.setOnClickListener(view -> this.finish());
        headerTitle.setText(R.string.refund);
        reasonText.setText(reasons[0]);
        spinnerReason.setOnClickListener(view -> {
            // The popup is built on the first tap only; later taps reuse it and keep the same
            // adapter.
            if (mListPopup == null) {
                ArrayList<String> reasonList = new ArrayList<>();
                Collections.addAll(reasonList, reasons);

                ArrayAdapter adapter = new ArrayAdapter<>(this, R.layout.simple_list_item, reasonList);
                mListPopup = new QMUIListPopup(this, 2, adapter);
                // The lambda's third parameter shadows the field of the same name, which is why
                // the field is assigned through this. The popup is 250 by 200 dp.
                mListPopup.create(QMUIDisplayHelper.dp2px(this, 250), QMUIDisplayHelper.dp2px(this, 200), (adapterView, view1, currentReason, l) -> {
                    reasonText.setText(reasons[currentReason]);
                    this.currentReason = currentReason;
                    // The text box appears only for the last option. Picking a fixed reason hides
                    // it, but its typed text is kept.
                    if (currentReason == reasons.length - 1) {
                        editReason.setVisibility(View.VISIBLE);
                    } else {
                        editReason.setVisibility(View.GONE);
                    }
                    mListPopup.dismiss();
                });
            }
            mListPopup.show(spinnerReason);
        });
        buttonSubmit.setOnClickListener(view -> {
            if (currentReason != reasons.length - 1) {
                refundOrder(reasons[currentReason]);
            } else {
                //选择的是其他，校验
                String et = editReason.getText().toString();
                // Accepts 2 to 50 characters inclusive. For example, "a" (length 1) is rejected
                // with a toast, while a 50-character text is sent. Length counts UTF-16 units, not
                // visible glyphs.
                if (et.length() < 2 || et.length() > 50) {
                    toast("请输入2~50个字符的退款原因");
                } else {
                    refundOrder(et);
                }
            }
        });
    }

    /**
     * 退款申请
     *
     * @param refundReason 退款原因描述
     */
    private void refundOrder(final String refundReason) {
        new Request(this, "提交退款申请") {
            @Override
            public void onSuccess(Object data, int status, String message) {
                // Only status 200 counts as success here; any other status reports the server
                // message and leaves the screen open.
                if (status == 200) {
                    int position = getIntent().getIntExtra("position", -1);
                    Intent intent = new Intent();
                    // A caller that passed a list "position" gets that position back, for example
                    // 3. A caller without one gets the submitted reason text instead; the two are
                    // never both set.
                    if(position!=-1){
                        intent.putExtra("position",position);
                    }else {
                        intent.putExtra("reason",refundReason);
                    }
                    // The result is set before the dialog appears, so it is already in place when
                    // the dismiss listener finishes the activity.
                    setResult(1, intent);
                    dialog = new QMUIDialog.MessageDialogBuilder(RefundActivity.this)
                            .setTitle("提示信息")
                            .setMessage("提交成功，商家同意退款后我们将退还至您的账户")
                            .addAction("确定", (dialog1, index) -> {
                                dialog1.dismiss();
                            })
                            .setCancelable(false)
                            .setCanceledOnTouchOutside(false)
                            .create(R.style.DialogTheme2);
                    // Right after show(), a dismiss listener is attached that finishes the
                    // activity. Because the dialog ignores back presses and outside touches, the
                    // confirm button is how it normally closes.
                    dialog.show();
                    /**
                     * 让对话框消失的时候退出页面
                     */
                    dialog.setOnDismissListener(dialog -> RefundActivity.this.finish());
                } else {
                    error(message);
                }
            }

            @Override
            public Call<Result> getRequest() {
                // Uses the token-carrying service. The call is tagged before it is handed back to
                // Request for execution.
                Call<Result> request = getTokenService(OrderRtService.class).refund(oderId, refundReason);
                addRequest(request, TAG_REFUND);
                return request;
            }
        }.options(new Options().showLoading().dataNullable()).execute();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_refund;
    }
}
