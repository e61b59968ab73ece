/*
 * Receives the results the WeChat SDK sends back to the app and routes them by response type. A
 * mini-program launch result opens the recharge web page, and a sign-in result is posted on
 * EventBus. onCreate builds and registers the API object before handing it the starting intent.
 * onNewIntent reuses that same object for later intents, so it depends on onCreate having run.
 * Requests that come from WeChat are ignored.
 */
package com.lorbevik.tv.app.wxapi;

import android.content.Intent;
import android.os.Bundle;

import com.example.basebean.bean.WebTransportModel;
import com.lorbevik.tv.app.R;
import com.quararen.lib_multi_share.platform.wx.WXCallbackActivity;
import com.quararen.logger.LogUtil;
import com.galmeto.base.env.WebUrlConfig;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

import web.CommonWebActivity;

/**
 * 功能描述  微信支付结果回调处理类
 **/
public class WXEntryActivity extends WXCallbackActivity implements IWXAPIEventHandler {
    /**
     * Created once in onCreate and shared by every later handleIntent call.
     */
    private IWXAPI api;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_wxpay);

        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false);
        api.registerApp("YOUR_WX_APP_ID");
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Storing the new intent keeps getIntent() in step with the intent being handled.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {

    }

    @Override
    public void onResp(BaseResp resp) {
        LogUtil.log("onPayFinish, errCode = " + resp.errCode);

        // Only a mini-program launch response opens the recharge web page; a sign-in answer is
        // handed on. Other response types just close this screen.
        if (resp.getType() == ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM) {
            // The cast holds because the type check above matched the launch-mini-program command.
            // extMsg carries the data returned by the mini program and is only logged.
            WXLaunchMiniProgram.Resp launchMiniProResp = (WXLaunchMiniProgram.Resp) resp;
            LogUtil.log("onPayFinish, extraData = " + launchMiniProResp.extMsg);
            finish();
            WebTransportModel model = new WebTransportModel();
            model.url = WebUrlConfig.INSTANCE.getPAY_PAL();
            model.title = getString(R.string.title_recharge);
            CommonWebActivity.start(this, model);
        } else if (resp instanceof SendAuth.Resp) {
            // WeChat's sign-in answer goes on to the screen that asked for it (binding WeChat).
            EventBus.getDefault().post(resp);
        }

        // Every branch reaches this call, including responses that match neither type.
        finish();

    }
}
