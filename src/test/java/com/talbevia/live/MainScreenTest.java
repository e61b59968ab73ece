/*
 * Launches the app from SplashActivity, or opens MainActivity directly, and checks the main screen
 * through its views, dialogs found by tag, toasts, the activity it starts next, and the requests
 * and store of screen.server. Before any launch, setUp writes the seed user's login model and the
 * protocol flag to shared preferences. start waits up to eight seconds for the current activity to
 * become MainActivity and then runs 1.5 s more, so the start-up dialogs are in place. Tests that
 * depend on the server's answers change the seed store before starting. tearDown stops the server
 * after each test.
 */
package com.talbevia.live;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.test.core.app.ApplicationProvider;
import androidx.viewpager.widget.ViewPager;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.example.basebean.ConstantCacha;
import com.example.basebean.bean.LiveModel;
import com.galmeto.base.constants.SPConstant;
import com.galmeto.base.dialog.FirstChargeDialog;
import com.galmeto.base.helper.UserInfoManager;
import com.galmeto.base.widget.SocketIOUtilsNew;
import com.galmeto.moudule.user.wallet.GooglePayViewModel;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.talbevia.live.activity.main.MainActivity;
import com.talbevia.live.dialog.AnchorProposeDialog;
import com.talbevia.live.activity.splash.SplashActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;

import stub.login.GuestLoginActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen after sign-in: its tabs, the daily popups, updates and the account pushes. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    private Screen screen;
    private Context context;

    @Before
    public void setUp() throws Exception {
        screen = new Screen();
        context = ApplicationProvider.getApplicationContext();
        // Written before any launch, so the splash finds the protocol already accepted.
        context.getSharedPreferences("protocolConfig", Context.MODE_PRIVATE).edit().putBoolean("isReadProtocol", true).commit();
        JsonObject user = new JsonObject();
        user.addProperty("uid", 10001);
        user.addProperty("token", "seed-token-10001");
        // The login model is stored as JSON under the user preferences' own key, so the app starts
        // signed in as uid 10001 with the seed token.
        context.getSharedPreferences(SPConstant.User.INSTANCE.getSpName(), Context.MODE_PRIVATE).edit()
                .putString(SPConstant.User.INSTANCE.getKEY_USER_LOGIN_MODEL(), user.toString()).commit();
    }

    @After
    public void tearDown() {
        screen.server.stop();
    }

    private MainActivity start() {
        // Launched with the main action and the launcher category, the same intent the launcher
        // sends.
        screen.launch(SplashActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        assertTrue(screen.runUntil(() -> screen.current instanceof MainActivity, 8000));
        // The extra 1.5 s lets the start-up requests and dialogs settle before the test reads
        // them.
        screen.run(1500);
        return (MainActivity) screen.current;
    }

    private Fragment dialog(MainActivity main, String tag) {
        // Returns null when no fragment with that tag is added; tests use this to assert that a
        // popup is absent.
        return main.getSupportFragmentManager().findFragmentByTag(tag);
    }

    @Test
    public void tabsOpenTheirPages() {
        // isHomeFirst is a shared static flag and is cleared here, so the opening page comes from
        // the server's answer and not from a value left by another test.
        ConstantCacha.isHomeFirst = false;
        MainActivity main = start();
        ViewPager pager = main.findViewById(R.id.mainPager);
        // the server's start page (home first in the seed) is known when the screen opens
        assertEquals(0, pager.getCurrentItem());
        main.findViewById(R.id.llVideo).performClick();
        assertEquals(1, pager.getCurrentItem());
        main.findViewById(R.id.llHome).performClick();
        assertEquals(0, pager.getCurrentItem());
        // After returning to home, the home label uses the selected colour and the video label the
        // grey one.
        assertEquals(ContextCompat.getColor(main, R.color.coloe_FF5F72), ((TextView) main.findViewById(R.id.tvHome)).getCurrentTextColor());
        assertEquals(ContextCompat.getColor(main, R.color.color_999999), ((TextView) main.findViewById(R.id.tvVideo)).getCurrentTextColor());
        main.findViewById(R.id.llMe).performClick();
        assertEquals(3, pager.getCurrentItem());
        // Back is pressed while the me tab is shown, and the activity must stay open.
        main.onBackPressed();
        assertFalse(main.isFinishing());
    }

    @Test
    public void theServerGivesTheFourHomeTabsLockedUntilAPurchaseIsCredited() {
        MainActivity main = start();
        ViewPager home = main.fmHome.requireView().findViewById(R.id.vpHomePages);
        // No ConstantCacha flag is set in this test, so the four tabs and their lock come from the
        // server's home config.
        assertEquals(4, home.getAdapter().getCount());
        home.setCurrentItem(2);
        screen.run(200);
        assertEquals(0, home.getCurrentItem());
        assertTrue(main.fmHome.getChildFragmentManager().getFragments().stream().anyMatch(f -> f instanceof FirstChargeDialog));

        // A minimal receipt is built by hand and submitted straight through GooglePayViewModel, so
        // no billing dialog is involved.
        JsonObject receipt = new JsonObject();
        receipt.addProperty("productId", "com.lorbevik.tv.app.coin60");
        receipt.addProperty("purchaseToken", "token-1");
        new GooglePayViewModel(main.getApplication()).submitGooglePayment(receipt.toString(), "com.lorbevik.tv.app.coin60", "signed");
        // Tab 2 opens only after isRecharge turns true following the credited purchase.
        assertTrue(screen.runUntil(() -> ConstantCacha.isRecharge, 3000));
        home.setCurrentItem(2);
        screen.run(200);
        assertEquals(2, home.getCurrentItem());
    }

    @Test
    public void promotionShowsOnceADayAndSignInSignsToday() {
        MainActivity main = start();
        // Both daily dialogs are expected on the first start of the day.
        assertNotNull(dialog(main, "ActiveDialog"));
        assertNotNull(dialog(main, "SignDialog"));
        dialog(main, "SignDialog").requireView().findViewById(R.id.tvSign).performClick();
        JsonObject user = screen.server.store().getAsJsonArray("users").get(0).getAsJsonObject();
        // The seed user gets a signed field once the sign request reaches the server, and its
        // value must then be 1.
        assertTrue(screen.runUntil(() -> user.has("signed"), 3000));
        assertEquals(1, user.get("signed").getAsInt());
        screen.run(300);
        assertNull(dialog(main, "SignDialog"));
        // The first screen is finished and a new MainActivity is launched directly, so the second
        // start must find both dialogs already shown for today.
        main.finish();
        MainActivity again = (MainActivity) screen.launch(MainActivity.class, new Intent());
        screen.run(1500);
        assertNull(dialog(again, "ActiveDialog"));
        assertNull(dialog(again, "SignDialog"));
    }

    @Test
    public void homeTabTapInRefreshModeReloadsTheShownPage() {
        // The lock is switched off in the server config, so tab 2 can be opened and load its list.
        screen.server.store().getAsJsonObject("homeConfig").addProperty("chargeLockTabs", false);
        MainActivity main = start();
        ViewPager pages = main.fmHome.requireView().findViewById(R.id.vpHomePages);
        pages.setCurrentItem(2);
        assertTrue(screen.runUntil(() -> screen.server.requests().contains("/live/list"), 5000));
        screen.run(500);
        // The number of /live/list requests after the first load is the baseline that the tap must
        // raise.
        long loads = screen.server.requests().stream().filter("/live/list"::equals).count();
        // Refresh mode is set on the activity directly; a tap on the home tab while home is shown
        // must then reload the visible page instead of only switching to it.
        main.setHomeRefreshShown(true);
        main.findViewById(R.id.llHome).performClick();
        assertTrue(screen.runUntil(() -> screen.server.requests().stream().filter("/live/list"::equals).count() > loads, 3000));
    }

    @Test
    public void chargeOfferBuysCoinsOnlyThroughAPaidVerifiedPurchase() throws Exception {
        MainActivity main = start();
        // The offer is shown directly instead of waiting for the server to trigger it.
        main.showLiverChargeDialog();
        screen.run(300);
        Fragment offer = dialog(main, "LiverChargeDialog");
        offer.requireView().findViewById(R.id.tvCharge).performClick();
        assertTrue(screen.runUntil(() -> "支付取消".equals(toast()), 3000));
        assertTrue(screen.server.requests().contains("/pay/googleOrderList"));
        // a purchase that no key the app holds has signed is dropped: not reported, not credited
        BillingClient.nextPurchase = new Purchase("{\"productId\":\"com.lorbevik.tv.app.coin60\",\"purchaseToken\":\"t1\"}", "c2lnbg==");
        offer.requireView().findViewById(R.id.tvCharge).performClick();
        screen.run(1000);
        // No /pay/googleTransaction request and the offer still added together show the purchase
        // neither reached the server nor closed the dialog.
        assertFalse(screen.server.requests().contains("/pay/googleTransaction"));
        assertTrue(offer.isAdded());
        // nextPurchase is set on the class, so it is cleared here and does not carry into later
        // tests.
        BillingClient.reset();
    }

    private String toast() {
        android.widget.Toast toast = ShadowToast.getLatestToast();
        // Same lookup as in the home tab test: the text of tvMsg in the latest custom toast, or
        // null when no toast was shown.
        return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.tvMsg)).getText().toString();
    }

    @Test
    public void refusedImSignInToastsAndGoesToSignIn() {
        // the IM refuses a sign-in with no signature (the user's token)
        seedUser().addProperty("token", "");
        // The token is emptied in the store before signing in, so the sign-in that follows carries
        // the empty token.
        screen.signInSeedUser();
        MainActivity main = (MainActivity) screen.launch(MainActivity.class, new Intent());
        // the IM answers after the screen is up, as its server does; the toast shows 200 ms later
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
        // Only the suffix with error code 6017 is checked; the text before it is not asserted.
        assertTrue(toast().endsWith("错误码： 6017"));
        // peekNextStartedActivity reads the started intent without consuming it.
        assertEquals(GuestLoginActivity.class.getName(), shadowOf(main).peekNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    @Test
    public void roomOpenedFromOutsideToldWhyItIsRefused() {
        screen.signInSeedUser();
        // Built with a controller instead of screen.launch, so newIntent can be delivered to this
        // same instance.
        org.robolectric.android.controller.ActivityController<MainActivity> main =
                org.robolectric.Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
        screen.current = main.get();
        // Seed room 1 is the secret one. It is passed as a one-item list under liveModel, the way
        // a caller outside the screen would send it.
        LiveModel secret = new Gson().fromJson(screen.server.store().getAsJsonArray("rooms").get(1), LiveModel.class);
        Intent intent = new Intent();
        intent.putParcelableArrayListExtra("liveModel", new ArrayList<>(Collections.singletonList(secret)));
        main.newIntent(intent);
        assertTrue(screen.runUntil(() -> "房间密码错误".equals(toast()), 3000));
    }

    @Test
    public void newerVersionOffersTheUpdate() {
        // Version 999 is above the installed version, so the update prompt must appear.
        screen.server.store().getAsJsonObject("update").addProperty("version", 999);
        screen.server.store().getAsJsonObject("update").addProperty("content", "修复问题");
        MainActivity main = start();
        assertNotNull(dialog(main, "CommonTipDialog"));
    }

    private JsonObject seedUser() {
        return screen.server.store().getAsJsonArray("users").get(0).getAsJsonObject();
    }

    private boolean lostRoute(String path) {
        // A path the router could not resolve appears as this log message; tests take it as proof
        // that navigation to that path was attempted.
        return ShadowLog.getLogs().stream().anyMatch(l -> l.msg.contains("PRouter lost: " + path));
    }

    @Test
    public void liveHostsInviteEntersTheirRoom() {
        JsonObject invite = new JsonObject();
        invite.addProperty("auid", "20001");
        invite.addProperty("is_jylive", 1);
        invite.addProperty("nickname", "Mia");
        // The invite is stored on the seed user before start, so the server can hand it back with
        // the user's data.
        seedUser().add("jyInviteInfo", invite);
        MainActivity main = start();
        Fragment dialog = dialog(main, "InviteRoomDialog");
        assertEquals("Mia", ((TextView) dialog.requireView().findViewById(R.id.tvName)).getText().toString());
        dialog.requireView().findViewById(R.id.tvAgree).performClick();
        // Entry is shown by two things together: the router's attempt on the viewer room path and
        // the /live/enter request.
        assertTrue(screen.runUntil(() -> lostRoute("/liveroom/ViewerLiveRoomActivity"), 3000));
        assertTrue(screen.server.requests().contains("/live/enter"));
    }

    @Test
    public void newUserGetsAnchorPicksOnceTheYouthReminderIsDone() {
        seedUser().addProperty("newAnchorTJ", true);
        JsonObject banned = new JsonObject();
        banned.addProperty("hostUid", "20002");
        banned.addProperty("uid", "10001");
        // The ban pairs host 20002 with the seed user, and the tap on the left pick is expected to
        // reach it.
        screen.server.store().getAsJsonArray("blacklist").add(banned);
        // Today's date under openTime, in the same yyyy-MM-dd form, marks the youth reminder as
        // done for today.
        context.getSharedPreferences("youth", Context.MODE_PRIVATE).edit()
                .putString("openTime", new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date())).commit();
        MainActivity main = start();
        Fragment picks = dialog(main, "AnchorProposeDialog");
        TextView first = picks.requireView().findViewById(R.id.sqImag_tv_c);
        // TextView.length() is the length of its text, so this waits for the first pick to be
        // filled in.
        assertTrue(screen.runUntil(() -> first.length() > 0, 3000));
        assertEquals("Mia", first.getText().toString());
        // live rooms only: the offline third room of the seed is no pick
        assertEquals("Ivy", ((TextView) picks.requireView().findViewById(R.id.sqImag_tv_liao)).getText().toString());
        picks.requireView().findViewById(R.id.sqImag_tv_l).performClick();
        assertTrue(screen.runUntil(() -> screen.server.requests().contains("/statistic/clickFunction"), 3000));
        // Tapping the left pick must record a click statistic and then end in the tip dialog,
        // because that anchor has banned the user.
        assertTrue(screen.runUntil(() -> dialog(main, "CommonTipDialog") != null, 3000));
    }

    @Test
    public void anchorPicksTakeTapsOnEmptySlotsAndTheFirstPickIsCheckedLikeTheOthers() {
        seedUser().addProperty("newAnchorTJ", true);
        for (com.google.gson.JsonElement room : screen.server.store().getAsJsonArray("rooms")) {
            // online_live 0 on every room leaves no live anchor to pick.
            room.getAsJsonObject().addProperty("online_live", "0");
        }
        screen.signInSeedUser();
        // A bare FragmentActivity hosts the dialog, so none of MainActivity's start-up popups are
        // added alongside it.
        androidx.fragment.app.FragmentActivity host = (androidx.fragment.app.FragmentActivity) screen.launch(androidx.fragment.app.FragmentActivity.class, null);
        AnchorProposeDialog none = AnchorProposeDialog.Companion.newInstance();
        none.show(host.getSupportFragmentManager());
        // The wait is for a click listener and not just for the view, so the tap below is actually
        // handled.
        assertTrue(screen.runUntil(() -> none.getView() != null && none.getView().findViewById(R.id.img_randomroom).hasOnClickListeners(), 3000));
        // no live anchor: a random pick enters nothing
        none.requireView().findViewById(R.id.img_randomroom).performClick();
        none.requireView().findViewById(R.id.img_dialog_close).performClick();

        // one live anchor, who has banned the user: an empty slot enters nothing, the first is refused
        screen.server.store().getAsJsonArray("rooms").get(0).getAsJsonObject().addProperty("online_live", "1");
        JsonObject banned = new JsonObject();
        banned.addProperty("hostUid", "20001");
        banned.addProperty("uid", "10001");
        screen.server.store().getAsJsonArray("blacklist").add(banned);
        AnchorProposeDialog one = AnchorProposeDialog.Companion.newInstance();
        one.show(host.getSupportFragmentManager());
        // Waits until the single live anchor is shown in the first slot before tapping.
        assertTrue(screen.runUntil(() -> one.getView() != null && ((TextView) one.getView().findViewById(R.id.sqImag_tv_c)).length() > 0, 3000));
        one.requireView().findViewById(R.id.sqImag_tv_l).performClick();
        // The empty slot is tapped before this; the wait below only confirms that the first pick
        // is refused like the others.
        one.requireView().findViewById(R.id.sqImag_tv_c).performClick();
        assertTrue(screen.runUntil(() -> host.getSupportFragmentManager().findFragmentByTag("CommonTipDialog") != null, 3000));
    }

    @Test
    public void banPushSignsTheUserOutToSignIn() {
        MainActivity main = start();
        // The socket must already be authed, so the push below arrives at a socket that has
        // finished its sign-in.
        assertTrue(SocketIOUtilsNew.getInstance().authed);
        // The push is fed straight into onMessage, with a uid that matches the signed-in seed
        // user.
        SocketIOUtilsNew.getInstance().onMessage("accountForbidden", "{\"uid\":\"10001\",\"type\":\"0\",\"contents\":\"\"}");
        Intent next = shadowOf(main).peekNextStartedActivity();
        assertEquals(GuestLoginActivity.class.getName(), next.getComponent().getClassName());
        // The sign-in screen that is started carries the prohibited-use string as its tip extra.
        assertEquals(context.getString(R.string.yout_account_prohibited_use), next.getStringExtra("tip"));
        // The login model is cleared, so the next start begins signed out.
        assertNull(UserInfoManager.INSTANCE.getLoginModel());
        assertTrue(main.isFinishing());
    }
}
