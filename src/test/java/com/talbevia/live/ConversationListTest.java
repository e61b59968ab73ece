/*
 * Each test starts from a fresh Screen with its backend, the environment set up and user 10001
 * signed in to app and IM, with an empty conversation store. Messages are then pushed into the IM
 * manager, and the page is launched and read. rows turns the visible list into "name|last|badge"
 * strings. touch sends taps or long presses through the RecyclerView, menu clicks an item of the
 * latest popup, and logged finds router lines. tearDown clears the static guild type and the
 * listener registries, so one test's page cannot hear the next test's messages.
 */
package com.talbevia.live;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.braretra.module.adapter.GCChatAdapter;
import com.example.basebean.bean.LoginModel;
import com.example.basebean.bean.im.IMConversationType;
import com.example.basebean.bean.im.msg.ElemOption;
import com.example.basebean.bean.OrganizeUserTypeBean;
import com.example.libv2im.ImMessageListenerManager;
import com.galmeto.base.env.EnvironmentConfig;
import com.galmeto.base.helper.GuildInfoManager;
import com.galmeto.base.helper.UserInfoManager;
import com.galmeto.im.IMManager;
import com.galmeto.module.chat.conv.ConversationListActivity;
import com.google.gson.Gson;
import com.im.libim.MessageBuilder;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The message page (ConversationListActivity with its fragment) over the IM and backend stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class ConversationListTest {
    /**
     * The IM manager is a process-wide singleton, so its conversations outlive a test; signIn
     * deletes them.
     */
    private final V2TIMManager im = V2TIMManager.getInstance();
    private Screen screen;

    @Before
    public void setUp() throws Exception {
        screen = new Screen();
        EnvironmentConfig.INSTANCE.init(ApplicationProvider.getApplicationContext());
        signIn(10001);
        ShadowLog.clear();
    }

    @After
    public void tearDown() {
        GuildInfoManager.updateOrganizeUserType(null);
        ImMessageListenerManager.getConversationListeners().clear();
        ImMessageListenerManager.getRefreshListeners().clear();
        screen.server.stop();
    }

    private void signIn(int uid) {
        // Switching user replaces the app's login model, then logs IM in as the same uid with the
        // same token.
        UserInfoManager.INSTANCE.updateLoginModel(new Gson().fromJson(
                "{\"uid\":" + uid + ",\"token\":\"seed-token-" + uid + "\",\"username\":\"Lily\"}", LoginModel.class));
        IMManager.getInstance().login(String.valueOf(uid), "seed-token-" + uid);
        // The main looper runs so the IM login callbacks finish before the store is listed and
        // cleared.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        for (V2TIMConversation c : conversations()) {
            im.deleteConversation(c.getConversationID(), done());
        }
    }

    private void push(String from, String group, String text) {
        // A null group makes a private chat with the sender; a group id puts the message in that
        // group.
        im.pushMessage(im.createTextMessage(text), from, group);
    }

    /**
     * Only what onSuccess delivers before getConversationList returns is kept; on an error the
     * list stays empty.
     */
    private List<V2TIMConversation> conversations() {
        List<V2TIMConversation> out = new ArrayList<>();
        im.getConversationList(new V2TIMValueCallback<List<V2TIMConversation>>() {
            @Override
            public void onSuccess(List<V2TIMConversation> list) {
                out.addAll(list);
            }

            @Override
            public void onError(int code, String desc) {
            }
        });
        return out;
    }

    private static V2TIMCallback done() {
        return new V2TIMCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(int code, String desc) {
            }
        };
    }

    private void open() {
        screen.launch(ConversationListActivity.class, new Intent());
        screen.run(300);
    }

    private RecyclerView list() {
        return (RecyclerView) screen.find("msgRv");
    }

    /** The rows below the header, top first: "name|last message|unread badge or -". */
    private List<String> rows() {
        screen.run(100);
        List<String> out = new ArrayList<>();
        RecyclerView rv = list();
        // Child 0 is the header, so rows start at 1; only children currently laid out are read.
        for (int i = 1; i < rv.getChildCount(); i++) {
            View row = rv.getChildAt(i);
            TextView unread = row.findViewById(R.id.unreadTv);
            out.add(text(row, R.id.nameTv) + "|" + text(row, R.id.contentTv) + "|"
                    + (unread.getVisibility() == View.VISIBLE ? unread.getText() : "-"));
        }
        return out;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private String text(String idName) {
        TextView v = (TextView) screen.find(idName);
        return v.getVisibility() == View.VISIBLE ? v.getText().toString() : "-";
    }

    /** A finger on the view (a row, or a view in a row) of the list: a tap, or held as a long press. */
    private void touch(View target, boolean hold) {
        RecyclerView rv = list();
        android.graphics.Rect r = new android.graphics.Rect();
        target.getDrawingRect(r);
        // The target's rect is moved into the list's coordinates, so the touch lands on its center
        // even when the target sits inside a row.
        rv.offsetDescendantRectToMyCoords(target, r);
        long t = SystemClock.uptimeMillis();
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, r.centerX(), r.centerY(), 0));
        if (hold) {
            // Holding 800 ms runs past the platform long-press timeout, so the long click fires
            // before the up.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        }
        // The up carries the current time, so the gesture spans the hold.
        rv.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, r.centerX(), r.centerY(), 0));
        screen.run(200);
    }

    private View row(int index) {
        // index + 1 skips the header child.
        return list().getChildAt(index + 1);
    }

    private void menu(String idName) {
        PopupWindow popup = shadowOf(ApplicationProvider.<Application>getApplicationContext()).getLatestPopupWindow();
        // The menu's ids are given as names, so each is resolved to its id at run time.
        int id = screen.current.getResources().getIdentifier(idName, "id", screen.current.getPackageName());
        popup.getContentView().findViewById(id).performClick();
        screen.run(300);
    }

    private boolean logged(String text) {
        // A logged "PRouter lost: PATH" line is how these tests see that PATH was asked for.
        return ShadowLog.getLogs().stream().anyMatch(l -> l.msg.contains(text));
    }

    @Test
    public void listsPrivateChatsWithHeaderFromServer() {
        push("20001", null, "你好[微笑]");
        push("20002", null, "在吗");
        push("20002", null, "?");
        open();
        // Newest chat first: 20002 has two unread messages and 20001 has one. The "[微笑]" token is
        // shown as an emoji character.
        assertEquals(List.of("20002|?|2", "20001|你好\uD83D\uDE42|1"), rows());
        // The notice and interaction lines and their counts come from the backend.
        assertEquals("系统维护通知", text("noticeContentTv"));
        assertEquals("2", text("noticeUnreadCountTv"));
        assertEquals("Mia 赞了你的动态", text("interactionContentTv"));
        assertEquals("1", text("interactionUnreadCountTv"));
        // With no guild user type set, both guild views stay hidden.
        assertEquals(View.GONE, screen.find("guildApplyView").getVisibility());
        assertEquals(View.GONE, screen.find("guildMsgView").getVisibility());
    }

    @Test
    public void arrivingMessageMovesItsChatToTopAndNewChatIsAppended() {
        push("20001", null, "a");
        push("20002", null, "b");
        open();
        push("20001", null, "c");
        // A message on an existing chat moves that chat to the top and raises its badge.
        assertEquals(List.of("20001|c|2", "20002|b|1"), rows());
        push("20003", null, "d");
        // A chat that did not exist when the page opened is added at the bottom, not the top.
        assertEquals(List.of("20001|c|2", "20002|b|1", "20003|d|1"), rows());
    }

    @Test
    public void tapsOpenChatUserHomeAndHeaderPages() {
        push("20001", null, "a");
        open();
        touch(row(0), false);
        assertTrue(logged("PRouter lost: /message/private_chat"));
        touch(row(0).findViewById(R.id.headIv), false);
        assertTrue(logged("PRouter lost: /userCenter/userHome"));
        screen.find("noticeView").performClick();
        assertTrue(logged("PRouter lost: /message/official"));
        screen.find("clInteraction").performClick();
        assertTrue(logged("PRouter lost: /Moment/MomentMsgActivity"));
        screen.find("serverView").performClick();
        screen.run(300);
        // The customer service entry only shows a toast.
        assertEquals("客服暂未开通", text(ShadowToast.getLatestToast().getView(), R.id.tvMsg));
    }

    @Test
    public void clearMarksEverythingRead() {
        push("20001", null, "a");
        push("20002", null, "b");
        open();
        screen.find("tvClear").performClick();
        // runUntil waits up to 3 s for the notice badge to clear.
        assertTrue(screen.runUntil(() -> "-".equals(text("noticeUnreadCountTv")), 3000));
        assertEquals(List.of("20002|b|-", "20001|a|-"), rows());
        assertEquals("-", text("interactionUnreadCountTv"));
        assertEquals(0, im.getTotalUnreadMessageCount());
        // The toast comes later than the badges, so the screen runs a further 1.2 s first.
        screen.run(1200);
        assertEquals("消息全部已读", text(ShadowToast.getLatestToast().getView(), R.id.tvMsg));
        assertEquals(Long.valueOf(0), com.galmeto.module.chat.UnreadMsgHelper.getInstance().getUnreadCount().getValue());
    }

    @Test
    public void longPressMenuPinsMutesAndDeletes() {
        push("20001", null, "a");
        push("20002", null, "b");
        open();
        // Row 1 is 20001, the older chat; pinning moves it to the top and shows its pin tag.
        touch(row(1), true);
        menu("menuTopTv");
        assertEquals(List.of("20001|a|1", "20002|b|1"), rows());
        assertEquals(View.VISIBLE, row(0).findViewById(R.id.topTv).getVisibility());
        touch(row(0), true);
        menu("menuShieldTv");
        // Muting hides the badge and drops the chat from the total, leaving only 20002's one
        // unread message.
        assertEquals(List.of("20001|a|-", "20002|b|1"), rows());
        assertEquals(1, im.getTotalUnreadMessageCount());
        touch(row(0), true);
        menu("menuDeleteTv");
        assertEquals(List.of("20002|b|1"), rows());
        // Deleting removes both the row and the IM conversation.
        assertEquals(1, conversations().size());
    }

    private static OrganizeUserTypeBean guild() {
        OrganizeUserTypeBean guild = new OrganizeUserTypeBean();
        // With type 2 and group g100 the guild header shows; setting type 0 later hides it again.
        guild.organize_user_type = 2;
        guild.group_id = "g100";
        return guild;
    }

    @Test
    public void guildGroupShowsInHeaderOnlyForItsGroup() {
        // The group's id matches the guild's group_id, which is the one group the header follows.
        im.createGroup("Public", "g100", "家族群", new V2TIMValueCallback<String>() {
            @Override
            public void onSuccess(String s) {
            }

            @Override
            public void onError(int code, String desc) {
            }
        });
        open();
        OrganizeUserTypeBean guild = guild();
        GuildInfoManager.updateOrganizeUserType(guild);
        screen.run(200);
        assertEquals("家族群", text("guildMsgNameTv"));
        push("30001", "g100", "开会[大笑]");
        assertEquals("开会\uD83D\uDE04", text("guildMsgContentTv"));
        assertEquals("1", text("guildMsgUnreadCountTv"));
        // A message in another group changes neither the guild line nor the rows, since group
        // chats get no row in the list.
        push("30001", "fan1", "粉丝团消息");
        assertEquals("开会\uD83D\uDE04", text("guildMsgContentTv"));
        assertEquals(List.of(), rows());
        // Conversation ids are "group_" plus the group id. With a draft set, the line shows the
        // draft under its "[草稿]" label even after a newer message.
        im.setConversationDraft("group_g100", "草稿", done());
        push("30002", "g100", "b");
        assertEquals("[草稿] 草稿", text("guildMsgContentTv"));
        screen.find("guildApplyView").performClick();
        assertTrue(logged("PRouter lost: /message/guild_apply"));
        screen.find("guildMsgView").performClick();
        assertTrue(logged("PRouter lost: /message/group_chat"));
        // the header follows the user type: no guild, no guild rows
        guild.organize_user_type = 0;
        GuildInfoManager.updateOrganizeUserType(guild);
        assertEquals(View.GONE, screen.find("guildMsgView").getVisibility());
    }

    @Test
    public void guildPresidentSeesLatestApplication() {
        GuildInfoManager.updateOrganizeUserType(guild());
        open();
        // The latest applicant's name and the count come from the backend.
        assertEquals("Tom", text("guildApplyContentTv"));
        assertEquals("1", text("guildApplyUnreadCountTv"));
    }

    @Test
    public void afterAccountSwitchNewChatsStillArrive() {
        push("20001", null, "a");
        open();
        // The second sign-in empties the store, so the list and the notice line clear.
        signIn(10002);
        screen.run(100);
        assertEquals(List.of(), rows());
        assertEquals("还没收到过官方公告", text("noticeContentTv"));
        push("20005", null, "hi");
        // A chat that arrives after the switch still shows, so the page keeps listening across the
        // account change.
        assertEquals(List.of("20005|hi|1"), rows());
    }

    @Test
    public void closedPageStopsListening() {
        // Built outside Screen so its lifecycle can be driven all the way to destroy.
        ActivityController<ConversationListActivity> c =
                Robolectric.buildActivity(ConversationListActivity.class, new Intent()).setup();
        screen.run(200);
        c.pause().stop().destroy();
        push("20001", null, "after close");
        // IM still stores the message, but no conversation listener is left after destroy.
        assertEquals(1, conversations().size());
        assertFalse(ImMessageListenerManager.getConversationListeners().iterator().hasNext());
    }

    @Test
    public void messageBuilderSendsItsElementsAsOneMessage() {
        Object[] result = new Object[2];
        // The two options go out as one message whose text joins them.
        new MessageBuilder("g200").addOption(new ElemOption("大家好")).addOption(new ElemOption("[爱心]"))
                .send((success, code, msg) -> {
                    result[0] = success;
                    result[1] = code;
                    return Unit.INSTANCE;
                });
        assertEquals(true, result[0]);
        V2TIMConversation group = conversations().get(0);
        assertEquals("group_g200", group.getConversationID());
        assertEquals("大家好[爱心]", group.getLastMessage().getText());
        // The user's own sent message counts as read.
        assertEquals(0, group.getUnreadCount());
        // After logout the send fails with ERR_SDK_NOT_LOGGED_IN. The asserts follow directly, so
        // the callback has run before send returns.
        IMManager.getInstance().logout();
        new MessageBuilder(IMConversationType.C2C, "20001").addOption(new ElemOption("x"))
                .send((success, code, msg) -> {
                    result[0] = success;
                    result[1] = code;
                    return Unit.INSTANCE;
                });
        assertEquals(false, result[0]);
        assertEquals(V2TIMManager.ERR_SDK_NOT_LOGGED_IN, result[1]);
    }

    @Test
    public void fakeChatRowsShowTheUserSaying() {
        RecyclerView rv = new RecyclerView(ApplicationProvider.getApplicationContext());
        rv.setLayoutManager(new LinearLayoutManager(rv.getContext()));
        GCChatAdapter adapter = new GCChatAdapter();
        rv.setAdapter(adapter);
        adapter.setNewData(new ArrayList<>(List.of("你好[微笑]")));
        // Measuring and laying out at 720 by 1280 makes the adapter bind its first row.
        rv.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 720, 1280);
        // The name is that of the signed-in user, Lily.
        assertEquals("Lily", text(rv.getChildAt(0), R.id.tv_user_name));
        assertEquals("你好\uD83D\uDE42", text(rv.getChildAt(0), R.id.tv_chat_content));
    }
}
