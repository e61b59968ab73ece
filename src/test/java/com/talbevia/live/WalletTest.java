/*
 * Drives MyWalletActivity and GooglePayViewModel against the test server held by Screen, signed in
 * as uid 10001, whose wallet record sits in the server's store under that key. Balances and
 * LiveData values arrive asynchronously, so each check first polls with screen.runUntil. Then it
 * inspects the intents that clicks start, through the shadow of screen.current, the statistics the
 * server recorded, or the latest toast. setUp sets up EnvironmentConfig and the login model before
 * any activity or view model is created.
 */
package com.talbevia.live;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.test.core.app.ApplicationProvider;

import com.example.basebean.bean.LoginModel;
import com.galmeto.base.env.EnvironmentConfig;
import com.galmeto.base.helper.UserInfoManager;
import com.galmeto.moudule.user.wallet.GooglePayViewModel;
import com.galmeto.moudule.user.wallet.MyWalletActivity;
import com.google.gson.JsonObject;
import com.quararen.googlepay.GooglePurchaseModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import web.CommonWebActivity;
import web.WebActivity;
import web.WebDialogFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The wallet: balances from the server, its pages, and Google Play coin purchases credited once. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {
    private Screen screen;

    @Before
    public void setUp() throws Exception {
        screen = new Screen();
        EnvironmentConfig.INSTANCE.init(ApplicationProvider.getApplicationContext());
        LoginModel user = new LoginModel();
        user.setUid(10001);
        // This uid picks the wallets entry 10001 that reloadOnResumeClosesMallAndPearlEntries
        // edits.
        UserInfoManager.INSTANCE.updateLoginModel(user);
    }

    @After
    public void tearDown() {
        screen.server.stop();
    }

    /**
     * Looks the view up by its resource name through screen.find; a view that is not a TextView
     * fails with a cast error.
     */
    private String text(String id) {
        return ((TextView) screen.find(id)).getText().toString();
    }

    /**
     * Returns the intent of the activity the click started, or null when it started none;
     * Robolectric removes the intent from the queue as it returns it.
     */
    private Intent click(String id) {
        screen.find(id).performClick();
        return shadowOf(screen.current).getNextStartedActivity();
    }

    @Test
    public void showsBalancesAndOpensItsPages() {
        screen.launch(MyWalletActivity.class, null);
        // A coin count of 1280 marks the first wallet load as done.
        assertTrue(screen.runUntil(() -> text("tvGoldCoinNum").equals("1280"), 5000));
        // Four balances joined by single spaces: tvZhenzhuNum 35, points 620, diamonds 12 and
        // passing points 8.
        assertEquals("35 620 12 8", text("tvZhenzhuNum") + " " + text("tvPointsNum") + " "
                + text("tvDiamondNum") + " " + text("tvMyPassingPoints"));
        assertEquals(View.VISIBLE, screen.find("ivExchange").getVisibility());

        Intent recharge = click("clCoin");
        assertEquals(CommonWebActivity.class.getName(), recharge.getComponent().getClassName());
        assertTrue(recharge.getStringExtra("url").endsWith("web/payPal?type=4"));
        assertEquals("充值", recharge.getStringExtra("title"));
        // The coin click also reports a statistic of type 53 to the server, so the test waits for
        // it to be recorded.
        assertTrue(screen.runUntil(() -> screen.server.statistics().stream().anyMatch(s -> "53".equals(s.get("type"))), 3000));

        Intent mall = click("clScore");
        assertEquals(WebActivity.class.getName(), mall.getComponent().getClassName());
        assertTrue(mall.getStringExtra("url").endsWith("web/mall"));

        screen.current = screen.launch(MyWalletActivity.class, null);
        screen.runUntil(() -> text("tvPointsNum").equals("620"), 5000);
        screen.find("tvMyPointDetails").performClick();
        screen.run(100);
        // The points details open in a WebDialogFragment found by its tag. The WebView's last URL
        // carries the points balance, so 620 becomes diamond=620.
        WebDialogFragment points = (WebDialogFragment) ((FragmentActivity) screen.current)
                .getSupportFragmentManager().findFragmentByTag("WebDialogFragment");
        assertTrue(shadowOf((WebView) points.getView()).getLastLoadedUrl().endsWith("web/userDiamond?diamond=620"));
    }

    @Test
    public void reloadOnResumeClosesMallAndPearlEntries() {
        // A controller is used instead of screen.launch so the test can drive pause and resume
        // itself.
        ActivityController<MyWalletActivity> c = Robolectric.buildActivity(MyWalletActivity.class).setup();
        screen.current = c.get();
        assertTrue(screen.runUntil(() -> text("tvGoldCoinNum").equals("1280"), 5000));
        screen.run(500); // the start's second load lands before the server's answer changes
        // This edits the server's stored record in place, so the next wallet request returns the
        // new values.
        JsonObject wallet = screen.server.store().getAsJsonObject("wallets").getAsJsonObject("10001");
        wallet.addProperty("isShowShop", 0);
        wallet.addProperty("user_type", "1");
        wallet.addProperty("coin_remain", "7");
        // Pause then resume makes the activity load the wallet again, which now returns 7 coins
        // with the shop and pearl entries switched off.
        c.pause().resume();
        assertTrue(screen.runUntil(() -> text("tvGoldCoinNum").equals("7"), 5000));
        assertEquals(View.GONE, screen.find("ivExchange").getVisibility());
        assertEquals(View.GONE, screen.find("clPearl").getVisibility());
        // With the shop hidden, a click on the score area starts no activity, so click returns
        // null.
        assertNull(click("clScore"));
    }

    @Test
    public void googlePurchaseIsCreditedOnce() {
        GooglePayViewModel vm = new GooglePayViewModel(ApplicationProvider.getApplicationContext());
        vm.queryGoogleOrders();
        assertTrue(screen.runUntil(() -> vm.getGoogleOrderLiveData().getValue() != null, 5000));
        // The first product's google_id serves as the SKU for both submissions.
        String sku = vm.getGoogleOrderLiveData().getValue().getList().get(0).getGoogle_id();

        String receipt = "{\"orderId\":\"GPA.7\",\"productId\":\"" + sku + "\",\"purchaseToken\":\"tok7\"}";
        // One pending purchase model is stored; the assertion below shows a credited payment sets
        // the list to null.
        EnvironmentConfig.models = Collections.singletonList(new GooglePurchaseModel());
        vm.submitGooglePayment(receipt, sku, "c2lnbmF0dXJl");
        assertTrue(screen.runUntil(() -> vm.getGoogleConinsLiveData().getValue() != null, 5000));
        assertEquals("1340", vm.getGoogleConinsLiveData().getValue().getCoin());
        assertNull(EnvironmentConfig.models);

        // The same receipt is sent again. The server refuses it, and the app's own toast shows the
        // refusal on two lines in its tvMsg view.
        vm.submitGooglePayment(receipt, sku, "c2lnbmF0dXJl");
        assertTrue(screen.runUntil(() -> ShadowToast.getLatestToast() != null, 5000));
        assertEquals("支付异常\n订单已入账",
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tvMsg)).getText().toString());
    }
}
