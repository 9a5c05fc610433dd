/*
 * Shows the outcome of a payment or recharge and, when the success came from an outside flow,
 * polls the server until it confirms or a 15 second countdown runs out. init reads the intent
 * extras and initView picks the path. On the polling path, startTimer runs a CountDownTimer
 * alongside verifyOrder, which polls again every 2 seconds through verifyResult and whenError
 * until a confirmed status or until the timer's onFinish sets seconds to 0. setPayResultStatus
 * swaps the waiting panel for the result panel, and finishAndSetResult broadcasts the final
 * outcome as the screen closes.
 */
package com.gartebex.app.common.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.gartebex.app.common.R;
import com.gartebex.app.common.bean.Result;
import com.gartebex.app.common.constants.BroadAction;
import com.gartebex.app.common.service.OrderRtService;
import com.gartebex.app.common.service.RechargeService;
import com.gartebex.app.common.tool.Request;
import com.gartebex.app.common.util.SoundUtil;
import com.gartebex.app.common.util.StatusBarUtil;

import retrofit2.Call;

public class PayResultActivity extends BaseActivity {


    /**
     * Values of the MODE extra. getRequest uses the order status service for MODE_RT and the
     * recharge service for any other value.
     */
    public static final int MODE_RT = 1;
    public static final int MODE_RECHARGE = 2;
    public static final String MODE = "mode";
    public static final String RESULT = "result";
    public static final String THIRD = "third";
    public static final int SUCCESS = 1;
    public static final int ERROR = 2;
    @BindView(R.id.go_back) ImageView goBack;
    @BindView(R.id.header_title) TextView headerTitle;
    @BindView(R.id.status_image) ImageView statusImage;
    @BindView(R.id.status_text) TextView statusText;
    @BindView(R.id.button_confirm) Button buttonConfirm;
    @BindView(R.id.get_order_status) LinearLayout getOrderStatus;
    @BindView(R.id.button_retry) Button buttonRetry;
    @BindView(R.id.order_status) LinearLayout orderStatus;

    private int payMode;
    /**
     * Outcome shown to the user and sent in the broadcast. It starts as the RESULT extra and each
     * setPayResultStatus call overwrites it.
     */
    private boolean success;
    private boolean third = false;
    private final int MAX_SECONDS = 15;
    /**
     * Whole seconds left in the polling window. onTick keeps it current, onFinish sets it to 0,
     * and whenError stops scheduling polls once it is 0.
     */
    private int seconds = MAX_SECONDS;
    private CountDownTimer countDownTimer;
    /**
     * Set when polling has concluded, either by a confirmed status or by the countdown ending;
     * onKeyDown reads it.
     */
    boolean end = false;
    private final int REQUEST_INTERVAL = 2 * 1000;
    private Handler handler = new Handler();
    private final String TAG_VERIFY_ORDER = getRandomTag();
    private int orderId;

    @Override
    public void init() {
        // Missing extras fall back to the order lookup, a failed result, no outside flow and order
        // id 0.
        payMode = getIntent().getIntExtra(MODE, MODE_RT);
        success = getIntent().getBooleanExtra(RESULT, false);
        third = getIntent().getBooleanExtra(THIRD, false);
        orderId = getIntent().getIntExtra("o_id", 0);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_pay_result;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        StatusBarUtil.transparencyBar(this, R.color.blue);
        headerTitle.setText(R.string.pay_result);
        buttonRetry.setOnClickListener((v) -> {
            getOrderStatus.setVisibility(View.VISIBLE);
            orderStatus.setVisibility(View.INVISIBLE);
            seconds = MAX_SECONDS;
            startTimer();
        });
        // There are three paths. A failure shows the fail panel at once, and a direct success
        // shows the success panel at once. A success reported by an outside flow is first checked
        // with the server.
        if (success) {
            if (third) {
                seconds = MAX_SECONDS;
                startTimer();
            } else {
                setPayResultStatus(true);
            }
        } else {
            setPayResultStatus(false);
        }
    }

    private void startTimer() {
        // For example, 15 seconds gives a 15000 ms timer ticking every 1000 ms; a tick with 9999
        // ms left stores 9.
        countDownTimer = new CountDownTimer(seconds * 1000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                seconds = (int) (millisUntilFinished / 1000);
            }

            @Override
            public void onFinish() {
                seconds = 0;
                setPayResultStatus(false);
                end = true;
            }
        };
        countDownTimer.start();
        // The first poll is sent right away; whenError schedules the later ones.
        verifyOrder();
    }

    private void setPayResultStatus(boolean success) {
        this.success = success;
        // Hides the waiting panel and shows the result panel; the retry button is visible only on
        // failure.
        getOrderStatus.setVisibility(View.INVISIBLE);
        orderStatus.setVisibility(View.VISIBLE);
        int statusImageResourceId, statusTextResourceId;
        if (success) {
            statusImageResourceId = R.drawable.pay_success;
            statusTextResourceId = R.string.pay_success;
            SoundUtil.vibration(this);
            buttonRetry.setVisibility(View.GONE);
        } else {
            statusImageResourceId = R.drawable.pay_fail;
            statusTextResourceId = R.string.pay_fail;
            buttonRetry.setVisibility(View.VISIBLE);
        }
        statusImage.setImageResource(statusImageResourceId);
        statusText.setText(statusTextResourceId);
        buttonConfirm.setOnClickListener((v) -> {
            finishAndSetResult();
        });
        goBack.setOnClickListener((v) -> {
            finishAndSetResult();
        });
    }

    private void finishAndSetResult() {
        // finish only marks the screen to close, so the broadcast below is still sent with the
        // final success value.
        finish();
        Intent broadcast = new Intent(BroadAction.getBroadAction(this, "PAY_RESULT"));
        broadcast.putExtra("success", success);
        sendBroadcast(broadcast);
    }

    private void verifyOrder() {
        new Request<Integer>(this, "获取支付结果") {

            @Override
            public void onSuccess(Integer data, int status, String msg) {
                verifyResult(data);
            }

            @Override
            public void onError(int status, String msg) {
                verifyResult(-1);
            }

            @Override
            public Call<Result<Integer>> getRequest() {
                Call<Result<Integer>> call = payMode == MODE_RT ? getTokenService(OrderRtService.class).getStatus(orderId) :
                        getTokenService(RechargeService.class).getStatus(orderId);
                // Registers the call under this screen's tag through addRequest before it runs.
                addRequest(call, TAG_VERIFY_ORDER);
                return call;
            }
        }.execute();
    }

    private void verifyResult(int status) {
        // Only status 1 counts as paid. Any other value, including -1 from onError, leads to
        // another poll after REQUEST_INTERVAL.
        if (status == 1) {
            setPayResultStatus(true);
            // Cancelling keeps onFinish from later replacing the success panel with the fail
            // panel.
            countDownTimer.cancel();
            end = true;
        } else {
            whenError();
        }
    }

    private void whenError() {
        if (seconds != 0) {
            handler.postDelayed(() -> {
                verifyOrder();
            }, REQUEST_INTERVAL);
        }
    }

    @Override
    public boolean onKeyDown(int i, KeyEvent keyEvent) {
        if (i == KeyEvent.KEYCODE_BACK) {
            // The back key never reaches the superclass here. It is consumed while the stored
            // result is failure; otherwise the return value is end.
            return success ? end : true;
        } else {
            return super.onKeyDown(i, keyEvent);
        }
    }

    @Override
    public void onDestroy() {
        // Stops the countdown and drops any queued poll so that neither runs against a destroyed
        // screen.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }


}
