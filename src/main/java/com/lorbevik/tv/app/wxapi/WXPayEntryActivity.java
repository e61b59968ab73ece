/*
 * Receives WeChat payment results and turns them into EventBus events for the rest of the app. The
 * API object is created in onCreate and reused by onNewIntent. onResp acts only on pay-command
 * responses and closes the screen after them; other response types leave the screen open.
 */
package com.lorbevik.tv.app.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.example.basebean.bean.BuyMaoTaiCallBackBean;
import com.example.basebean.bean.event.MessageEvent;
import com.lorbevik.tv.app.R;
import com.quararen.logger.LogUtil;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

/**
 * 功能描述  微信支付结果回调处理类
 **/
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";
    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_wxpay);

        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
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
        LogUtil.log("onPayFinish, errCode = " + resp.errCode);

        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            if (resp instanceof PayResp) {
                PayResp payResp = (PayResp) resp;
                // extData echoes the value given with the pay request. Only payments tagged
                // "maotai" get a BuyMaoTaiCallBackBean, and it carries the error code whether or
                // not the payment succeeded.
                if ("maotai".equals(payResp.extData)) {
                    EventBus.getDefault().post(new BuyMaoTaiCallBackBean(resp.errCode));
                }
                // errCode 0 is the SDK's success code, so the "SHOW_GETMAGICBOX" event is posted
                // only for completed payments, tagged or not.
                if (payResp.errCode == 0) {
                    EventBus.getDefault().post(new MessageEvent("SHOW_GETMAGICBOX"));
                }
            }
            finish();

        }
    }
}
