package com.dordevio.android.lib.third.wx;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dordevio.android.lib.common.ManifestHelper;
import com.dordevio.android.lib.event.EventDispatcher;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * WeChat returns here after a payment: the intent goes to the WeChat API, which calls onResp.
 * The app's wxapi.WXPayEntryActivity extends this class.
 */
public class BaseWXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, ManifestHelper.getInstance().getWxAppid());
        api.handleIntent(getIntent(), this);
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
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            // errCode 0 is a paid order; -1 an error, -2 cancelled by the user.
            onPayResult(resp.errCode == 0);
        }
    }

    /**
     * Posts event 5 with the result (VipActivity then re-reads the user info) and closes.
     */
    protected void onPayResult(boolean isSuccess) {
        EventDispatcher.notifyWxPayResult(isSuccess);
        finish();
    }
}
