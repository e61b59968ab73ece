/*
 * Each test signs in the seed user, opens the fan group screen and waits up to 5 s for its list to
 * fill from the backend. The helpers read a row's name, tap views with a 300 ms run afterwards,
 * and read the latest toast's text. They also read or edit the backend's JSON store, whose
 * "fanGroups" entries hold "members" arrays of uids. Those edits show in the next response.
 * tearDown resets BillingClient's static purchase state.
 */
package com.talbevia.live;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.example.basebean.bean.LoginModel;
import com.example.module_fangroup.FanGroupActivity;
import com.galmeto.base.env.EnvironmentConfig;
import com.galmeto.base.helper.UserInfoManager;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The fan groups the user joined: list, refresh, leave, enter the host's room, chat, and renew through Play Billing. */
@RunWith(RobolectricTestRunner.class)
public class FanGroupTest {
    private Screen screen;
    private RecyclerView list;

    @Before
    public void setUp() throws Exception {
        screen = new Screen();
        screen.signInSeedUser();
        screen.launch(FanGroupActivity.class, new Intent());
        list = (RecyclerView) screen.find("recycleview_fansmodel");
        // The wait's result is not checked here; each test checks the counts it needs.
        screen.runUntil(() -> list.getAdapter().getItemCount() > 0, 5000);
    }

    @After
    public void tearDown() {
        BillingClient.reset();
        screen.server.stop();
    }

    private String name(int row) {
        return ((TextView) row(row).findViewById(R.id.tv_fan_name)).getText().toString();
    }

    private View row(int row) {
        screen.run(100);
        // The short run lets pending layout finish, since a position with no laid-out holder gives
        // null.
        return list.findViewHolderForAdapterPosition(row).itemView;
    }

    private void tap(int row, int id) {
        row(row).findViewById(id).performClick();
        screen.run(300);
    }

    private void click(String idName) {
        screen.find(idName).performClick();
        screen.run(300);
    }

    private static String toast() {
        // Null when no toast has been shown yet.
        return ShadowToast.getLatestToast() == null ? null
                : ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tvMsg)).getText().toString();
    }

    private boolean routed(String path) {
        return ShadowLog.getLogs().stream().anyMatch(l -> l.msg.contains("PRouter lost: " + path));
    }

    private JsonObject group(int index) {
        return screen.server.store().getAsJsonArray("fanGroups").get(index).getAsJsonObject();
    }

    private JsonArray members(int index) {
        return group(index).getAsJsonArray("members");
    }

    @Test
    public void listShowsJoinedGroupsAndAPullReloadsItOrEndsOnARefusal() {
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Mia", name(0));
        assertEquals("Eva", name(1));
        assertEquals(View.GONE, screen.find("llNoData").getVisibility());

        // Adding user 10001 to the third group's members makes it a joined group, so a refresh
        // lists three.
        members(2).add(new JsonPrimitive(10001));
        ((SmartRefreshLayout) screen.find("smart")).pullToRefresh();
        assertTrue(screen.runUntil(() -> list.getAdapter().getItemCount() == 3, 5000));
        assertTrue(!((SmartRefreshLayout) screen.find("smart")).isRefreshing());

        // With the first user removed, the next request is refused. The toast reports the expired
        // login, the refresh still ends, and the old rows stay.
        screen.server.store().getAsJsonArray("users").remove(0);
        ((SmartRefreshLayout) screen.find("smart")).pullToRefresh();
        assertTrue(screen.runUntil(() -> "登录已失效，请重新登录".equals(toast()), 5000));
        assertTrue(!((SmartRefreshLayout) screen.find("smart")).isRefreshing());
        assertEquals(3, list.getAdapter().getItemCount());
    }

    @Test
    public void leavingConfirmedRemovesTheRowUntilNoneIsLeft() {
        tap(0, R.id.img_more);
        click("tv_go_out");
        // Declining leaves both groups' member lists as they were, two uids between them.
        click("tvDisagree");
        assertEquals(2, members(0).size() + members(1).size());

        tap(0, R.id.img_more);
        click("tv_go_out");
        click("tvAgree");
        assertTrue(screen.runUntil(() -> list.getAdapter().getItemCount() == 1, 5000));
        assertEquals("Eva", name(0));
        // Confirming removes the user from the first group's members and removes its row from the
        // list.
        assertEquals(0, members(0).size());

        tap(0, R.id.img_more);
        click("tv_go_out");
        click("tvAgree");
        // Once the last group is left, the empty view shows.
        assertTrue(screen.runUntil(() -> screen.find("llNoData").getVisibility() == View.VISIBLE, 5000));
    }

    @Test
    public void aScreenRebuiltAfterALeaveShowsTheGroupsLeft() {
        // Built directly so the test can recreate it, with screen.current pointed at it so find
        // searches this screen.
        ActivityController<FanGroupActivity> c = Robolectric.buildActivity(FanGroupActivity.class, new Intent()).setup();
        screen.current = c.get();
        list = (RecyclerView) screen.find("recycleview_fansmodel");
        screen.runUntil(() -> list.getAdapter().getItemCount() > 0, 5000);
        tap(0, R.id.img_more);
        click("tv_go_out");
        click("tvAgree");
        assertTrue(screen.runUntil(() -> list.getAdapter().getItemCount() == 1, 5000));

        // The rebuilt screen loads again and shows only the group still joined.
        c.recreate();
        screen.current = c.get();
        list = (RecyclerView) screen.find("recycleview_fansmodel");
        assertTrue(screen.runUntil(() -> list.getAdapter().getItemCount() == 1, 5000));
        assertEquals("Eva", name(0));
    }

    @Test
    public void rowOpensTheHostsLiveRoomOrSaysTheHostIsOffAir() {
        tap(0, R.id.con_item);
        assertTrue(screen.runUntil(() -> routed("/liveroom/ViewerLiveRoomActivity"), 5000));
        // Tapping a live host's row asks the backend to enter the room before routing to it.
        assertTrue(screen.server.requests().contains("/live/enter"));

        tap(1, R.id.con_item);
        // The second host is off air, so a toast shows instead of a route.
        assertTrue(screen.runUntil(() -> "直播已结束".equals(toast()), 5000));

        tap(0, R.id.con_chatRoom);
        assertTrue(routed("/message/fanoOficial"));
    }

    @Test
    public void renewIsUnpaidAndAPurchaseNotSignedWithTheAppsKeyIsDropped() throws Exception {
        // With no purchase queued, the billing flow ends as cancelled.
        tap(1, R.id.img_buy);
        assertTrue(screen.runUntil(() -> "支付取消".equals(toast()), 5000));

        // This queued purchase carries a signature not made with the app's key.
        BillingClient.nextPurchase = new Purchase(
                "{\"orderId\":\"GPA.7\",\"productId\":\"com.lorbevik.tv.app.fensi\",\"purchaseToken\":\"fan1\"}", "c2lnbmF0dXJl");
        tap(1, R.id.img_buy);
        // nextPurchase clears once the billing flow has taken it.
        assertTrue(screen.runUntil(() -> BillingClient.nextPurchase == null, 5000));
        // unverified, so neither consumed nor reported; the next tap finds it owned and drops it again
        tap(1, R.id.img_buy);
        screen.run(500);
        // The purchase stays owned, no transaction is reported to the backend, and the group gets
        // no renewal.
        assertEquals(1, BillingClient.owned.size());
        assertTrue(!screen.server.requests().contains("/pay/googleTransaction"));
        assertTrue(!group(1).has("renewals"));
    }
}
