/*
 * Runs the splash screen's start-up against the BackendServer and follows where it routes: host
 * config, feature switches, guest or stored sign-in, and the splash ad. A test seeds local storage
 * or the server's store, launches the splash screen, and waits with runUntil for the screen or
 * request it expects. routedToSignIn also accepts the guest sign-in request, because the sign-in
 * screen moves on at once.
 */
package com.talbevia.live;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.example.basebean.ConstantCacha;
import com.galmeto.base.bean.config.ShowAdConf;
import com.galmeto.base.constants.SPConstant;
import com.galmeto.base.env.EnvironmentConfig;
import com.galmeto.base.helper.UserInfoManager;
import com.galmeto.base.utils.KVUtils;
import com.google.gson.JsonObject;
import com.talbevia.live.activity.main.MainActivity;
import com.talbevia.live.activity.splash.SplashActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import stub.login.GuestLoginActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The splash flow against the backend stand-in: config, switches, sign-in, routing and the splash ad. */
@RunWith(RobolectricTestRunner.class)
public class SplashFlowTest {
    private Screen screen;
    private Context context;

    @Before
    public void setUp() throws Exception {
        screen = new Screen();
        context = ApplicationProvider.getApplicationContext();
        // Stored consent keeps the consent dialogs out of every flow in these tests.
        context.getSharedPreferences("protocolConfig", Context.MODE_PRIVATE).edit().putBoolean("isReadProtocol", true).commit();
    }

    @After
    public void tearDown() {
        screen.server.stop();
    }

    private void start() {
        screen.launch(SplashActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
    }

    /**
     * Stores a login model with just a uid and a token; the splash screen then tries autoLogin
     * with that token.
     */
    private void storeUser(int uid, String token) {
        JsonObject user = new JsonObject();
        user.addProperty("uid", uid);
        user.addProperty("token", token);
        context.getSharedPreferences(SPConstant.User.INSTANCE.getSpName(), Context.MODE_PRIVATE).edit()
                .putString(SPConstant.User.INSTANCE.getKEY_USER_LOGIN_MODEL(), user.toString()).commit();
    }

    /** The sign-in screen opened (it signs a guest in at once and may have gone on already). */
    private boolean routedToSignIn() {
        return screen.current instanceof GuestLoginActivity || screen.server.requests().contains("/login/guest");
    }

    private boolean routedToMain() {
        return screen.current instanceof MainActivity;
    }

    @Test
    public void firstStartFetchesConfigAndSignsAGuestIn() {
        start();
        // With no stored user, the splash screen goes to sign-in instead of autoLogin.
        assertTrue(screen.runUntil(this::routedToSignIn, 8000));
        assertNotNull(EnvironmentConfig.INSTANCE.getHostConfig());
        // The switches have been set from the server's config answer.
        assertTrue(ConstantCacha.openLiveSwitch && ConstantCacha.firstRechargeGuideSwitch && !ConstantCacha.reviewAnchorSwitch);
        assertTrue(KVUtils.getDefault().readBoolean("spIsShowAdv", false));
        assertFalse(screen.server.requests().contains("/login/autoLogin"));
        assertTrue(screen.runUntil(this::routedToMain, 5000));
        // The app is signed in as a user other than the seed user 10001.
        assertTrue(UserInfoManager.INSTANCE.getUserId() > 10001);
    }

    @Test
    public void storedUserSignsInAgainAndGoesToMain() {
        storeUser(10001, "seed-token-10001");
        start();
        assertTrue(screen.runUntil(this::routedToMain, 8000));
        // The stored token matches the seed user's, so autoLogin succeeds and its answer fills in
        // the rest of the model.
        assertTrue(screen.server.requests().contains("/login/autoLogin"));
        assertEquals(10001, UserInfoManager.INSTANCE.getLoginModel().getUid());
        assertEquals("Lily", UserInfoManager.INSTANCE.getLoginModel().getUsername());
    }

    @Test
    public void refusedAutoLoginToastsAndGoesToSignIn() {
        storeUser(10001, "stale-token");
        start();
        assertTrue(screen.runUntil(this::routedToSignIn, 8000));
        // The toast may be a plain text toast or a custom one with its text in tvMsg; either
        // passes.
        assertTrue(ShadowToast.showedToast("登录已失效，请重新登录")
                || ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tvMsg)).getText().toString()
                .equals("登录已失效，请重新登录"));
    }

    @Test
    public void unreachableHostConfigGoesOnThroughTheSpiderError() {
        // Points the host config at a loopback address where the connection fails.
        EnvironmentConfig.HOST_CONFIG = "http://127.0.0.1:1/config/host";
        start();
        // A failed host config still leads on to the switch request within 15 s.
        assertTrue(screen.runUntil(() -> screen.server.requests().contains("/config/switch"), 15000));
        assertTrue(screen.runUntil(this::routedToSignIn, 8000));
    }

    @Test
    public void testEnvironmentGoesOnAtOnceWhenHostConfigFails() {
        // With the stored environment set as here, the same failure reaches /config/switch within
        // 3 s.
        context.getSharedPreferences("config:server", Context.MODE_PRIVATE).edit().putString("KEY_ENVIRONMENT", "2").commit();
        EnvironmentConfig.HOST_CONFIG = "http://127.0.0.1:1/config/host";
        start();
        assertTrue(screen.runUntil(() -> screen.server.requests().contains("/config/switch"), 3000));
    }

    @Test
    public void unreachableServerFailuresAreLoggedNotFatal() {
        // Stopping the server first makes every request fail.
        screen.server.stop();
        start();
        // The failures end up only in the log: an error with no handler is logged, and the app
        // goes on without crashing.
        assertTrue(screen.runUntil(() -> ShadowLog.getLogs().stream().anyMatch(l -> l.msg.contains("missing onError handler")), 15000));
    }

    private FrameLayout adContainer() {
        return screen.current.findViewById(R.id.flSplashAdContainer);
    }

    private TextView startWithAd(int rate) {
        // Turns the ad on, stores the local ad config with the given rate, and sets the server's
        // 237 entry to the same rate, so the two agree.
        KVUtils.getDefault().saveData("spIsShowAdv", true);
        KVUtils.getDefault().saveData(SPConstant.AppConfig.INSTANCE.getKEY_SPLASH_AD_CONF(), new ShowAdConf(1, rate, 237));
        screen.server.store().getAsJsonObject("adConf").getAsJsonObject("237").addProperty("rate", rate);
        // A stored user lets the flow end on the main screen.
        storeUser(10001, "seed-token-10001");
        // frames come in time as on a device, not all at once
        ShadowChoreographer.setPaused(true);
        start();
        TextView countdown = screen.current.findViewById(R.id.cdvTime);
        // The ad view is added to the container within 3 s, and the countdown shows.
        assertTrue(screen.runUntil(() -> adContainer().getChildCount() == 1, 3000));
        assertEquals(View.VISIBLE, countdown.getVisibility());
        return countdown;
    }

    @Test
    public void splashAdCountdownGoesOnByItselfOnce() {
        // With rate 0, the countdown runs on its own.
        TextView countdown = startWithAd(0);
        // Waits until the countdown shows a number below 5.
        assertTrue(screen.runUntil(() -> countdown.length() > 0 && Integer.parseInt(countdown.getText().toString()) < 5, 4000));
        assertTrue(screen.runUntil(this::routedToMain, 6000));
        screen.run(300);
        // MainActivity was created exactly once, so the countdown routed only once.
        assertEquals(1, ShadowLog.getLogs().stream().filter(l -> l.msg.contains("MainActivity --- onActivityCreateStart")).count());
    }

    @Test
    public void countdownTapWithTheRateHitShowsTheAdUntilTheUserSkipsIt() {
        TextView countdown = startWithAd(100);
        // With rate 100, tapping the countdown keeps the ad up: six seconds later the main screen
        // has still not opened.
        countdown.performClick();
        screen.run(6000);
        assertFalse(routedToMain());
        ((FrameLayout) adContainer().getChildAt(0)).getChildAt(1).performClick();
        // Tapping the second child of the ad view skips the ad, and the flow goes on to the main
        // screen.
        assertTrue(screen.runUntil(this::routedToMain, 3000));
    }

    @Test
    public void adSwitchedOffGoesOnAfterASecond() {
        KVUtils.getDefault().saveData("spIsShowAdv", true);
        // The ad is switched off both locally and on the server.
        KVUtils.getDefault().saveData(SPConstant.AppConfig.INSTANCE.getKEY_SPLASH_AD_CONF(), new ShowAdConf(0, 0, 237));
        screen.server.store().getAsJsonObject("adConf").getAsJsonObject("237").addProperty("isshow_adv", 0);
        start();
        FrameLayout container = adContainer();
        assertTrue(screen.runUntil(this::routedToSignIn, 5000));
        // No ad view was ever added, and with no stored user the flow went to sign-in.
        assertEquals(0, container.getChildCount());
    }
}
