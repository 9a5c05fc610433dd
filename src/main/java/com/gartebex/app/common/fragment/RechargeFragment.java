/*
 * Lets the user enter an amount, choose a payment method and pay through the WeChat or Alipay SDK.
 * recharge asks the server for payment data, keeps the order id in the static orderId and launches
 * the chosen SDK. Alipay runs on a worker thread and reports back through mHandler, while WeChat
 * results arrive as a broadcast handled by PayReceiver. Both paths end in setPayResult, which
 * opens PayResultActivity with that order id, and hasWakePay marks that a payment was launched so
 * the next onResume hides the loading tip.
 */
package com.gartebex.app.common.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import butterknife.BindView;

import com.alipay.sdk.app.PayTask;
import com.gartebex.app.common.R;
import com.gartebex.app.common.activity.BalanceActivity;
import com.gartebex.app.common.activity.PayResultActivity;
import com.gartebex.app.common.bean.RechargeInfo;
import com.gartebex.app.common.bean.Result;
import com.gartebex.app.common.constants.BroadAction;
import com.gartebex.app.common.receiver.PayResultReceiver;
import com.gartebex.app.common.service.RechargeService;
import com.gartebex.app.common.tool.Options;
import com.gartebex.app.common.tool.Request;
import com.gartebex.app.common.util.AppUtil;
import com.gartebex.app.common.util.DecimalInputFilter;
import com.gartebex.app.common.util.PayResult;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

import org.json.JSONObject;

import retrofit2.Call;

/**
 * 充值中心
 */
public class RechargeFragment extends BaseHeaderBarFragment {
    /** 充值状态 */
    public static final int STATUS_SUCCESS = 1;

    /** 记录充值订单id */
    public static int orderId;

    /**
     * Host activity cast in init; also used to reach BalanceFragment and as the activity for the
     * Alipay PayTask.
     */
    private BalanceActivity activity;
    /**
     * Set just before an SDK is launched and cleared in onResume.
     */
    private boolean hasWakePay = false;

    @Override
    public int getHeaderTitle() {
        return R.string.recharge;
    }

    @Override
    public int getContentViewId() {
        return R.layout.fragment_recharge;
    }

    @BindView(R.id.type_wechart)
    LinearLayout typeWeChart;
    @BindView(R.id.type_zfb)
    LinearLayout typeZfb;
    @BindView(R.id.radio_zfb)
    RadioButton radioZfb;
    @BindView(R.id.radio_wechart)
    RadioButton radioWeChart;
    @BindView(R.id.btn_submit)
    Button btnSubmit;
    @BindView(R.id.edit_rmb)
    EditText editRmb;

    /* 微信支付API */
    private IWXAPI api;

    @Override
    public void init() {
        super.init();
        activity = (BalanceActivity) getActivity();
        //微信支付
        String wxKey = null;
        if (AppUtil.isApp(getContext())) {
            wxKey = "<WECHAT_APP_ID>";
        } else {
            appType = String.valueOf(1);
            wxKey = "<WECHAT_APP_ID_ALT>";
        }
        // The API is created without an app id and registered with wxKey on the next line.
        api = WXAPIFactory.createWXAPI(getContext(), null);
        api.registerApp(wxKey);
        //注册支付结果的广播监听器
        BroadcastReceiver receiver = new PayReceiver();
        addReceiver(receiver, BroadAction.getBroadAction(getContext(), "WX_PAY"));
        receiver = new PayResultReceiver() {
            @Override
            public void payFinished(boolean success) {
                if (success)
                    activity.getFragment(BalanceFragment.class).setHasRecharge(true);
            }
        };
        addReceiver(receiver, BroadAction.getBroadAction(getContext(), "PAY_RESULT"));
    }

    @Override
    public void initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.initView(inflater, container, savedInstanceState);
        // Tapping a whole row clicks its radio button.
        typeWeChart.setOnClickListener(v -> radioWeChart.performClick());
        typeZfb.setOnClickListener(v -> radioZfb.performClick());
        //两个选择框限制
        radioWeChart.setOnClickListener(v -> radioZfb.setChecked(false));
        radioZfb.setOnClickListener(v -> radioWeChart.setChecked(false));
        //确认充值
        btnSubmit.setOnClickListener(v -> {
            String rmb = editRmb.getText().toString();
            // Rejects an empty field and the exact text "0"; any other text the filter allowed is
            // sent as the amount.
            if (rmb.length() == 0)
                toast("请输入金额");
            else if (rmb.equals("0"))
                toast("金额不能为0");
            else
                recharge(rmb, radioWeChart.isChecked() ? "wx" : "zfb");
        });
        // 金额输入限制，最多9,999,999
        DecimalInputFilter filter = new DecimalInputFilter(getContext());
        filter.setMaxValue(9999999);
        editRmb.setFilters(new DecimalInputFilter[]{filter});
    }

    /* 请求标记 */
    private final String TAG_DATA = getRandomTag();

    /**
     * 获取支付信息
     *
     * @param rmb  rmb
     * @param type type
     */
    private void recharge(String rmb, String type) {
        // Fetches order data for the amount, method and appType, with a loading tip.
        new Request<RechargeInfo>(getContext(), "获取支付信息") {
            @Override
            public void onSuccess(RechargeInfo data, int code, String msg) {
                //记录订单号，并唤起支付
                orderId = data.getId();
                loading("正在唤起支付");
                hasWakePay = true;
                // The method is read again from the radio state when the response arrives, not
                // taken from the type that was sent; the body is passed to the SDK as returned.
                if (radioWeChart.isChecked()) {
                    weChartPay(data.getBody());
                } else {
                    payV2(data.getBody());
                }
            }

            @Override
            public Call<Result<RechargeInfo>> getRequest() {
                RechargeService rechargeService = getTokenService(RechargeService.class);
                Call<Result<RechargeInfo>> call = rechargeService.getPayInfo(rmb, type, appType);
                addRequest(call, TAG_DATA);
                return call;
            }
        }.options(new Options().showLoading()).execute();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first resume after a payment was launched hides the tip shown in onSuccess.
        if (hasWakePay) {
            hideTip();
            hasWakePay = false;
        }
    }

    private String appType = null;
    private static final int SDK_PAY_FLAG = 100;
    /**
     * Receives the Alipay result posted by the payV2 worker thread and runs setPayResult on the
     * handler's thread.
     */
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        setPayResult(true);
                    } else if (!resultStatus.equals("6001")) {
                        setPayResult(false);
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * 支付宝支付
     *
     * @param orderInfo orderInfo
     */
    public void payV2(final String orderInfo) {
        Runnable payRunnable = () -> {
            // PayTask is built with the host activity, and its blocking payV2 call runs on this
            // thread; the result map is posted as an SDK_PAY_FLAG message rather than handled
            // here.
            PayTask aliPay = new PayTask(activity);
            Map<String, String> result = aliPay.payV2(orderInfo, true);
            Log.i("msp", result.toString());

            Message msg = new Message();
            msg.what = SDK_PAY_FLAG;
            msg.obj = result;
            mHandler.sendMessage(msg);
        };
        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }


    /**
     * 唤起微信支付
     */
    public void weChartPay(String weChartBody) {
        try {
            // An empty body toasts a server error, and a body with err_code shows err_code_des.
            // Otherwise the PayReq is filled from the JSON fields with a fixed package value. Any
            // exception, such as bad JSON, a missing key or a null body, is logged and toasted
            // instead of thrown.
            if (weChartBody.length() > 0) {
                JSONObject jObj = new JSONObject(weChartBody);
                if (!jObj.has("err_code")) {
                    PayReq request = new PayReq();
                    request.appId = jObj.getString("appid");
                    request.partnerId = jObj.getString("mch_id");
                    request.prepayId = jObj.getString("prepay_id");
                    request.packageValue = "Sign=WXPay";
                    request.nonceStr = jObj.getString("nonce_str");
                    request.timeStamp = jObj.getString("timestamp");
                    request.sign = jObj.getString("sign");
                    //发起微信支付
                    api.sendReq(request);
                } else {
                    Log.d("PAY_GET", "返回错误" + jObj.getString("err_code_des"));
                    toast("返回错误" + jObj.getString("err_code_des"));
                }
            } else {
                Log.d("PAY_GET", "服务器请求错误");
                toast("服务器请求错误");
            }
        } catch (Exception e) {
            Log.e("PAY_GET", "异常：" + e.getMessage());
            toast("异常：" + e.getMessage());
        }
    }

    /**
     * 跳转到支付结果页面
     *
     * @param success success
     */
    public void setPayResult(boolean success) {
        // Every payment path ends here; the page gets the outcome, third set to true, the stored
        // orderId and mode 2.
        startActivity(new Intent(getContext(), PayResultActivity.class)
                .putExtra("result", success)
                .putExtra("third", true)
                .putExtra("o_id", orderId)
                .putExtra("mode", 2));
    }

    /**
     * 支付广播接收器
     */
    class PayReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing success extra counts as failure.
            setPayResult(intent.getBooleanExtra("success", false));
        }
    }

}
