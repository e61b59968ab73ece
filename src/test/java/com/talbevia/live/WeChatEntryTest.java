/*
 * Sends WXPayEntryActivity and WXEntryActivity intents built like WeChat's replies and checks what
 * they post or start. answer() writes a BaseResp into a Bundle and adds WeChat's token and message
 * extras. It then builds the entry through Robolectric, so the activity has already handled the
 * intent when it returns. Events records every event posted on the default EventBus as a string,
 * in arrival order. Only the payment test registers it; tearDown unregisters it after every test,
 * which EventBus only logs when the subscriber was never registered.
 */
package com.talbevia.live;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.test.core.app.ApplicationProvider;

import com.example.basebean.bean.BuyMaoTaiCallBackBean;
import com.example.basebean.bean.event.MessageEvent;
import com.lorbevik.tv.app.wxapi.WXEntryActivity;
import com.lorbevik.tv.app.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.channel.a.b;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import web.CommonWebActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** WeChat's answers reaching the app's entry screens, sent the way the OpenSDK sends them. */
@RunWith(RobolectricTestRunner.class)
public class WeChatEntryTest {
    /**
     * The subscriber methods are public because EventBus finds them by reflection.
     */
    public static class Events {
        final List<String> seen = new ArrayList<>();

        @Subscribe
        public void onMaoTai(BuyMaoTaiCallBackBean bean) {
            // The error code is part of the entry, so the log shows both the order and the code of
            // each payment result.
            seen.add("maotai " + bean.errCode);
        }

        @Subscribe
        public void onMessage(MessageEvent event) {
            seen.add(event.getMessage());
        }
    }

    private final Events events = new Events();

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(events);
    }

    /** The intent WeChat sends back: the answer's bundle, WeChat's token and the SDK's checksum. */
    static Activity answer(Class<? extends Activity> entry, BaseResp resp) {
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        String content = "weixin://", wechat = "com.tencent.mm";
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), entry).putExtras(bundle)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", Build.SDK_INT)
                .putExtra("_mmessage_appPackage", wechat)
                .putExtra("_mmessage_checksum", b.a(content, Build.SDK_INT, wechat));
        // setup() runs create, start and resume, so the entry has already read the intent when
        // this returns.
        return Robolectric.buildActivity(entry, intent).setup().get();
    }

    /**
     * Sets only the error code and the extData tag that the pay entry checks.
     */
    private static PayResp pay(int errCode, String extData) {
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        resp.extData = extData;
        return resp;
    }

    @Test
    public void paymentResultIsPostedAndTheScreenCloses() {
        EventBus.getDefault().register(events);
        Activity paid = answer(WXPayEntryActivity.class, pay(0, "maotai"));
        assertTrue(paid.isFinishing());
        answer(WXPayEntryActivity.class, pay(-2, "maotai"));
        answer(WXPayEntryActivity.class, pay(0, "other"));
        // Tracing the three answers: a maotai payment posts its result and then SHOW_GETMAGICBOX,
        // for code 0 and for -2 alike. The payment tagged other posts nothing, so the log ends
        // after four entries.
        assertEquals("[maotai 0, SHOW_GETMAGICBOX, maotai -2, SHOW_GETMAGICBOX]", events.seen.toString());
    }

    @Test
    public void miniProgramAnswerOpensTheRechargePage() {
        WXLaunchMiniProgram.Resp resp = new WXLaunchMiniProgram.Resp();
        resp.extMsg = "paid";
        Activity entry = answer(WXEntryActivity.class, resp);
        assertTrue(entry.isFinishing());
        Intent next = shadowOf(entry).getNextStartedActivity();
        assertEquals(CommonWebActivity.class.getName(), next.getComponent().getClassName());
        // The recharge URL here has no type query, unlike the wallet's coin click, which ends in
        // ?type=4.
        assertTrue(next.getStringExtra("url").endsWith("web/payPal"));
        assertEquals("充值", next.getStringExtra("title"));
    }
}
