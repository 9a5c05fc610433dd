/*
 * Drives payment of one order, whose id is read from the launching intent and kept in a static
 * field. On load it fetches the order's payment info, shows the shop and amount, and may move and
 * disable the balance option; it also starts a countdown whose end disables the pay button. The
 * pay button follows the checked radio. Balance payment checks once whether a payment password
 * exists, then collects it in another screen and sends it to the server. WeChat and Alipay payment
 * first fetch a payment string from the server and hand it to that SDK. Outcomes arrive through
 * activity results, two broadcast receivers and a handler.
 */
package com.gartebex.app.gartebex_app.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;

import com.alipay.sdk.app.PayTask;
import com.gartebex.app.common.activity.BaseActivity;
import com.gartebex.app.common.activity.PasswordInputActivity;
import com.gartebex.app.common.activity.PasswordPayActivity;
import com.gartebex.app.common.activity.PayResultActivity;
import com.gartebex.app.common.bean.Result;
import com.gartebex.app.common.constants.BroadAction;
import com.gartebex.app.common.custom.CircleProgressView;
import com.gartebex.app.common.receiver.PayResultReceiver;
import com.gartebex.app.common.service.PayService;
import com.gartebex.app.common.tool.Options;
import com.gartebex.app.common.tool.Request;
import com.gartebex.app.common.util.PayResult;
import com.gartebex.app.common.util.StatusBarUtil;
import com.gartebex.app.gartebex_app.R;
import com.gartebex.app.gartebex_app.bean.OrderPayInfo;
import com.gartebex.app.gartebex_app.service.OrderRtService;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.text.DecimalFormat;
import java.util.Map;

import org.json.JSONObject;

import retrofit2.Call;

public class PayActivity extends BaseActivity {

  /**
   * Message code that payV2 posts Alipay results under and that mHandler's switch matches.
   */
  private static final int SDK_PAY_FLAG = 100;

  // 微信
  private IWXAPI api;

  private QMUIDialog confirmDialog;

  /**
   * 为 false 时（订单已超时），返回不再显示确定框
   */
  private boolean alertConfirm = true;

  /**
   * Used only to delay hiding the pay button's loading state.
   */
  private Handler handler = new Handler();

  /**
   * Tags under which calls are registered with addRequest, one per kind of request. Each activity
   * instance draws its own random values.
   */
  private final String TAG_DATA = getRandomTag();

  private final String TAG_PAY = getRandomTag();

  private final String TAG_PASSWORD = getRandomTag();

  /**
   * Meaningful only once hasSelectPassword is true. It is set from the server's answer, and again
   * to true when password setup returns result 1.
   */
  private boolean hasPassword = false;

  // 标记是否已查询过支付密码
  private boolean hasSelectPassword = false;

  private QMUIDialog passwordDialog;

  // 信息
  public static int orderId;

  /**
   * Created only when the order has time left; cancelled in onDestroy.
   */
  private CountDownTimer timer;

  // 视图
  @BindView(R.id.go_back)
  ImageView goBack;
  @BindView(R.id.header_title)
  TextView headerTitle;
  @BindView(R.id.balance_choose_door)
  LinearLayout balanceChooseDoor;
  @BindView(R.id.wechat_choose_door)
  LinearLayout weChatChooseDoor;
  @BindView(R.id.zfb_choose_door)
  LinearLayout zfbChooseDoor;
  @BindView(R.id.pay_door)
  LinearLayout payDoor;

  @BindView(R.id.shop_name)
  TextView shopName;
  @BindView(R.id.order_rmb)
  TextView orderRmb;
  @BindView(R.id.balance_rmb)
  TextView balanceRmb;

  @BindView(R.id.pay_door_text)
  TextView payDoorText;
  @BindView(R.id.pay_door_progress)
  ProgressBar payDoorProgress;
  @BindView(R.id.order_time_info)
  TextView orderTimeInfo;

  @BindView(R.id.radio_balance)
  RadioButton radioBalance;
  @BindView(R.id.radio_wechat)
  RadioButton radioWeChat;
  @BindView(R.id.radio_zfb)
  RadioButton radioZfb;

  @BindView(R.id.progress_bar)
  CircleProgressView progressBar;

  @Override
  public void init() {
    api = WXAPIFactory.createWXAPI(this, null);
    api.registerApp("YOUR_WECHAT_APP_ID");
    // Defaults to 0 when the intent has no o_id; every request in this activity uses this value.
    orderId = getIntent().getIntExtra("o_id", 0);
    // WX_PAY broadcasts carry a success extra and reach thirdPayResult through PayReceiver.
    addReceiver(new PayReceiver(), BroadAction.getBroadAction(this, "WX_PAY"));
    addReceiver(new PayResultReceiver() {

      @Override
      public void payFinished(boolean success) {
        if (success) {
          // Returns result code 1 with the list position the caller passed in, or -1 if none,
          // before opening the order's details.
          PayActivity.this.setResult(1, new Intent().putExtra("position", getIntent().getIntExtra("position", -1)));
          finish();
          startActivity(new Intent(PayActivity.this, OrderDetailsActivity.class)
                  .putExtra("o_id", orderId));
        }

      }
    }, BroadAction.getBroadAction(this, "PAY_RESULT"));
  }

  @Override
  public int getLayoutId() {
    return R.layout.activity_pay;
  }

  @Override
  public void initView(Bundle bundle) {
    StatusBarUtil.setBackWhiteFontBlack(this);
    // After a timeout the back button leaves without asking.
    goBack.setOnClickListener((v) -> {
      if (alertConfirm) {
        exitConfirm();
      } else {
        finish();
      }
    });
    headerTitle.setText(R.string.order_pay);
    bindListener();
  }

  @Override
  public void loadData() {
    // Shows a loading indicator while fetching; only the success callback fills the screen.
    new Request<OrderPayInfo>(this, "获取订单信息") {
      @Override
      public void onSuccess(OrderPayInfo data, int code, String message) {
        setOrderTimeInfo(data);
      }

      @Override
      public Call<Result<OrderPayInfo>> getRequest() {

        Call<Result<OrderPayInfo>> call = getTokenService(OrderRtService.class).payInfo(orderId);
        addRequest(call, TAG_DATA);
        return call;
      }
    }.options(new Options().showLoading()).execute();
  }

  private void setOrderTimeInfo(OrderPayInfo data) {
    shopName.setText(data.getShopName());
    orderRmb.setText(String.valueOf(data.getActualRmb()));
    // A non-null balance is shown as insufficient. The balance option is greyed, moved to the end
    // of its parent by removing and re-adding it, and disabled, and the Alipay radio is checked
    // instead. For example, a balance of "3.5" is displayed as 3.50 by the 0.00 pattern.
    if (data.getUserBalance() != null) {
      balanceRmb.setTextColor(getColorByRes(R.color.lightGray));
      DecimalFormat decimalFormat = new DecimalFormat("0.00");
      float rest = Float.parseFloat(data.getUserBalance());
      balanceRmb.setText("余额不足(剩余:" + decimalFormat.format(rest) + " )");
      LinearLayout ll = (LinearLayout) balanceChooseDoor.getParent();
      ll.removeView(balanceChooseDoor);
      ll.addView(balanceChooseDoor);
      balanceChooseDoor.setEnabled(false);
      radioBalance.setEnabled(false);
      radioBalance.setChecked(false);
      radioZfb.setChecked(true);
    }
    int leftSeconds = data.getLeftSeconds();
    if (leftSeconds > 0) {
      progressBar.setLastSeconds(leftSeconds);
      // Counts down leftSeconds × 1000 ms in one-second ticks. For 90 seconds that is 90000 ms,
      // with one reduceSecond per tick until onFinish calls whenTimeout.
      timer = new CountDownTimer(leftSeconds * 1000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
          progressBar.reduceSecond();
        }

        @Override
        public void onFinish() {
          whenTimeout();
        }
      }.start();
    } else {
      // Zero or negative remaining time disables payment at once.
      whenTimeout();
      toast("订单已过期，无法继续支付");
    }
  }

  /**
   * Showing is immediate, but hiding waits one second on handler, so the spinner stays up at least
   * that long after a request ends.
   */
  private void setPayLoading(boolean isLoading) {
    if (isLoading) {
      payDoorProgress.setVisibility(View.VISIBLE);
      payDoorText.setText(R.string.loading_symbol);
    } else {
      handler.postDelayed(() -> {
        payDoorProgress.setVisibility(View.GONE);
        payDoorText.setText(R.string.confirm_pay);
      }, 1000);
    }
  }

  /**
   * Disables the pay button and clears alertConfirm, so back leaves without the confirmation
   * dialog.
   */
  private void whenTimeout() {
    orderTimeInfo.setText(R.string.order_out_time_info);
    payDoor.setEnabled(false);
    payDoor.setBackgroundColor(getColorByRes(R.color.lightGray));
    alertConfirm = false;
  }

  class PayReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
      // A missing extra counts as failure.
      boolean success = intent.getBooleanExtra("success", false);
      thirdPayResult(success);
    }
  }

  private void bindListener() {
    balanceChooseDoor.setOnClickListener((v) -> radioBalance.performClick());
    weChatChooseDoor.setOnClickListener((v) -> radioWeChat.performClick());
    zfbChooseDoor.setOnClickListener((v) -> radioZfb.performClick());
    payDoor.setOnClickListener((v) -> {
      // On the first balance press, checkPassword queries the server, then itself opens password
      // input or the setup dialog. Later presses use the cached hasPassword without asking again.
      if (radioBalance.isChecked()) {
        // 余额支付
        if (!hasSelectPassword) {
          checkPassword();
          setPayLoading(true);
        } else if (hasPassword) {
          passwordInput();
        } else {
          whenHasNotSetPassword();
        }
      } else {
        setPayLoading(true);
        thirdPay();
      }
    });
    // Makes the three radio buttons mutually exclusive: each click unchecks all of them, then
    // checks the clicked one. The row containers forward their clicks here through performClick.
    RadioButton[] radioButtons = new RadioButton[] {
            radioBalance,
            radioWeChat,
            radioZfb
    };
    for (RadioButton rb : radioButtons) {
      rb.setOnClickListener((l) -> {
        for (RadioButton rbb : radioButtons) {
          rbb.setChecked(false);
        }
        // 选中该选项
        rb.setChecked(true);
      });
    }
  }

  private void checkPassword() {
    new Request<Boolean>(this, "查询密码") {

      @Override
      public void onSuccess(Boolean data, int code, String message) {
        // Caches the answer so later balance presses skip this query.
        hasPassword = data;
        hasSelectPassword = true;
        if (data) {
          passwordInput();
        } else {
          whenHasNotSetPassword();
        }
      }

      @Override
      public Call<Result<Boolean>> getRequest() {
        Call<Result<Boolean>> call = getTokenService(PayService.class).hasPassword();
        addRequest(call, TAG_PASSWORD);
        return call;
      }

      @Override
      public void mustDo(boolean ok, boolean isCache, String info) {
        // Resets the pay button's loading state once the query is done.
        setPayLoading(false);
      }
    }.execute();
  }

  private void passwordInput() {
    Intent intent = new Intent(this, PasswordInputActivity.class);
    intent.putExtra("title", "订单支付");
    intent.putExtra("info", "请输入支付密码");
    // Request code 1 pairs with the password branch of onActivityResult.
    startActivityForResult(intent, 1);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Request 1 with result 1 carries the entered password on to pay. Request 2 with result 1
    // means password setup succeeded, so hasPassword is set and the dialog that opened setup is
    // closed. Any other pair is ignored.
    if (requestCode == 1 && resultCode == 1) {
      if (data != null) {
        String password = data.getStringExtra("password");
        pay(password);
      }
    } else if (requestCode == 2 && resultCode == 1) {
      hasPassword = true;
      passwordDialog.dismiss();
    }
  }

  private void whenHasNotSetPassword() {
    // Built once and reused. Its confirm action opens password setup with request code 2 and
    // leaves the dialog open until onActivityResult dismisses it.
    if (passwordDialog == null){
      passwordDialog = new QMUIDialog.MessageDialogBuilder(this)
              .setTitle("未设置支付密码")
              .setMessage("您还未设置支付密码，是否前往设置？")
              .addAction("取消", (dialog, index) -> {
                dialog.dismiss();
              })
              .addAction("确定", (dialog, index) -> {
                Intent intent = new Intent(PayActivity.this, PasswordPayActivity.class);
                startActivityForResult(intent, 2);
              })
              .create(R.style.DialogTheme2);
    }
    passwordDialog.show();
  }

  private void pay(String password) {
    setPayLoading(true);
    // Uses the raw Result type and allows null data, so the outcome is read from code. 200 sets
    // result 1, finishes and opens the result screen; 1 shows the no-password dialog; any other
    // code shows the server message.
    new Request(this, "支付") {
      @Override
      public void onSuccess(Object data, int code, String message) {
        if (code == 200) {
          setResult(1, new Intent().putExtra("position", getIntent().getIntExtra("position", -1)));
          finish();
          startActivity(new Intent(PayActivity.this, PayResultActivity.class)
              .putExtra("o_id", orderId).putExtra("result", true));
        } else if (code == 1) {
          whenHasNotSetPassword();
        } else {
          error(message);
        }
      }

      @Override
      public Call<Result> getRequest() {
        Call<Result> call = getTokenService(PayService.class).pay(orderId, password);
        addRequest(call, TAG_PAY);
        return call;
      }

      @Override
      public void mustDo(boolean ok, boolean isCache, String info) {
        setPayLoading(false);
      }
    }.options(new Options().showLoading().dataNullable()).execute();
  }

  private void thirdPay() {
    setPayLoading(true);
    new Request<String>(this, "获取支付信息") {
      @Override
      public void onSuccess(String data, int code, String message) {
        // The WeChat radio, read again at this point, decides which SDK receives the trimmed
        // payment string.
        data = data.trim();
        if (radioWeChat.isChecked()) {
          // 微信支付
          weChartPay(data);
        } else {
          // 支付宝支付
          payV2(data);
        }
      }

      @Override
      public Call<Result<String>> getRequest() {
        // The payment method is chosen from the radio state at the moment the request is built.
        String payway = radioWeChat.isChecked() ? "wx" : "zfb";
        return getTokenService(PayService.class).thirdPay(orderId, payway, 0);
      }

      @Override
      public void mustDo(boolean ok, boolean isCache, String info) {
        setPayLoading(false);
      }
    }.execute();
  }

  /**
   * 异步获取支付宝支付结果
   */
  private Handler mHandler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      // Runs on the thread that owns this handler. Status "9000" is reported as success, "6001"
      // reports nothing, and every other status is reported as failure.
      switch (msg.what) {
        case SDK_PAY_FLAG: {
          @SuppressWarnings("unchecked")
          PayResult payResult = new PayResult((Map<String, String>) msg.obj);
          String resultStatus = payResult.getResultStatus();
          if (TextUtils.equals(resultStatus, "9000")) {
            // 订单支付成功
            thirdPayResult(true);
          } else if(resultStatus.equals("6001")){
            // 订单取消
          } else {
            // 订单支付失败
            thirdPayResult(false);
          }
          break;
        }
      }
    }
  };

  public void payV2(final String orderInfo) {
    // PayTask.payV2 blocks, so it runs on a new thread and posts the result map back through
    // mHandler under SDK_PAY_FLAG.
    Runnable payRunnable = () -> {
      PayTask alipay = new PayTask(this);
      Map<String, String> result = alipay.payV2(orderInfo, true);
      Log.i("msp", result.toString());

      Message msg = new Message();
      msg.what = SDK_PAY_FLAG;
      msg.obj = result;
      mHandler.sendMessage(msg);
    };
    // 在子线程中调用
    Thread payThread = new Thread(payRunnable);
    payThread.start();
  }

  public void weChartPay(String data) {
    try {
      // Expects JSON with appid, mch_id, prepay_id, nonce_str, timestamp and sign. An err_code
      // key, an empty string or any parse exception shows an error instead. Nothing here reports
      // the payment outcome itself.
      if (data.length() > 0) {
        JSONObject json = new JSONObject(data);
        if (!json.has("err_code")) {
          PayReq req = new PayReq();
          req.appId = json.getString("appid");
          req.partnerId = json.getString("mch_id");
          req.prepayId = json.getString("prepay_id");
          req.packageValue = "Sign=WXPay";
          req.nonceStr = json.getString("nonce_str");
          req.timeStamp = json.getString("timestamp");
          req.sign = json.getString("sign");
          api.sendReq(req);
        } else {
          Log.d("PAY_GET", "返回错误，" + json.getString("err_code_des"));
          error("返回错误，" + json.getString("err_code_des"));
        }
      } else {
        Log.d("PAY_GET", "服务器请求错误");
        error("服务器请求错误");
      }
    } catch (Exception e) {
      Log.e("PAY_GET", "异常：" + e.getMessage());
      error("异常：" + e.getMessage());
    }
  }

  private void exitConfirm(){
    // Built once and reused; its confirm action dismisses the dialog and finishes the activity.
    if (confirmDialog == null){
      confirmDialog = new QMUIDialog.MessageDialogBuilder(this)
              .setTitle("提示信息")
              .setMessage("确定放弃支付吗？")
              .addAction("取消", (dialog, index) -> {
                dialog.dismiss();
              })
              .addAction(0, "确定", QMUIDialogAction.ACTION_PROP_NEGATIVE, (dialog, index) -> {
                confirmDialog.dismiss();
                finish();
              }).create(R.style.DialogTheme2);
    }
    confirmDialog.show();
  }

  public void thirdPayResult(boolean success){
    // Opens the result screen with the third flag set. Unlike the balance path, it neither sets a
    // result nor finishes.
    startActivity(new Intent(PayActivity.this, PayResultActivity.class)
            .putExtra("o_id", orderId).putExtra("result", success).putExtra("third", true));
  }

  @Override
  public void onDestroy() {
    // Stops the ticks, so onFinish cannot touch views after destruction.
    if (timer != null) {
      // 销毁定时器
      timer.cancel();
    }
    super.onDestroy();
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // While alertConfirm holds, back is consumed and the confirmation dialog is shown; after a
    // timeout, default back handling applies.
    if (keyCode == KeyEvent.KEYCODE_BACK && alertConfirm){
      exitConfirm();
      return false;
    }
    return super.onKeyDown(keyCode, event);
  }
}
