/*
 * Provides a withdrawal form hosted by BalanceActivity. init reads the withdrawable total from the
 * arguments and the previously used account ids from shared preferences. initView wires the amount
 * filter, the submit button, a popup of saved ids, a popup of withdrawal types and a "withdraw
 * all" shortcut. Submit checks the fields and then runs the password path. The server is asked
 * once whether a payment password exists, and the answer is cached. If one exists,
 * PasswordInputActivity is started with request code 1, and its password reaches addWithdraw
 * through onActivityResult. If none exists, a dialog offers PasswordPayActivity under request code
 * 2. A successful withdrawal adds the account id to the saved set.
 */
package com.gartebex.app.common.fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.gartebex.app.common.R;
import com.gartebex.app.common.activity.BalanceActivity;
import com.gartebex.app.common.activity.PasswordInputActivity;
import com.gartebex.app.common.activity.PasswordPayActivity;
import com.gartebex.app.common.bean.Result;
import com.gartebex.app.common.service.PayService;
import com.gartebex.app.common.service.WithdrawService;
import com.gartebex.app.common.tool.HeaderBarTool;
import com.gartebex.app.common.tool.Options;
import com.gartebex.app.common.tool.Request;
import com.gartebex.app.common.tool.ConfigTool;
import com.gartebex.app.common.util.DecimalInputFilter;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.popup.QMUIListPopup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import retrofit2.Call;

public class WithdrawFragment extends BaseHeaderBarFragment {
    @BindView(R.id.rmb_withdraw)
    EditText rmbWithdraw;
    @BindView(R.id.rmb_total)
    TextView rmbTotal;
    @BindView(R.id.btn_submit)
    Button btnSubmit;
    @BindView(R.id.withdraw_type)
    LinearLayout withdrawType;
    @BindView(R.id.type_id)
    EditText editTypeId;
    @BindView(R.id.real_name)
    EditText realNameText;
    @BindView(R.id.withdraw_all)
    TextView withdrawAll;

    /**
     * This is only a placeholder: init overwrites it with the "total" argument, which both caps
     * the amount input and is shown as the total.
     */
    private double maxRmb = Integer.MAX_VALUE;
    private final String TYPE_WX = "wx";
    private final String TYPE_ZFB = "zfb";
    /**
     * The default matches the second entry of WITHDRAW_TYPES. The first entry maps to TYPE_WX.
     */
    private String type = TYPE_ZFB;
    private QMUIListPopup withdrawTypes;
    private final String[] WITHDRAW_TYPES = new String[]{"微信", "支付宝"};
    private BalanceActivity activity;
    private final String CONFIG_NAME = "withdraw";
    /**
     * Saved account ids. Null means none are saved, and in that case focusing the id field shows
     * no popup.
     */
    private Set<String> typeIds = null;
    /**
     * A tag passed to addRequest with the withdrawal call. TAG_PASSWORD plays the same role for
     * the password query.
     */
    private final String TAG_DATA = getRandomTag();
    /**
     * Response codes from the withdrawal call that addWithdraw handles apart from 200.
     */
    private final int CODE_PASSWORD_HAS_NOT = 1;
    private final int CODE_PASSWORD_ERROR = 2;
    private final String TAG_PASSWORD = getRandomTag();
    /**
     * hasPassword is meaningful only once hasSelectPassword is true. hasSelectPassword becomes
     * true after a successful query and returns to false after PasswordPayActivity returns.
     */
    private boolean hasPassword = false;
    private boolean hasSelectPassword = false;
    /**
     * A null value forces a rebuild on the next focus. saveData and removeData set it to null
     * after the id set changes.
     */
    private QMUIListPopup typeIdsListPopup;
    private QMUIDialog passwordDialog;

    @Override
    public int getHeaderTitle() {
        return R.string.withdraw;
    }

    @Override
    public TextView getHeaderTextButton() {
        // The button uses the host's header text colour and pushes WithdrawRecordFragment through
        // the host's addFragment.
        return HeaderBarTool.getTextButton(getContext(), R.string.record, activity.getHeaderTitleTextColor(),
            view -> activity.addFragment(new WithdrawRecordFragment()));
    }

    @Override
    public int getContentViewId() {
        return R.layout.fragment_withdraw;
    }

    @Override
    public void init() {
        // The cast requires the host to be a BalanceActivity.
        activity = (BalanceActivity) getActivity();
        // The arguments must be present. A missing "total" key yields 0.0, which caps the amount
        // at zero.
        maxRmb = getArguments().getDouble("total");
        typeIds = ConfigTool.getSharedPreferences(getContext()).getStringSet(CONFIG_NAME, null);
    }

    @Override
    public void initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.initView(inflater, container, savedInstanceState);
        // The filter limits typed amounts to at most maxRmb. For example, with a total of 50.0 the
        // field rejects edits that would exceed 50.
        DecimalInputFilter filter = new DecimalInputFilter(getContext());
        filter.setMaxValue(maxRmb);
        rmbWithdraw.setFilters(new InputFilter[]{filter});
        rmbTotal.setText(String.valueOf(maxRmb));
        // The checks run in order: amount, account id, name, then nonzero amount. Only after all
        // of them pass does the password path begin.
        btnSubmit.setOnClickListener(view -> {
            final String rmb = rmbWithdraw.getText().toString();
            if (rmb == null || rmb.length() == 0) {
                toast("请输入提现金额");
                return;
            }
            final String id = editTypeId.getText().toString();
            if (id == null || id.length() == 0) {
                toast(type.equals(TYPE_WX) ? "请输入微信账号" : "请输入支付宝账号");
                return;
            }
            final String realName = realNameText.getText().toString();
            if (realName.length() == 0) {
                toast("请输入支付宝姓名");
                return;
            }
            // Any text that parses to zero, such as "0.00", is rejected here.
            if (Float.valueOf(rmb) == 0) {
                toast("提现金额不能为0");
                return;
            }
            // On the first submit the server is queried. Later submits reuse the cached answer
            // until hasSelectPassword is reset.
            if (!hasSelectPassword) {
                checkPassword();
            } else if (hasPassword) {
                passwordInput();
            } else {
                whenHasNotSetPassword();
            }
        });
        editTypeId.setOnFocusChangeListener((view, hasFocus) -> {
            if (hasFocus) {
                if (typeIds == null) return;
                // Built on first focus and again after the saved ids change. Its list is a snapshot
                // of typeIds at that moment.
                if (typeIdsListPopup == null) {
                    final List<String> types = new ArrayList<>();
                    // The ids appear in the set's iteration order. A clear entry is appended last,
                    // and choosing it calls removeData instead of filling the field.
                    Collections.addAll(types, typeIds.toArray(new String[0]));
                    types.add("清空");
                    final ArrayAdapter adapter = new ArrayAdapter<>(getActivity(), R.layout.simple_list_item, types);
                    typeIdsListPopup = new QMUIListPopup(getContext(), 2, adapter);
                    // The popup is as wide as the amount field's measured width and 200 dp tall.
                    typeIdsListPopup.create(rmbWithdraw.getMeasuredWidth(), QMUIDisplayHelper.dp2px(getContext(), 200),
                        (parent, view1, position, id) -> {
                            typeIdsListPopup.dismiss();
                            if (position != (types.size() - 1)) {
                                editTypeId.setText(types.get(position));
                            } else {
                                removeData();
                            }
                        });
                    typeIdsListPopup.setPreferredDirection(0);
                }
                typeIdsListPopup.show(editTypeId);
            } else {
                if (typeIdsListPopup != null && typeIdsListPopup.isShowing()) typeIdsListPopup.dismiss();
            }
        });
        withdrawType.setOnClickListener(view -> {
            // This popup is built on first click and reused afterwards, because its entries never
            // change.
            if (withdrawTypes == null) {
                final List<String> types = new ArrayList<>();
                Collections.addAll(types, WITHDRAW_TYPES);
                final ArrayAdapter adapter = new ArrayAdapter<>(getActivity(), R.layout.simple_list_item, types);
                withdrawTypes = new QMUIListPopup(getContext(), 2, adapter);
                withdrawTypes.create(QMUIDisplayHelper.dp2px(getContext(), 100), QMUIDisplayHelper.dp2px(getContext(), 200),
                    (parent, view1, position, id) -> {
                        TextView textView = (TextView) withdrawType.getChildAt(0);
                        textView.setText(WITHDRAW_TYPES[position]);
                        // WITHDRAW_TYPES lists WeChat first, Alipay second
                        type = position == 0 ? TYPE_WX : TYPE_ZFB;
                        withdrawTypes.dismiss();
                    });
                withdrawTypes.setPreferredDirection(1);
            }
            withdrawTypes.show(withdrawType);
        });
        // This copies the displayed total text into the amount field.
        withdrawAll.setOnClickListener(view -> rmbWithdraw.setText(rmbTotal.getText()));
    }

    /**
     * Asks the server whether a payment password exists and caches the answer. It then continues
     * exactly as a later submit would with that cached answer.
     */
    private void checkPassword() {
        new Request<Boolean>(getContext(), "查询密码") {
            @Override
            public void onSuccess(Boolean data, int code, String msg) {
                hasPassword = data;
                hasSelectPassword = true;
                if(hasPassword) {
                    passwordInput();
                } else {
                    whenHasNotSetPassword();
                }
            }

            @Override
            public Call<Result<Boolean>> getRequest() {
                Call<Result<Boolean>> request = getTokenService(PayService.class).hasPassword();
                addRequest(request, TAG_PASSWORD);
                return request;
            }
        }.execute();
    }

    private void whenHasNotSetPassword() {
        // The dialog is built once and shown again on later calls. Its confirm action starts
        // PasswordPayActivity under request code 2.
        if (passwordDialog == null) {
            passwordDialog = new QMUIDialog.MessageDialogBuilder(getContext())
                .setTitle("未设置支付密码")
                .setMessage("您还未设置支付密码，是否前往设置？")
                .addAction("取消", (dialog, index) -> dialog.dismiss())
                .addAction("确定", (dialog, index) -> {
                    dialog.dismiss();
                    startActivityForResult(new Intent(getContext(), PasswordPayActivity.class), 2);
                }).create(R.style.DialogTheme2);
        }
        passwordDialog.show();
    }

    private void passwordInput() {
        // Request code 1. onActivityResult expects result code 1 and a "password" extra in return.
        startActivityForResult(
            new Intent(getContext(), PasswordInputActivity.class).putExtra("title", "提 现").putExtra("info", "请输入支付密码"),
            1);
    }

    /**
     * Submits the withdrawal with a loading indicator, and accepts a response that has no data.
     * Code 200 shows the message and saves the account id. The two password codes map to an error
     * message or to the set-password dialog. Any other code shows the server's message.
     */
    private void addWithdraw(String password) {
        new Request(getContext(), "提交") {
            @Override
            public void onSuccess(Object data, int code, String msg) {
                if (code == 200) {
                    success(msg);
                    saveData();
                } else if (code == CODE_PASSWORD_ERROR) {
                    error("密码错误");
                } else if (code == CODE_PASSWORD_HAS_NOT) {
                    whenHasNotSetPassword();
                } else {
                    error(msg);
                }
            }

            @Override
            public Call<Result> getRequest() {
                // The field values are read when the request is built, so edits made after
                // submitting but before this point are the ones that get sent.
                final String name = realNameText.getText().toString();
                Call<Result> request = getTokenService(WithdrawService.class)
                    .add(rmbWithdraw.getText().toString(), type, editTypeId.getText().toString(),
                        name == null || name == "" ? null : name, password);
                addRequest(request, TAG_DATA);
                return request;
            }
        }.options(new Options().showLoading().dataNullable()).execute();
    }

    /**
     * Adds the submitted id to the saved set and persists it, skipping the write when the id is
     * already present. A new TreeSet is created before adding, because the Android API forbids
     * modifying the set returned by getStringSet. The TreeSet also keeps the ids sorted and free
     * of duplicates.
     */
    private void saveData() {
        String newId = editTypeId.getText().toString();
        if (typeIds == null) {
            typeIds = new TreeSet<>();
            typeIds.add(newId);
            SharedPreferences.Editor editor = ConfigTool.getEditor(getContext());
            editor.putStringSet(CONFIG_NAME, typeIds);
            editor.commit();
        } else {
            if (!typeIds.contains(newId)) {
                typeIds = new TreeSet<>(typeIds);
                typeIds.add(newId);
                SharedPreferences.Editor editor = ConfigTool.getEditor(getContext());
                editor.putStringSet(CONFIG_NAME, typeIds);
                editor.commit();
            }
        }
        // This forces the ids popup to rebuild from the updated set on the next focus.
        typeIdsListPopup = null;
    }

    /**
     * Forgets every saved id, both in memory and in preferences. As a result, focusing the id
     * field shows nothing until a later withdrawal saves an id again.
     */
    private void removeData() {
        typeIds = null;
        SharedPreferences.Editor editor = ConfigTool.getEditor(getContext());
        editor.remove(CONFIG_NAME);
        editor.commit();
        typeIdsListPopup = null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result code of 1 with data counts as an entered password. Any other result from
        // the password screen is ignored.
        if (requestCode == 1 && resultCode == 1) {
            if (data != null) {
                String password = data.getStringExtra("password");
                addWithdraw(password);
            }
        } else if (requestCode == 2) {
            // After PasswordPayActivity returns, with any result, the cached answer is dropped so
            // the next submit queries the server again.
            hasSelectPassword = false;
        }
    }
}
