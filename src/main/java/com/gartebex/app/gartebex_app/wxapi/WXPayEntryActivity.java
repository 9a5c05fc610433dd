package com.gartebex.app.gartebex_app.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.gartebex.app.common.constants.BroadAction;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * WeChat pay callback. The result is passed on as a WX_PAY broadcast with a boolean "success"
 * (error code 0), which PayActivity and RechargeFragment wait for.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    /**
     * The app id PayActivity registers with.
     */
    private static final String APP_ID = "YOUR_WECHAT_APP_ID";

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, APP_ID);
        // An intent that is not a WeChat callback has nothing to report.
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        Intent intent = new Intent(BroadAction.getBroadAction(this, BroadAction.WX_PAY));
        intent.putExtra("success", resp.errCode == BaseResp.ErrCode.ERR_OK);
        sendBroadcast(intent);
        finish();
    }
}
