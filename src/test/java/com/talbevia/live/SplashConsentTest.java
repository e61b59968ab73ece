/*
 * Starts the splash screen as the launcher would and checks the privacy consent dialogs against
 * the stored "isReadProtocol" flag. consent() reads that flag, and showing() looks for an added
 * dialog fragment of a given class. fetched() waits for the /config/host request, which the tests
 * show is not sent before consent is given.
 */
package com.talbevia.live;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;
import androidx.test.core.app.ApplicationProvider;

import com.galmeto.biz.login.ProtocolAgainTipDialog;
import com.galmeto.biz.login.ProtocolTipDialog;
import com.talbevia.live.activity.splash.SplashActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The first start's privacy consent on the splash screen, and initApp that follows it. */
@RunWith(RobolectricTestRunner.class)
public class SplashConsentTest {
    private Screen screen;

    @Before
    public void setUp() throws Exception {
        // Each test gets a new Screen with its own server.
        screen = new Screen();
    }

    @After
    public void tearDown() {
        screen.server.stop();
    }

    private void start() {
        screen.launch(SplashActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        // A short run lets the splash screen put up its dialog.
        screen.run(100);
    }

    private boolean showing(Class<?> dialog) {
        return ((FragmentActivity) screen.current).getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f.getClass() == dialog && f.isAdded());
    }

    private boolean consent() {
        return ApplicationProvider.getApplicationContext()
                .getSharedPreferences("protocolConfig", Context.MODE_PRIVATE).getBoolean("isReadProtocol", false);
    }

    private boolean fetched() {
        // Waits up to 5 s for the app's first config request.
        return screen.runUntil(() -> screen.server.requests().contains("/config/host"), 5000);
    }

    @Test
    public void agreeStoresConsentAndStartsFetching() {
        start();
        assertTrue(showing(ProtocolTipDialog.class));
        // No config request goes out while the first dialog waits for an answer.
        assertFalse(screen.server.requests().contains("/config/host"));
        screen.find("tvAgree").performClick();
        assertTrue(consent());
        assertTrue(fetched());
    }

    @Test
    public void disagreeAsksAgainAndItsAgreeStartsTheApp() {
        start();
        screen.find("tvDisagree").performClick();
        screen.run(100);
        assertTrue(showing(ProtocolAgainTipDialog.class));
        // Declining once stores nothing.
        assertFalse(consent());
        screen.find("tvAgree").performClick();
        screen.run(100);
        assertTrue(consent());
        // Agreeing in the second dialog also closes the first dialog.
        assertFalse(showing(ProtocolTipDialog.class));
        assertTrue(fetched());
    }

    @Test
    public void nextStartSkipsTheDialogs() {
        // commit writes at once, so the splash screen reads the consent as soon as it starts.
        ApplicationProvider.getApplicationContext().getSharedPreferences("protocolConfig", Context.MODE_PRIVATE)
                .edit().putBoolean("isReadProtocol", true).commit();
        start();
        // With consent already stored, no dialog appears and fetching starts without a tap.
        assertNull(screen.dialog());
        assertTrue(fetched());
    }
}
